/* Stand-in for HMS analytics: nothing is collected. */
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    public static HiAnalytics getInstance(Context context) {
        return new HiAnalytics();
    }
}
