/*
 * Stand-in for HMS in-app purchases. Billing answers unpaid (60000) unless a test's own call to
 * setPaid makes it paid; owned purchases are empty unless a test places one.
 */
package com.huawei.hms.iap;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class IapClient {
    public static final String ACTION_PAY = "com.huawei.hms.iap.PAY";
    /** Purchase data of purchases paid but not yet delivered. */
    public static final List<String> OWNED_PURCHASES = new ArrayList<>();
    private static boolean sPaid;

    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    /**
     * Always succeeds in this stub, whereas HMS fails this call when, for example, no HUAWEI ID is
     * signed in.
     */
    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.success(new IsEnvReadyResult());
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (TextUtils.isEmpty(req.productId)) {
            return Task.failure(new ApiException(new Status(60003, null)));
        }
        Intent pay = new Intent(ACTION_PAY).putExtra("productId", req.productId)
                .putExtra("developerPayload", req.developerPayload);
        return Task.success(new PurchaseIntentResult(new Status(0, pay)));
    }

    /** What the pay screen answers for the purchase it was started with. */
    public static Intent payScreenResult(Intent pay) throws JSONException {
        if (!sPaid) {
            return new Intent().putExtra("returnCode", 60000);
        }
        JSONObject data = new JSONObject().put("orderId", UUID.randomUUID().toString())
                .put("productId", pay.getStringExtra("productId"))
                .put("developerPayload", pay.getStringExtra("developerPayload"))
                .put("purchaseTime", System.currentTimeMillis());
        return new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", data.toString());
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("inAppPurchaseData"));
    }

    /**
     * Ignores the request and gives empty signatures here, whereas HMS filters by the request's
     * product type and signs each purchase.
     */
    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> owned = new ArrayList<>(OWNED_PURCHASES);
        return Task.success(new OwnedPurchasesResult(owned, new ArrayList<>(Collections.nCopies(owned.size(), ""))));
    }
}
