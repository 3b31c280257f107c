package com.huawei.hms.jos;

/** Stand-in for HMS game services' anti-addiction callback: the service calls onExit when play must stop. */
public interface AntiAddictionCallback {
    void onExit();
}
