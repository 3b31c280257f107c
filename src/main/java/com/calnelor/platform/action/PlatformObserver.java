package com.calnelor.platform.action;

/**
 * Watches one action and receives its answer on the main thread.
 */
public abstract class PlatformObserver {
    protected final PlatformAction mAction;

    public PlatformObserver(PlatformAction action) {
        mAction = action;
    }

    public abstract void onSuccess(Object data);

    public abstract void onFailure(int code, String message);
}
