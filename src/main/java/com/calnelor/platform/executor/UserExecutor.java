/*
 * Signs a player into the HMS game services and reports each outcome as a numeric code through the
 * platform listeners. init registers the app with JosApps and installs the anti-addiction and
 * trial callbacks. thirdLogin opens the HMS ID sign-in screen, and its result comes back through
 * onActivityResult. The ID token is then checked against public keys fetched by HuaWeiKeyAction.
 * Only after that check succeeds is the game player loaded and its ids and access token passed on,
 * and each failure along this chain reports 105 with the login-failed message.
 */
package com.calnelor.platform.executor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.GameTrialProcess;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.calnelor.jwk.InvalidPublicKeyException;
import com.calnelor.platform.PaymentInterface;
import com.calnelor.platform.PlatformSdkListener;
import com.calnelor.platform.UserInterface;
import com.calnelor.platform.action.HuaWeiKeyAction;
import com.calnelor.platform.action.PlatformCallBack;
import com.calnelor.platform.common.SystemUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserExecutor extends UserInterface {


    /**
     * Kept as a field because the 7018 failure path in the player lookup passes these same params
     * to init again.
     */
    private AppParams mParams;
    private JosAppsClient mJosAppsClient;
    /**
     * Request code for the sign-in activity; onActivityResult passes only results that carry this
     * code to handleSignInResult.
     */
    private static final int SIGN_IN_INTENT = 3000;
    /**
     * Assigned only in thirdLogin, so a logout through callFunction depends on a sign-in having
     * been started first.
     */
    private HuaweiIdAuthService mService;
    private boolean isActive;
    private String mTransactionId;
    private Map<String, String> mMiddleRoleMap;

    @Override
    public void init(Activity activity) {
        super.init(activity);

        isActive = true;

        mParams = new AppParams();

        mParams.setAuthScope(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        //华为后台防沉迷监听器
        mParams.setAntiAddictionCallback(new AntiAddictionCallback() {
            @Override
            public void onExit() {
                // An exit request from the anti-addiction check reaches the listener as 602 with
                // an empty message.
                mPlatformSdkListener.onCallBack(602,"");
            }
        });

        mJosAppsClient = JosApps.getJosAppsClient(mActivity);
        mJosAppsClient.init(mParams);

        //获取试玩相关信息
        PlayersClient playersClient = Games.getPlayersClient(activity);
        // Trial results go out through mListener rather than mPlatformSdkListener: 604 when the
        // trial time runs out, and 501 for the real-name check result.
        playersClient.setGameTrialProcess(new GameTrialProcess() {

            @Override
            public void onTrialTimeout() {
                mListener.onCallBack(604,"试玩时间结束");
            }

            @Override
            public void onCheckRealNameResult(boolean isExitGame) {
                // The isExitGame flag is not passed on, so 501 is sent the same way whatever its
                // value.
                mListener.onCallBack(501,"实名结束");
            }
        });
    }

    @Override
    public void thirdLogin(PlatformSdkListener listener) {
        mPlatformSdkListener = listener;
        // setIdToken asks the sign-in to return an ID token, which handleSignInResult later reads
        // and verifies.
        HuaweiIdAuthParams authParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME)
                .setIdToken().createParams();
        mService = HuaweiIdAuthManager.getService(this.mActivity, authParams);
        // The result arrives asynchronously in onActivityResult with request code 3000, so the
        // host activity has to forward its activity results here.
        mActivity.startActivityForResult(mService.getSignInIntent(), SIGN_IN_INTENT);
    }

    @Override
    public boolean isSupportFunction(String path) {
        // Only logout is added here; every other path falls back to the superclass answer.
        if (path.equals("logout")) {
            return true;
        }
        return super.isSupportFunction(path);
    }

    @Override
    public void callFunction(String path, Map<String, String> map) {

    }

    @Override
    public void callBeginAnitAddictionFunction(Map<String, String> map) {

    }

    @Override
    public void callFunction(String path) {
        if (path.equals("logout")) {
            // Only a successful sign-out reports 107; a failed task sends no callback at all.
            Task<Void> task = mService.signOut();
            task.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        mListener.onCallBack(107,"登出成功");
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first, sign-in results included.
        super.onActivityResult(requestCode,resultCode,data);
        if (SIGN_IN_INTENT == requestCode) {
            handleSignInResult(data);
        } else {
            Log.e("TAG", "unknown requestCode in onActivityResult");
        }
    }

    private void handleSignInResult(Intent data) {
        // Without a result Intent there is nothing to parse, so the login fails with 105 at once.
        if (null == data) {
            mPlatformSdkListener.onCallBack(105,"登录失败");
            return;
        }

        // The returned task is checked synchronously with isSuccessful rather than through a
        // listener.
        Task<AuthHuaweiId> authHuaweiIdTask = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        if (authHuaweiIdTask.isSuccessful()) {
            AuthHuaweiId huaweiAccount = authHuaweiIdTask.getResult();
            String idToken = huaweiAccount.getIdToken();
            SystemUtils.showAllLog("已经获取到token",true);
            //获取公钥后在客户端校验 ID Token
            HuaweiCallBack callBack = new HuaweiCallBack(idToken);
            // The key request is asynchronous; the token travels inside HuaweiCallBack so it is
            // still at hand when the keys arrive.
            HuaWeiKeyAction action = new HuaWeiKeyAction(mActivity,callBack);
            action.putCustomData("");
            action.beginDoRequest();
        } else {
            mPlatformSdkListener.onCallBack(105,"登录失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void notifySdkSwitchAccountAction() {
        super.notifySdkSwitchAccountAction();
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Receives the public-key response for one sign-in and holds that sign-in's ID token until it
     * can be verified.
     */
    private class HuaweiCallBack implements PlatformCallBack {
        private String idToken;

        public HuaweiCallBack(String idToken) {
            this.idToken = idToken;
        }

        @Override
        public void onSuccess(String json) {
            try {
                // Expects a JSON object with a keys array; a non-JSON body or a missing keys entry
                // throws JSONException and ends the login with 105.
                JSONObject jsonOb = new JSONObject(json);
                JSONArray jsonArray = jsonOb.getJSONArray("keys");
                IDTokenParser parser = new IDTokenParser();
                parser.setJsonArray(jsonArray);
                // The app_id meta-data value is passed to verify together with the keys and the
                // token, and the outcome arrives in IdTokenCheckCallBack.
                String appid = SystemUtils.getMetaData(mActivity, "app_id");
                parser.verify(mActivity, idToken, new IdTokenCheckCallBack(), appid);
            } catch (JSONException e) {
                mPlatformSdkListener.onCallBack(105,"登录失败");
            } catch (InvalidPublicKeyException e) {
                mPlatformSdkListener.onCallBack(105,"登录失败");
            }
        }

        @Override
        public void onFail(int i, String info) {
            mPlatformSdkListener.onCallBack(105,"登录失败");
        }
    }

    /**
     * Receives the verification outcome; only the one-argument onSuccess goes on with the login,
     * while the no-argument form just logs.
     */
    private class IdTokenCheckCallBack implements ICallBack {
        @Override
        public void onSuccess() {
            Log.e("TAG", "客户端验证成功");
        }

        @Override
        public void onSuccess(String str) {
            Log.e("TAG", "客户端验证成功" + str);
            // Missing orders are checked as soon as verification succeeds, before the player
            // lookup and whatever its result.
            PaymentInterface.getInstance().checkMissOrder();
            PlayersClient playersClient = Games.getPlayersClient(mActivity);
            // The player lookup runs asynchronously, and the success or the failure listener below
            // ends this login.
            Task<Player> playerTask = playersClient.getGamePlayer(true);
            playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {

                    // The player's access token becomes the session id in both result paths.
                    String sessionId = player.getAccessToken();
                    SystemUtils.showAllLog("最终获取到token",true);
                    //渠道用户名
                    String displayName = player.getDisplayName();
                    String openId = player.getOpenId();
                    String playerId = player.getPlayerId();
                    // mPlayerId is set before either path, so it holds the player id whichever
                    // path is taken.
                    mPlayerId = playerId;
                    // In this mode the player id goes out as platform_openid and the access token
                    // as platform_sessionid under 603, and the return skips the second path.
                    // AnysdkDispatch accepts 603 only when both keys are present. If building the
                    // object throws, execution falls through to the second path.
                    if(userPlatformLoginMsg()){
                        //做华为账户系统方，只需要这两个，分别对应用户uid和session。
                        JSONObject  jsonObject = new JSONObject();
                        try {
                            jsonObject.put("platform_openid",playerId);
                            jsonObject.put("platform_sessionid",sessionId);
                            mPlatformSdkListener.onCallBack(603,jsonObject.toString());
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The second path reports the open id, not the player id, as uid, along with
                    // the display name and access token, through mThirdLoginMessage;
                    // sendThirdLoginInfoResult receives an empty JSON object.
                    JSONObject  jsonObject = new JSONObject();
                    try {
                        mThirdLoginMessage.setUsername(displayName);
                        mThirdLoginMessage.setUid(openId);
                        mThirdLoginMessage.setSessionid(sessionId);
                        sendThirdLoginInfoResult(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mPlatformSdkListener.onCallBack(105,"登录失败");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Check the reason of login failure.
                    if (e instanceof ApiException) {
                        // Status 7018 runs JosAppsClient init again with the saved mParams, but
                        // the player lookup is not repeated here and the login still reports 105.
                        int rtnCode = ((ApiException)e).getStatusCode();
                        if(rtnCode == 7018){
                            mJosAppsClient.init(mParams);
                        }
                    }
                    mListener.onCallBack(105,"登录失败");
                }
            });
        }

        @Override
        public void onFailed() {
            // Failed verification ends the login with 105 through mListener.
            mListener.onCallBack(105,"登录失败");
        }
    }
}
