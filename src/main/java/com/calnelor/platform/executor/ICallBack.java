/*
 * Declares callbacks for success, with or without a token, and failure.
 */
package com.calnelor.platform.executor;

public interface ICallBack {

    void onSuccess(String token);

    void onSuccess();

    public void onFailed();
}
