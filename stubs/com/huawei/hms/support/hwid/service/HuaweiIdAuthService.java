/* Stand-in for the HMS ID kit's sign-in service. */
package com.huawei.hms.support.hwid.service;

import android.app.Activity;
import android.content.Intent;

import com.calnelor.platform.common.SystemUtils;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;

public class HuaweiIdAuthService {
    private final Activity activity;
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(Activity activity, HuaweiIdAuthParams params) {
        this.activity = activity;
        this.params = params;
    }

    /** The sign-in screen, told the app id (the app_id meta-data) and whether an ID token is wanted. */
    public Intent getSignInIntent() {
        return new Intent(HuaweiIdAuthManager.ACTION_SIGN_IN)
                .putExtra("app_id", SystemUtils.getMetaData(activity, "app_id")).putExtra("id_token", params.idToken);
    }

    public Task<Void> signOut() {
        HuaweiIdAuthManager.signOut();
        return Task.success(null);
    }
}
