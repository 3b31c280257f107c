package com.calnelor.platform.action;

/**
 * Answer of a request: the response body, or an HTTP status (-1 when no answer came) and a reason.
 */
public interface PlatformCallBack {

    void onSuccess(String json);

    void onFail(int code, String info);
}
