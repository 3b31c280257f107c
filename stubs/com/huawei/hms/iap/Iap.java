/* Stand-in for HMS in-app purchases' entry point. */
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {

    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
