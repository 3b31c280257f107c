/* Stand-in for the app store's update check: it compares the release in the store with the installed version. */
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** The app's newest release in the store; none until a test places one. */
    public static ApkUpgradeInfo sStoreRelease;

    /** Answers later on the main thread, as the store does. */
    public void checkAppUpdate(final Context context, final CheckUpdateCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int installed;
                try {
                    installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    callBack.onUpdateStoreError(-1);
                    return;
                }
                Intent intent = new Intent();
                if (sStoreRelease != null && sStoreRelease.versionCode > installed) {
                    intent.putExtra("status", 7).putExtra("updatesdk_update_info", sStoreRelease);
                } else {
                    intent.putExtra("status", 3);
                }
                callBack.onUpdateInfo(intent);
            }
        });
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean force) {
        new AlertDialog.Builder(context).setTitle("Update")
                .setMessage("Version " + info.versionName + " is available.")
                .setCancelable(!force).setPositiveButton("Update", null).show();
    }
}
