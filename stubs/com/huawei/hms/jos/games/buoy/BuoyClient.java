/* Stand-in for HMS game services' floating buoy: it only records whether the float window shows. */
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    public static boolean sFloatWindowShown;

    public void showFloatWindow() {
        sFloatWindowShown = true;
    }

    public void hideFloatWindow() {
        sFloatWindowShown = false;
    }
}
