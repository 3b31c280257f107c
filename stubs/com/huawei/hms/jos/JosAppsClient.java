/* Stand-in for HMS game services' JosAppsClient: init registers the game and its callbacks. */
package com.huawei.hms.jos;

public class JosAppsClient {
    /** The params of the last init; null while the game is not initialised. */
    public static AppParams sParams;

    public void init(AppParams params) {
        sParams = params;
    }
}
