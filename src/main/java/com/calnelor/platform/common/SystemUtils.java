package com.calnelor.platform.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class SystemUtils {
    public static final String TAG = "PlatformSdk";

    public static void showAllLog(String msg) {
        showAllLog(msg, false);
    }

    /**
     * Logs msg under TAG, at info level when important, else at debug level.
     */
    public static void showAllLog(String msg, boolean important) {
        Log.println(important ? Log.INFO : Log.DEBUG, TAG, String.valueOf(msg));
    }

    /**
     * The application meta-data value under name as a string (numbers and booleans too), or null.
     */
    public static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
