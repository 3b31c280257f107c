/*
 * Checks the startup work of AnysdkDispatch.intStaticSdk: the 100 message reaching the page and
 * the ExtCallBack, the HMS callbacks it registers, the activity it gives the payment part, the
 * update dialog, and the buoy following pause and resume. It reads and resets the static fields
 * that the HMS client classes expose.
 */
package com.calnelor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import h5.sgs.platform.AnysdkDispatch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class AnysdkDispatchTest extends GameTestBase {

    @Test
    public void initReportsToPageAndExtCallBackAndStartsExecutors() throws Exception {
        List<Integer> ext = new ArrayList<>();
        // ext::add records each code passed to extInitResult.
        AnysdkDispatch.mExtCallBack = ext::add;
        // Cleared so that the asserts below prove this call registered the callbacks, not the init
        // that ran during setup.
        JosAppsClient.sParams = null;
        PlayersClient.sTrialProcess = null;

        AnysdkDispatch.intStaticSdk();

        assertEquals("init sdk sucess!", page(100));
        assertEquals(List.of(100), ext);
        assertNotNull(JosAppsClient.sParams.getAntiAddictionCallback());
        assertNotNull(PlayersClient.sTrialProcess);
        assertSame(game, PaymentInterface.getInstance().mActivity);
        // The store release is null after the reset, so no update dialog may appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void newerReleaseInStoreShowsUpdateDialog() throws Exception {
        // A store release named 5.0.5, the same as the platform version, gives no dialog; the
        // later release named 5.1.0 does.
        AppUpdateClient.sStoreRelease = new ApkUpgradeInfo(1, "5.0.5");
        AnysdkDispatch.intStaticSdk();
        page(100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AppUpdateClient.sStoreRelease = new ApkUpgradeInfo(2, "5.1.0");
        AnysdkDispatch.intStaticSdk();
        page(100);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void resumeShowsBuoyAndPauseHidesIt() {
        // Already true because setup() resumed the activity.
        assertTrue(BuoyClient.sFloatWindowShown);
        controller.pause();
        assertFalse(BuoyClient.sFloatWindowShown);
        controller.resume();
        assertTrue(BuoyClient.sFloatWindowShown);
    }

    @Test
    public void hmsEventsReachPage() throws Exception {
        JosAppsClient.sParams.getAntiAddictionCallback().onExit();
        // The anti-addiction exit reaches the page as 602 with an empty message.
        assertEquals("", page(602));
        PlayersClient.sTrialProcess.onTrialTimeout();
        // Only the arrival of 604 is checked here.
        page(604);
        PlayersClient.sTrialProcess.onCheckRealNameResult(false);
        assertEquals("实名结束", page(501));
    }

    @Test
    public void sdkVersionIsPlatformVersion() {
        assertEquals("5.0.5", dispatch.getSDKVersion());
    }
}
