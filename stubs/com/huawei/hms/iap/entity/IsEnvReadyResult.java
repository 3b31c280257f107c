package com.huawei.hms.iap.entity;

/** Stand-in for HMS IAP's IsEnvReadyResult. */
public class IsEnvReadyResult {
}
