/* Stand-in for HMS game services' anti-addiction callback: the service calls onExit when play must stop. */
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
