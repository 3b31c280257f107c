package com.calnelor.platform.action;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the order server (order_check_url setting) whether an order was paid. It posts the order id
 * and the purchase data; the server answers {"code":0} when it is, {"code":-301} when it finds none.
 */
public class QueryOrderAction extends PlatformAction {
    private PlatformObserver mObserver;

    public QueryOrderAction(Activity activity) {
        super(activity, "order_check_url");
    }

    public void putCustomData(String orderId, Map<String, String> cpInfoMap) {
        JSONObject json = new JSONObject(cpInfoMap);
        try {
            json.put("order_id", orderId);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        mCustomData = json.toString();
    }

    public void addObserver(PlatformObserver observer) {
        mObserver = observer;
    }

    @Override
    protected void onResponse(String body) {
        mObserver.onSuccess(body);
    }

    @Override
    protected void onError(int code, String message) {
        mObserver.onFailure(code, message);
    }
}
