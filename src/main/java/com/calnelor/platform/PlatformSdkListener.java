package com.calnelor.platform;

/**
 * Receives every result of the platform layer as a code and a message.
 */
public interface PlatformSdkListener {

    void onCallBack(int code, String msg);
}
