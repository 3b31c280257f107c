/*
 * Drives purchases through dispatch.payForProduct with order T1001 for product gem60. The pay
 * screen is started for request 6666 and answered with results from IapClient helpers, and the
 * page reports 200 paid, 201 failed or 202 cancelled. A paid result is checked with the order
 * server before 200, and purchases already owned are delivered after an already-owned answer or
 * after sign-in.
 */
package com.calnelor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import h5.sgs.plugin.PluginUserBase;

import java.util.Hashtable;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PaymentTest extends GameTestBase {
    private static final int PAY = 6666;

    private void pay(String productId) {
        Hashtable<String, String> order = new Hashtable<>();
        // out_trade_no becomes the developerPayload that the pay screen receives, as
        // paidOrderIsCheckedWithServer asserts.
        order.put("out_trade_no", "T1001");
        order.put("productId", productId);
        order.put("productName", "60 gems");
        order.put("money", "6");
        order.put("notify_url", "https://game.example/notify");
        dispatch.payForProduct(order);
    }

    private void payAnswered(Intent result) {
        pay("gem60");
        answer(PAY, request -> result);
    }

    @Test
    public void paidOrderIsCheckedWithServer() throws Exception {
        IapClient.setPaid(true);
        pay("gem60");
        Intent request = started(PAY);
        assertEquals("T1001", request.getStringExtra("developerPayload"));
        assertEquals("gem60", request.getStringExtra("productId"));

        // payScreenResult builds the answer from the request and from IapClient's paid flag, which
        // setPaid(true) turned on above.
        shadowOf(game).receiveResult(request, android.app.Activity.RESULT_OK, IapClient.payScreenResult(request));
        assertEquals("支付成功", page(200));
        // The order id T1001 has to appear in the plugin log, not only on the page.
        assertTrue(ShadowLog.getLogsForTag(PluginUserBase.TAG).stream().anyMatch(item -> "T1001".equals(item.msg)));
    }

    @Test
    public void unpaidIsCancelled() throws Exception {
        pay("gem60");
        Intent request = started(PAY);
        // The paid flag is false after the reset, so the same answer yields 202.
        shadowOf(game).receiveResult(request, android.app.Activity.RESULT_OK, IapClient.payScreenResult(request));
        assertEquals("取消支付", page(202));
    }

    private void assertPayFails(Intent result) throws Exception {
        ShadowLog.clear();
        payAnswered(result);
        assertEquals("支付失败", page(201));
    }

    @Test
    public void failedPaymentsReport201() throws Exception {
        // Three failures: no result, a returnCode other than 0, and a success code whose purchase
        // names order T0999 instead of T1001.
        assertPayFails(null);
        assertPayFails(new Intent().putExtra("returnCode", 60020));
        String otherOrder = "{\"developerPayload\":\"T0999\",\"productId\":\"gem60\"}";
        assertPayFails(new Intent().putExtra("returnCode", 0).putExtra("inAppPurchaseData", otherOrder));
    }

    @Test
    public void emptyProductFailsBeforePayScreen() throws Exception {
        // An empty product id fails with 201 before any pay screen opens.
        pay("");
        assertEquals("支付失败", page(201));
        // Null means no screen was started for a result.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void ownedPurchasesAreRecheckedOnAlreadyOwned() throws Exception {
        // An owned purchase of gem60 under order T0998; the 60051 answer makes the owned purchases
        // be checked again and delivered as 200.
        IapClient.OWNED_PURCHASES.add("{\"developerPayload\":\"T0998\",\"productId\":\"gem60\"}");
        payAnswered(new Intent().putExtra("returnCode", 60051));
        assertEquals("支付成功", page(200));
    }

    @Test
    public void missedOrderIsDeliveredAfterSignIn() throws Exception {
        // An owned purchase under order T0997; after sign-in the page gets 603 first and then 200
        // for that order.
        IapClient.OWNED_PURCHASES.add("{\"developerPayload\":\"T0997\",\"productId\":\"gem60\"}");
        dispatch.login();
        answer(3000, request -> HuaweiIdAuthManager.signIn(request, "carol"));
        page(603);
        assertEquals("支付成功", page(200));
    }
}
