package com.huawei.agconnect.remoteconfig;

/** Stand-in for AppGallery Connect remote configuration: it holds no values. */
public class AGConnectConfig {

    public static AGConnectConfig getInstance() {
        return new AGConnectConfig();
    }
}
