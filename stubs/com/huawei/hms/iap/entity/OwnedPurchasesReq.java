package com.huawei.hms.iap.entity;

/** Stand-in for HMS IAP's OwnedPurchasesReq. */
public class OwnedPurchasesReq {
    public int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
