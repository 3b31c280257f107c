package com.calnelor.platform.action;

import android.app.Activity;

/**
 * Fetches the JWK set that signs Huawei ID tokens, from the huawei_key_url setting.
 */
public class HuaWeiKeyAction extends PlatformAction {
    private final PlatformCallBack mCallBack;

    public HuaWeiKeyAction(Activity activity, PlatformCallBack callBack) {
        super(activity, "huawei_key_url");
        mCallBack = callBack;
    }

    public void putCustomData(String data) {
        mCustomData = data;
    }

    @Override
    protected void onResponse(String body) {
        mCallBack.onSuccess(body);
    }

    @Override
    protected void onError(int code, String message) {
        mCallBack.onFail(code, message);
    }
}
