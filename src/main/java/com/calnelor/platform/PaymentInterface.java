package com.calnelor.platform;

import android.app.Activity;
import android.content.Intent;

import com.calnelor.platform.executor.PaymentExecutor;

import java.util.Map;

/**
 * Payment part of the platform layer: payForProduct hands the order to the executor's thirdPay,
 * and results go out through the SDK listener.
 */
public abstract class PaymentInterface {
    private static PaymentInterface sInstance;
    protected Activity mActivity;
    protected String mOrderId;
    protected PlatformSdkListener mListener;

    public static synchronized PaymentInterface getInstance() {
        if (sInstance == null) {
            sInstance = new PaymentExecutor();
        }
        return sInstance;
    }

    public void init(Activity activity) {
        mActivity = activity;
        mListener = UserInterface.getListener();
    }

    public abstract String parseObject(String value);

    public abstract void thirdPay(Map<String, String> cpInfoMap, PlatformSdkListener listener);

    /**
     * With server data, the game server's order id (order_id, its out_trade_no) is the trade code.
     */
    public void payForProduct(Map<String, String> map) {
        if (isUseServerData()) {
            map.put("trade_code", map.get("order_id"));
        }
        thirdPay(map, mListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void checkMissOrder() {
    }

    protected boolean isUseServerData() {
        return false;
    }
}
