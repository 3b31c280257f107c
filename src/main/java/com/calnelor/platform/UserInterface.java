package com.calnelor.platform;

import android.app.Activity;
import android.content.Intent;

import com.calnelor.platform.common.SystemUtils;
import com.calnelor.platform.executor.UserExecutor;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User part of the platform layer: login goes to the executor's thirdLogin, and results go out
 * through the SDK listener.
 */
public abstract class UserInterface {
    private static UserInterface sInstance;
    protected Activity mActivity;
    protected PlatformSdkListener mListener;
    protected PlatformSdkListener mPlatformSdkListener;
    protected final ThirdLoginMessage mThirdLoginMessage = new ThirdLoginMessage();
    /** The signed-in player's id, set by the executor; getResExt reports it. */
    protected String mPlayerId;
    protected int mYybLoginType;

    public static synchronized UserInterface getInstance() {
        if (sInstance == null) {
            sInstance = new UserExecutor();
        }
        return sInstance;
    }

    public static PlatformSdkListener getListener() {
        return PlatformSdk.getListener();
    }

    public void init(Activity activity) {
        mActivity = activity;
        mListener = getListener();
        mPlatformSdkListener = mListener;
    }

    public void login() {
        thirdLogin(mListener);
    }

    public abstract void thirdLogin(PlatformSdkListener listener);

    public boolean isSupportFunction(String path) {
        return false;
    }

    public void callFunction(String path) {
    }

    public void callFunction(String path, Map<String, String> map) {
    }

    public void callBeginAnitAddictionFunction(Map<String, String> map) {
    }

    public void setYybLoginType(int type) {
        mYybLoginType = type;
    }

    /**
     * JSON with the signed-in player's id under "openid"; empty before any login.
     */
    public String getResExt() {
        JSONObject json = new JSONObject();
        try {
            json.put("openid", mPlayerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * True when the player id goes out under 603, false when the login message goes out under 102.
     * Set by the user_platform_login_msg meta-data.
     */
    protected boolean userPlatformLoginMsg() {
        return Boolean.parseBoolean(SystemUtils.getMetaData(mActivity, "user_platform_login_msg"));
    }

    protected void sendThirdLoginInfoResult(JSONObject json) throws JSONException {
        json.put("uid", mThirdLoginMessage.uid);
        json.put("username", mThirdLoginMessage.username);
        json.put("session", mThirdLoginMessage.sessionid);
        mPlatformSdkListener.onCallBack(102, json.toString());
    }

    public void notifySdkSwitchAccountAction() {
        mListener.onCallBack(103, "切换账号");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void release() {
    }

    /** The platform account as the game's own account system receives it under 102. */
    public static class ThirdLoginMessage {
        private String username;
        private String uid;
        private String sessionid;

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setSessionid(String sessionid) {
            this.sessionid = sessionid;
        }
    }
}
