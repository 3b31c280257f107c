/* Stand-in for the HMS ID kit's signed-in account. */
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
    private final String idToken;

    public AuthHuaweiId(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
