/*
 * Binds HMS game services to the platform SDK's activity lifecycle. init reports success code 100,
 * creates the buoy client, starts an app update check, then runs the base init and obtains the
 * analytics and remote-config instances. onResume shows the floating buoy and onPause hides it, so
 * both depend on init having run first. onStop, onResume and onActivityResult are forwarded to
 * UserInterface, and onActivityResult also goes to PaymentInterface, which is how purchase results
 * reach the payment code. The platform id, name and version are fixed strings.
 */
package com.calnelor.platform.executor;

import android.app.Activity;
import android.content.Intent;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.calnelor.platform.PaymentInterface;
import com.calnelor.platform.PlatformSdk;
import com.calnelor.platform.UserInterface;
import com.calnelor.platform.common.SpecialScreen;
import com.calnelor.platform.common.SystemUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class PlatformExecutor extends PlatformSdk {
    private static final int DEFAULT_VALUE = 1010;
    private AppUpdateClient mUpdateClient;
    private BuoyClient mBuoyClient;

    /**
     * 初始化
     */
    @Override
    public void init(Activity activity) {
        // Success is reported before any client is created, so the listener gets code 100 even if
        // a later step throws.
        UserInterface.getListener().onCallBack(100, "初始化成功");
        mBuoyClient = Games.getBuoyClient(activity);

        //check update
        mUpdateClient = JosApps.getAppUpdateClient(activity);
        // The update check answers asynchronously through UpdateCallBack, which holds the activity
        // only weakly.
        mUpdateClient.checkAppUpdate(activity, new UpdateCallBack(activity));

        super.init(activity);
        HiAnalytics.getInstance(activity);
        AGConnectConfig.getInstance();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        UserInterface.getInstance().onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mBuoyClient is assigned only in init, so init must run before onResume or onPause.
        mBuoyClient.showFloatWindow();
        UserInterface.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBuoyClient.hideFloatWindow();
    }


    @Override
    public SpecialScreen getScreenInfo() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UserInterface.getInstance().onActivityResult(requestCode, resultCode, data);
        // Both interfaces receive every result; each one filters by its own request code.
        PaymentInterface.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 平台ID
     */
    @Override
    public String getPlatformId() {
        return "332";
    }

    /**
     * 平台名称
     */
    @Override
    public String getPlatformName() {
        return "newhuawei";
    }

    /**
     * 平台版本号
     */
    @Override
    public String getPlatformVersion() {
        return "5.0.5";
    }

    /**
     * Receives the update-check result; the weak reference keeps a pending callback from holding
     * the activity alive.
     */
    private class UpdateCallBack implements CheckUpdateCallBack {
        private WeakReference<Activity> weakMainActivity;

        private UpdateCallBack(Activity activity) {
            weakMainActivity = new WeakReference<>(activity);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            if (intent != null) {
                Activity activity = null;
                if (weakMainActivity != null && weakMainActivity.get() != null) {
                    activity = weakMainActivity.get();
                }
                // DEFAULT_VALUE 1010 stands in for a missing status or failcause extra, so the log
                // line still prints a number.
                int status = intent.getIntExtra("status", DEFAULT_VALUE);
                int rtnCode = intent.getIntExtra("failcause", DEFAULT_VALUE);
                String rtnMessage = intent.getStringExtra("failreason");
                SystemUtils.showAllLog("status:" + status + " rtnCode:" + rtnCode + " rtnMessage:" + rtnMessage);
                Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                // The weakly held activity only gates the dialog: it is shown when an
                // ApkUpgradeInfo arrived and that activity still exists, but it is attached to the
                // outer class's mActivity.
                if (info instanceof ApkUpgradeInfo && activity != null) {
                    ApkUpgradeInfo apkUpgradeInfo = (ApkUpgradeInfo) info;
                    mUpdateClient.showUpdateDialog(PlatformExecutor.this.mActivity, apkUpgradeInfo, true);
                }
            }
        }

        /**
         * Market install info and store errors are received but take no action.
         */
        @Override
        public void onMarketInstallInfo(Intent intent) {
        }

        @Override
        public void onMarketStoreError(int i) {

        }

        @Override
        public void onUpdateStoreError(int i) {

        }
    }


}
