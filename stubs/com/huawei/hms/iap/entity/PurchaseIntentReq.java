/* Stand-in for HMS IAP's PurchaseIntentReq. */
package com.huawei.hms.iap.entity;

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
