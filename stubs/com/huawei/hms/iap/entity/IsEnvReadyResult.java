/* Stand-in for HMS IAP's IsEnvReadyResult. */
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
