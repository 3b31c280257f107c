package com.huawei.hms.iap.entity;

/** Stand-in for HMS IAP's PurchaseIntentReq. */
public class PurchaseIntentReq {
    public String productId;
    public String developerPayload;
    public int priceType;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
