/* Stand-in for the HMS ID kit's sign-in parameters. */
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new HuaweiIdAuthParams(false);
    public final boolean idToken;

    HuaweiIdAuthParams(boolean idToken) {
        this.idToken = idToken;
    }
}
