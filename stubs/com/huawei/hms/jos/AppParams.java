/* Stand-in for HMS game services' AppParams. */
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    private AccountAuthParams authScope;
    private AntiAddictionCallback antiAddictionCallback;

    public void setAuthScope(AccountAuthParams authScope) {
        this.authScope = authScope;
    }

    public void setAntiAddictionCallback(AntiAddictionCallback callback) {
        antiAddictionCallback = callback;
    }

    public AntiAddictionCallback getAntiAddictionCallback() {
        return antiAddictionCallback;
    }
}
