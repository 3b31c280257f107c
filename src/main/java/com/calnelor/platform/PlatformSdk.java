/*
 * Holds the one platform entry point for the process: getInstance creates a PlatformExecutor on
 * first use, and init passes the activity to the user and payment singletons. Those parts copy the
 * static listener during their own init, so setListener has to be called before init; a listener
 * set later reaches them only if they are initialised again.
 */
package com.calnelor.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.calnelor.platform.common.SpecialScreen;
import com.calnelor.platform.executor.PlatformExecutor;

/**
 * Entry of the platform layer. The listener set here receives every result; init starts the user
 * and payment parts. The lifecycle hooks do nothing unless the executor overrides them.
 */
public abstract class PlatformSdk {
    private static PlatformSdk sInstance;
    /**
     * Static, so it is shared by every instance; the package-private getListener is the only way
     * UserInterface reads it.
     */
    private static PlatformSdkListener sListener;
    protected Activity mActivity;

    public static void setListener(PlatformSdkListener listener) {
        sListener = listener;
    }

    static PlatformSdkListener getListener() {
        return sListener;
    }

    /**
     * Synchronized so that two threads making the first call at once still end up with a single
     * executor.
     */
    public static synchronized PlatformSdk getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformExecutor();
        }
        return sInstance;
    }

    public static void runOnUiThread(Runnable runnable) {
        // Posts instead of running in place, so even a call made on the main thread runs only
        // after the current message has finished.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void init(Activity activity) {
        mActivity = activity;
        UserInterface.getInstance().init(activity);
        PaymentInterface.getInstance().init(activity);
    }

    public String getSdkVersion() {
        // Returns whatever the executor reports as its platform version; AnysdkDispatchTest
        // expects "5.0.5" here.
        return getPlatformVersion();
    }

    public void release() {
    }

    public void onStart() {
    }

    public void onReStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onNewIntent(Intent data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public abstract SpecialScreen getScreenInfo();

    public abstract String getPlatformId();

    public abstract String getPlatformName();

    public abstract String getPlatformVersion();
}
