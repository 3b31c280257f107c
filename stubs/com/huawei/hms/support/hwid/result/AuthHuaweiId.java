/* Stand-in for the HMS ID kit's signed-in account. */
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String openId;
    private final String idToken;

    public AuthHuaweiId(String openId, String idToken) {
        this.openId = openId;
        this.idToken = idToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getIdToken() {
        return idToken;
    }
}
