/*
 * Bridges a plugin layer to the platform SDK. Plugin calls become UserInterface or
 * PaymentInterface requests, and numeric SDK callbacks become callBackToJs messages. Most user
 * actions are first checked with isSupportFunction, so an unsupported path is silently ignored.
 * State is static and shared by all instances: the activity, the open id and session id captured
 * from login callbacks, and one listener built in the static initializer. intStaticSdk installs
 * that listener into PlatformSdk before initialising it, and the static lifecycle methods forward
 * the host activity's events to PlatformSdk.
 */
package h5.sgs.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.calnelor.platform.PaymentInterface;
import com.calnelor.platform.PlatformSdk;
import com.calnelor.platform.PlatformSdkListener;
import com.calnelor.platform.UserInterface;
import com.calnelor.platform.common.SystemUtils;
import com.calnelor.platform.common.UserInfoUtils;

import h5.sgs.plugin.PluginUserBase;
import h5.sgs.plugin.PluginWrapper;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnysdkDispatch extends PluginUserBase {
    public static ExtCallBack mExtCallBack;
    public static Activity mActivity;
    /**
     * Set only by callback 603; getAccessToken returns it, so it stays null until a 603 carrying
     * both keys arrives.
     */
    private static String mOpenId = null;
    /**
     * Written by callbacks 102 and 603, whichever comes last, and read by getSessionID.
     */
    private static String mSessionId = null;
    public static PlatformSdkListener sPlatformSdkListener;

    public AnysdkDispatch() {
        super(PluginWrapper.getContext());
        // The plugin context must be an Activity; any other Context type fails this cast with
        // ClassCastException.
        mActivity = (Activity) PluginWrapper.getContext();

        PluginWrapper.setPluginByName(this.getClass().getCanonicalName(), this);
    }

    public static void intStaticSdk() {
        // The listener is installed before init so callbacks raised during initialisation already
        // reach the switch in the static block.
        PlatformSdk.setListener(sPlatformSdkListener);
        // Filled from the plugin context only when no instance has set mActivity yet.
        if (mActivity == null)
            mActivity = (Activity) PluginWrapper.getContext();

        PlatformSdk.getInstance().init(mActivity);
    }

    @Override
    public void initSdk(Hashtable<String, String> params) {
        super.initSdk(params);
    }

    @Override
    public void login() {
        Log.v(TAG, "login without type");
        super.login();
        UserInterface.getInstance().login();
    }

    public void yyblogin(double v) {
        Log.v(TAG, "yyb login with type=" + v);

        // The double is truncated, so 2.9 becomes 2; any type other than 1 or 2 leaves the
        // previously set login type unchanged before login starts.
        int type = (int) v;
        if (type == 2){
            UserInterface.getInstance().setYybLoginType(2);
        }
        else if (type == 1){
            UserInterface.getInstance().setYybLoginType(1);
        }
        UserInterface.getInstance().login();
    }

    @Override
    public void logout() {
        if (UserInterface.getInstance().isSupportFunction("logout")) {
            UserInterface.getInstance().callFunction("logout");
        }
    }

    /**
     * 切换账号
     */
    @Override
    public void switchUser() {
        if (UserInterface.getInstance().isSupportFunction("accountSwitch")) {
            UserInterface.getInstance().callFunction("accountSwitch");
        }
    }

    /**
     * The String overloads convert a JSON string to a Hashtable and then use the handling of the
     * Hashtable overloads.
     */
    public void submitThirdMessage(String json) {
        submitThirdMessage(convertJsonToTable(json));
    }

    public void submitUserMessage(String json) {
        submitUserMessage(convertJsonToTable(json));
    }

    public void createRoleMessage(String json) {
        createRoleMessage(convertJsonToTable(json));
    }

    /**
     * Each Hashtable overload copies the entries into a HashMap and forwards them under its own
     * path name only when the current UserInterface supports that path.
     */
    public void submitThirdMessage(Hashtable<String, String> tab){
        HashMap<String,String>map = UserInfoUtils.getMapFromHashTable(tab);

        if (UserInterface.getInstance().isSupportFunction("submitData")){
            UserInterface.getInstance().callFunction("submitData",map);
        }
    }

    public void submitUserMessage(Hashtable<String, String> tab){
        HashMap<String,String>map = UserInfoUtils.getMapFromHashTable(tab);

        if (UserInterface.getInstance().isSupportFunction("submitUserInfo")){
            UserInterface.getInstance().callFunction("submitUserInfo",map);
        }
    }


    public void createRoleMessage(Hashtable<String, String> tab){
        HashMap<String,String>map = UserInfoUtils.getMapFromHashTable(tab);

        if (UserInterface.getInstance().isSupportFunction("create_role")){
            UserInterface.getInstance().callFunction("create_role",map);
        }
    }


    public void exitGame() {
        // If the user layer has its own exit path it handles the exit; otherwise the process is
        // ended directly.
        if (UserInterface.getInstance().isSupportFunction("exit")){
            UserInterface.getInstance().callFunction("exit");
        }
        else {
            finishGame();
        }
    }

    /**
     * Needs mActivity to be set; it finishes that activity and then kills this app's own process.
     */
    public static void finishGame(){
        mActivity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
        System.exit(0);
    }

    public void callQueryCertification(){
        if (UserInterface.getInstance().isSupportFunction("query_certification")){
            UserInterface.getInstance().callFunction("query_certification");
        }
    }

    public void callOpenReallNameWeb(){
        if (UserInterface.getInstance().isSupportFunction("reall_name")){
            UserInterface.getInstance().callFunction("reall_name");
        }
    }

    public void callUpdate(){
        if (UserInterface.getInstance().isSupportFunction("call_update")){
           UserInterface.getInstance().callFunction("call_update");
        }
    }

    public void queryAntiaddictionTime(){
        if (UserInterface.getInstance().isSupportFunction("anit_addtiction_time")){
            UserInterface.getInstance().callFunction("anit_addtiction_time");
        }
    }

    public void agreeUserProtoclo(){
        if (UserInterface.getInstance().isSupportFunction("agree_protocol")){
            UserInterface.getInstance().callFunction("agree_protocol");
        }
    }

    public void beginCallAnitAddiction(String param){
        // Only role_id is copied, so {"role_id":"42","x":1} yields a map holding just role_id=42;
        // invalid JSON is logged and the empty map is still sent.
        Map<String,String> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(param);
            if (jsonObject.has("role_id")){
                String roleid = jsonObject.getString("role_id");
                map.put("role_id",roleid);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Support is checked under begin_game, but the call goes to callBeginAnitAddictionFunction
        // rather than callFunction.
        if (UserInterface.getInstance().isSupportFunction("begin_game")){
            UserInterface.getInstance().callBeginAnitAddictionFunction(map);
        }
    }

    public void notifySdkSwitchAccountAction(){
        UserInterface.getInstance().notifySdkSwitchAccountAction();
    }

    @Override
    public void payForProduct(Hashtable<String, String> hashtable) {
        super.payForProduct(hashtable);
        Map<String, String> paraMap = new HashMap<String, String>();

        // Keys are renamed from the payment table: out_trade_no to order_id, productId to
        // product_id, productName to product_name, money to product_price, and a key missing from
        // the table is stored as null.
        paraMap.put("order_id", hashtable.get("out_trade_no"));
        paraMap.put("product_id", hashtable.get("productId"));
        paraMap.put("product_name", hashtable.get("productName"));
        paraMap.put("product_price", hashtable.get("money"));
        // The count is always 1, and the role, grade, balance and server fields are fixed values
        // that are not taken from the table.
        paraMap.put("product_count", "1");
        paraMap.put("role_id", "0123");

        paraMap.put("role_name", "欢乐三国杀H5");
        paraMap.put("role_grade","0");
        paraMap.put("role_balance","0");
        paraMap.put("server_id","0");
        paraMap.put("notify_url",hashtable.get("notify_url"));
        SystemUtils.showAllLog(hashtable.get("notify_url"),true);
        paraMap.put("ext", "debug");
        PaymentInterface.getInstance().payForProduct(paraMap);
    }

    static {
        // Built once when the class loads, so intStaticSdk always has a non-null listener to
        // install; each code becomes a callBackToJs call, and codes without a case go out with a
        // null message.
        sPlatformSdkListener = new PlatformSdkListener() {
            @Override
            public void onCallBack(int i, String s) {
                switch (i){
                    case 100:
                        // mInited records the init result; 100 also notifies mExtCallBack when one
                        // is registered.
                        mInited = true;
                        if (mExtCallBack != null) {
                            mExtCallBack.extInitResult(i);
                        }
                        callBackToJs(i,"init sdk sucess!");
                        break;
                    case 101:
                        mInited = false;
                        callBackToJs(i,"init sdk fail!");
                        break;
                    case 102:
                        Log.d(AnysdkDispatch.TAG, s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // The session id comes from the session key; if parsing fails the
                            // error is only logged and callBackToJs never receives 102.
                            mSessionId = jsonObject.getString("session");
                            AnysdkDispatch.callBackToJs(i, "登录成功");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 106:
                        callBackToJs(i, "取消登录");
                        break;
                    case 105:
                        callBackToJs(i, "登录失败");
                        break;
                    case 108:
                        callBackToJs(i,"注销账号失败");
                        break;
                    case 107:
                        callBackToJs(i,"注销账号成功");
                        break;
                    case 603:
                        try {
                            JSONObject jsonobj = new JSONObject(s);
                            // Without both keys nothing is stored or sent; otherwise both statics
                            // are overwritten, so {"platform_openid":"a","platform_sessionid":"b"}
                            // sets mOpenId to a and mSessionId to b.
                            if(jsonobj.has("platform_openid") && jsonobj.has("platform_sessionid")){
                                mOpenId = jsonobj.getString("platform_openid");
                                mSessionId = jsonobj.getString("platform_sessionid");
                                AnysdkDispatch.callBackToJs(i, "logined sucess!");
                                SystemUtils.showAllLog(mOpenId+"----"+mSessionId,true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 112:
                        // 112 is forwarded first, and then finishGame closes the activity and
                        // kills the process.
                        AnysdkDispatch.callBackToJs(i,null);
                        finishGame();
                        break;

                    case 103:
                        // 103 sends nothing through callBackToJs and starts a new login instead.
                        UserInterface.getInstance().login();
                        break;
                    case 115:
                        AnysdkDispatch.callBackToJs(i,"切换账号成功");
                        break;
                    case 113:{
                        AnysdkDispatch.callBackToJs(i,"进入防沉迷阶段");
                        break;
                    }
                    case 200:
                        AnysdkDispatch.callBackToJs(i, "支付成功");
                        Log.d(AnysdkDispatch.TAG, s);
                        break;
                    case 201:
                        AnysdkDispatch.callBackToJs(i, "支付失败");
                        break;
                    case 203:
                        AnysdkDispatch.callBackToJs(i,"网络错误");
                        break;
                    case 202:
                        AnysdkDispatch.callBackToJs(i,"取消支付");
                        break;
                    case 207:
                        AnysdkDispatch.callBackToJs(i,"正在支付");
                        break;
                    case 205: {
                        AnysdkDispatch.callBackToJs(i,"init pay success");
                        //此时已经可以支付了
                        break;
                    }
                    case 206:
                        AnysdkDispatch.callBackToJs(i,"pay fail!");
                        break;
                    case 501:
                        AnysdkDispatch.callBackToJs(i,"实名结束");
                        break;
                    // 500 and 602 pass the SDK's own message string through unchanged instead of a
                    // fixed text.
                    case 500:
                        AnysdkDispatch.callBackToJs(i,s);
                        break;
                    case 502:
                        AnysdkDispatch.callBackToJs(i,"获取实名信息失败");
                        break;
                    case 503:
                        AnysdkDispatch.callBackToJs(i,"实名完成");
                        break;
                    case 504:
                        AnysdkDispatch.callBackToJs(i,"取消实名");
                        break;
                    case 505:
                        AnysdkDispatch.callBackToJs(i,"实名失败");
                        break;
                    case 602:
                        AnysdkDispatch.callBackToJs(i,s);
                        break;
                    default:
                        AnysdkDispatch.callBackToJs(i,null);

                }
            }
        };
    }

    public String addGetOpenIdFunction() {
        // Returns the current UserInterface's getResExt string unchanged.
        return UserInterface.getInstance().getResExt();
    }

    @Override
    public String getAccessToken() {
        // Returns the open id stored by callback 603, which is null until that callback has stored
        // it.
        return mOpenId;
    }

    @Override
    public String getSessionID() {
        // Holds the session from whichever of 102 or 603 came last, and is null before either
        // arrives.
        return mSessionId;
    }

    @Override
    public String getSDKVersion() {
        return PlatformSdk.getInstance().getSdkVersion();
    }

    public static void onRestart() {
        PlatformSdk.getInstance().onReStart();
    }

    public static void onStart() {
        PlatformSdk.getInstance().onStart();
    }

    public static void onResume() {
        PlatformSdk.getInstance().onResume();
    }

    public static void onPause() {
        PlatformSdk.getInstance().onPause();
    }

    public static void onStop() {
        PlatformSdk.getInstance().onStop();
    }

    public static void onDestroy() {
        // The host's destroy event releases the whole PlatformSdk.
        PlatformSdk.getInstance().release();
    }

    public static void onNewIntent(Intent data) {
        PlatformSdk.getInstance().onNewIntent(data);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host calls this from its own onActivityResult to pass results, such as sign-in
        // results, on to PlatformSdk.
        PlatformSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PlatformSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        PlatformSdk.getInstance().onConfigurationChanged(newConfig);
    }

    private static void showText(final String msg, final Object... args) {
        // A Toast has to be shown on the UI thread, so the message is formatted with args and
        // posted there.
        PlatformSdk.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, String.format(msg, args), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
