/* Stand-in for HMS IAP's OwnedPurchasesReq. */
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    public int priceType;

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }
}
