/*
 * Drives sign-in through the game dispatch. login starts the Huawei sign-in screen for request
 * 3000, and the test answers it with an intent holding a signed-in account. The page gets 603 in
 * player-id mode or 102 in login-message mode on success, and a single 105 on any failure.
 * failedSignInsReport105 covers each check in turn: no result, no account, an unknown key, a wrong
 * audience, an expired token, a malformed token and a key URL that does not answer 200.
 */
package com.calnelor.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.calnelor.platform.common.SystemUtils;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;

import h5.sgs.plugin.PluginUserBase;

import java.net.URI;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.function.UnaryOperator;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class LoginTest extends GameTestBase {
    private static final int SIGN_IN = 3000;
    /**
     * The player id that Player.id gives for alice; getAccessToken and the openid are both
     * compared with it.
     */
    private static final String ALICE = Player.id("player", "alice");

    private void signInAlice() throws Exception {
        dispatch.login();
        answer(SIGN_IN, request -> HuaweiIdAuthManager.signIn(request, "alice"));
        // 603 is player-id mode, which user_platform_login_msg "true" selects and which
        // loginMessageModeSendsSession puts back.
        assertEquals("logined sucess!", page(603));
    }

    @Test
    public void loginVerifiesTokenAndGivesPlayerId() throws Exception {
        signInAlice();
        assertEquals(ALICE, dispatch.getAccessToken());
        assertNotNull(dispatch.getSessionID());
        // The session id must not simply repeat the player id.
        assertFalse(ALICE.equals(dispatch.getSessionID()));
    }

    @Test
    public void yybLoginStartsSignInForAnyType() {
        // Each type, including the fractional 7.5, has to start a sign-in screen; the assert after
        // the loop fixes the stored type at 2.
        for (double type : new double[] {1, 2, 7.5}) {
            dispatch.yyblogin(type);
            started(SIGN_IN);
        }
        assertEquals(2, UserInterface.getInstance().mYybLoginType);
    }

    @Test
    public void loginMessageModeSendsSession() throws Exception {
        // "false" switches the result to 102, whose JSON carries uid, username and session.
        setMetaData("user_platform_login_msg", "false");
        try {
            dispatch.login();
            answer(SIGN_IN, request -> HuaweiIdAuthManager.signIn(request, "bob"));
            assertEquals("登录成功", page(102));
            assertNotNull(dispatch.getSessionID());
            assertFalse(dispatch.getSessionID().equals(Player.id("player", "bob")));
        } finally {
            // Restored even when an assert fails.
            setMetaData("user_platform_login_msg", "true");
        }
    }

    private void assertLoginFails(UnaryOperator<Intent> screen) throws Exception {
        ShadowLog.clear();
        dispatch.login();
        answer(SIGN_IN, screen);
        assertEquals("登录失败", page(105));
        // Exactly one page message, so a failure is reported once and not once per failed check.
        assertEquals(1, ShadowLog.getLogsForTag(PluginUserBase.PAGE_TAG).size());
    }

    /**
     * Builds a sign-in answer whose id_token for alice is signed with keys and carries the given
     * audience and an exp in epoch seconds.
     */
    private static UnaryOperator<Intent> token(KeyPair keys, String audience, long exp) {
        return request -> HuaweiIdAuthManager.signIn(request, "alice").putExtra("id_token",
                HuaweiIdAuthManager.issueToken(keys, "alice", audience, exp));
    }

    @Test
    public void failedSignInsReport105() throws Exception {
        // Ten minutes ahead, in seconds, the unit IDTokenParser compares exp in.
        long later = System.currentTimeMillis() / 1000 + 600;
        String appId = "104857600";
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);

        // A null result intent, and then an intent with no account in it.
        assertLoginFails(request -> null);
        assertLoginFails(request -> new Intent());
        // A newly generated key pair that the key URL does not publish.
        assertLoginFails(token(generator.generateKeyPair(), appId, later));
        // The audience "999" differs from the app id 104857600.
        assertLoginFails(token(HuaweiIdAuthManager.KEYS, "999", later));
        // later - 1200 is ten minutes in the past, so the token has expired.
        assertLoginFails(token(HuaweiIdAuthManager.KEYS, appId, later - 1200));
        // Three segments that do not decode to JSON.
        assertLoginFails(request -> HuaweiIdAuthManager.signIn(request, "alice").putExtra("id_token", "not.a.token"));

        String keyUrl = SystemUtils.getMetaData(game, "huawei_key_url");
        // resolve("/missing") keeps the scheme and host and replaces the path, so the key fetch
        // gets a status other than 200.
        setMetaData("huawei_key_url", URI.create(keyUrl).resolve("/missing").toString());
        try {
            assertLoginFails(request -> HuaweiIdAuthManager.signIn(request, "alice"));
        } finally {
            setMetaData("huawei_key_url", keyUrl);
        }
    }

    @Test
    public void playerLookupBeforeGameInitFailsAndReinits() throws Exception {
        // With no anti-addiction params the player lookup fails; the assert afterwards shows that
        // game init ran again and registered them.
        JosAppsClient.sParams = null;
        assertLoginFails(request -> HuaweiIdAuthManager.signIn(request, "alice"));
        assertNotNull(JosAppsClient.sParams.getAntiAddictionCallback());
    }

    @Test
    public void logoutSignsOut() throws Exception {
        signInAlice();
        dispatch.logout();
        assertEquals("注销账号成功", page(107));
        // No account is left signed in after logout.
        assertNull(HuaweiIdAuthManager.signedInAccount());
    }

    @Test
    public void switchNoticeStartsNewSignIn() {
        dispatch.notifySdkSwitchAccountAction();
        // The switch notice starts a new sign-in screen.
        assertNotNull(started(SIGN_IN));
    }

    @Test
    public void openIdIsSignedInPlayer() throws Exception {
        // A null id gives "{}", because JSONObject.put with a null value removes the key.
        UserInterface.getInstance().mPlayerId = null;
        assertEquals("{}", dispatch.addGetOpenIdFunction());
        signInAlice();
        assertEquals("{\"openid\":\"" + ALICE + "\"}", dispatch.addGetOpenIdFunction());
    }
}
