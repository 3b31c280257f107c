/*
 * Stand-in for the game shell's user plugin base: the calls the page makes, and callBackToJs, which
 * delivers a result to the page (here: logged under PAGE_TAG as "code msg").
 */
package h5.sgs.plugin;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginUserBase {
    public static final String TAG = "H5Plugin";
    public static final String PAGE_TAG = "ToJs";
    protected static boolean mInited;
    protected final Context mContext;

    public PluginUserBase(Context context) {
        mContext = context;
    }

    public void initSdk(Hashtable<String, String> params) {
    }

    public void login() {
    }

    public void logout() {
    }

    public void switchUser() {
    }

    public void payForProduct(Hashtable<String, String> info) {
    }

    public String getAccessToken() {
        return null;
    }

    public String getSessionID() {
        return null;
    }

    public String getSDKVersion() {
        return null;
    }

    /** The page's JSON object as a table of strings; empty when the JSON is malformed. */
    public static Hashtable<String, String> convertJsonToTable(String json) {
        Hashtable<String, String> table = new Hashtable<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                table.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, "bad JSON from the page: " + json);
        }
        return table;
    }

    public static void callBackToJs(int code, String msg) {
        Log.i(PAGE_TAG, code + " " + msg);
    }
}
