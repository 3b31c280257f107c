/* Stand-in for AppGallery Connect remote configuration: it holds no values. */
package com.huawei.agconnect.remoteconfig;

public class AGConnectConfig {

    public static AGConnectConfig getInstance() {
        return new AGConnectConfig();
    }
}
