/*
 * Runs an in-app purchase through HMS IAP and reports the outcome to mListener with code 200 and
 * the order id on success, 201 on failure and 202 on cancel. thirdPay stores the trade code in
 * mOrderId and checks that the IAP environment is ready. realPay then creates a purchase intent
 * that carries mOrderId as developer payload and launches its resolution under request code 6666.
 * The result must be forwarded into onActivityResult, which sends a successful purchase's data to
 * the server through checkOrderResult. Return codes -1 and 60051, and checkMissOrder, go through
 * needCheckOrder, which reads the owned purchases and submits each one for the same server check.
 */
package com.calnelor.platform.executor;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.calnelor.platform.PaymentInterface;
import com.calnelor.platform.PlatformSdkListener;
import com.calnelor.platform.action.PlatformObserver;
import com.calnelor.platform.action.QueryOrderAction;
import com.calnelor.platform.common.SystemUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentExecutor extends PaymentInterface {

    @Override
    public void init(Activity activity) {
        super.init(activity);
    }

    @Override
    public String parseObject(String value) {
        return null;
    }

    @Override
    public void thirdPay(final Map<String, String> cpInfoMap, PlatformSdkListener listener) {
        // mOrderId is kept in a field because the purchase result arrives later in
        // onActivityResult, and the 200 callback returns this value.
        mOrderId = cpInfoMap.get("trade_code");
        final String productId = cpInfoMap.get("product_id");
        final String productName = cpInfoMap.get("product_name");

        // realPay is reached only when the readiness task succeeds; the failure branch takes no
        // action.
        Task<IsEnvReadyResult> task = Iap.getIapClient(mActivity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                realPay(productId, productName);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }


    private void realPay(String productId, String productName) {
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setDeveloperPayload(mOrderId);
        req.setPriceType(0);
        req.setProductId(productId);
        IapClient iapClient = Iap.getIapClient(mActivity);
        Task<PurchaseIntentResult> task = iapClient.createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                // The purchase screen can only be shown through the status resolution, launched
                // with request code 6666 so that onActivityResult can recognise it; with no
                // resolution, or if launching throws, 201 is reported at once.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(mActivity, 6666);
                    } catch (IntentSender.SendIntentException e) {
                        mListener.onCallBack(201, "支付失败");
                    }
                } else {
                    mListener.onCallBack(201, "支付失败");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                mListener.onCallBack(201, "支付失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code used in realPay is handled here; other codes pass through after
        // the superclass call.
        if (requestCode == 6666) {
            if (data == null) {
                mListener.onCallBack(201, "支付失败");
                return;
            }
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(mActivity).parsePurchaseResultInfoFromIntent(data);
            SystemUtils.showAllLog("返回码:" + purchaseResultInfo.getReturnCode());
            // Example routes: 0 sends the purchase data to the server, 60000 reports 202, -1 and
            // 60051 start an owned-purchases lookup, and any other code reports 201.
            switch (purchaseResultInfo.getReturnCode()) {
                case 0:
                    // pay success, and the product is consumed by Huawei IAP;
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    // The purchase JSON string travels under the key "data" as QueryOrderAction's
                    // custom data.
                    Map<String, String> cpInfoMap = new HashMap<>();
                    cpInfoMap.put("data", inAppPurchaseData);
                    checkOrderResult(mOrderId, cpInfoMap);
                    break;
                case 60000:
                    mListener.onCallBack(202, "取消支付");
                    break;
                case -1:
                case 60051:
                    //商品已经购买,查询交易订单，token没发出来，补发
                    needCheckOrder();
                    break;
                default:
                    mListener.onCallBack(201, "支付失败");
                    break;
            }
        }
    }


    /**
     * Builds one QueryOrderAction per check, attaches the order id and data map, registers the
     * observer and only then starts the request.
     */
    private void checkOrderResult(String orderId, Map<String, String> cpInfoMap) {
        QueryOrderAction queryOrderAction = new QueryOrderAction(mActivity);
        queryOrderAction.putCustomData(orderId, cpInfoMap);
        queryOrderAction.addObserver(new PlatformObserver(queryOrderAction) {
            @Override
            public void onSuccess(Object data) {
                SystemUtils.showAllLog("checkOrder" + data, true);
                try {
                    // optInt yields 0 when "code" is absent, so a response such as {} falls into
                    // the success branch and reports 200.
                    int code = new JSONObject(data.toString()).optInt("code");
                    switch (code) {
                        case 0://校验成功
                            mListener.onCallBack(200, mOrderId);
                            break;
                        case -301://找不到订单,不能再重试了
                            mListener.onCallBack(201, "订单校验失败");
                            break;
                        default:
                            // Any other code starts a fresh check with mOrderId and the same map,
                            // so checking repeats until the server answers 0 or -301, the response
                            // fails to parse, or the request fails.
                            checkOrderResult(mOrderId, cpInfoMap);
                            break;
                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    // A response body that is not a JSON object ends the check with 201.
                    mListener.onCallBack(201, "支付失败");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed request is not retried; it ends the check with 201.
                mListener.onCallBack(201, "支付失败");
            }
        });
        queryOrderAction.beginDoRequest();
    }

    /**
     * Each owned purchase returned is checked separately with an empty order id rather than
     * mOrderId, so several purchases produce several callbacks to mListener.
     */
    private void needCheckOrder() {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        req.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(mActivity).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // A null result or a null purchase list checks nothing and reports nothing.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    // Obtain PurchaseData.
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        String inAppSignature = result.getInAppSignature().get(i);
                        Map<String, String> cpInfoMap = new HashMap<>();
                        cpInfoMap.put("data", inAppPurchaseData);
                        checkOrderResult("", cpInfoMap);
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Override
    public void checkMissOrder() {
        // Missed orders are recovered with the same owned-purchases lookup used after return codes
        // -1 and 60051.
        needCheckOrder();
    }

    @Override
    protected boolean isUseServerData() {
        return true;
    }


}
