/*
 * Stand-in for the HMS ID kit's sign-in. The sign-in screen's result names the account; ID tokens are
 * real RS256 JWTs signed by this stand-in's key pair, which the key endpoint stand-in serves.
 */
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthManager {
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";
    public static final String ISSUER = "https://accounts.huawei.com";
    public static final String KEY_ID = "standin-1";
    public static final KeyPair KEYS;
    private static String sAccount;

    static {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            // A new key pair is made each time the class loads, so tokens issued in an earlier run
            // fail to verify; HMS ID tokens are signed with HMS's published keys instead.
            KEYS = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(activity, params);
    }

    /** What the sign-in screen answers when the user signs in as account. */
    public static Intent signIn(Intent signInIntent, String account) {
        Intent result = new Intent().putExtra("account", account);
        if (signInIntent.getBooleanExtra("id_token", false)) {
            long exp = System.currentTimeMillis() / 1000 + 3600;
            result.putExtra("id_token", issueToken(KEYS, Player.id("open", account), signInIntent.getStringExtra("app_id"), exp));
        }
        return result;
    }

    public static String issueToken(KeyPair keys, String subject, String audience, long exp) {
        try {
            JSONObject header = new JSONObject().put("alg", "RS256").put("typ", "JWT").put("kid", KEY_ID);
            JSONObject claims = new JSONObject().put("iss", ISSUER).put("sub", subject).put("aud", audience)
                    .put("iat", System.currentTimeMillis() / 1000).put("exp", exp);
            String signed = encode(header.toString().getBytes(StandardCharsets.UTF_8)) + "."
                    + encode(claims.toString().getBytes(StandardCharsets.UTF_8));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keys.getPrivate());
            signature.update(signed.getBytes(StandardCharsets.UTF_8));
            return signed + "." + encode(signature.sign());
        } catch (JSONException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    /** A result naming an account signs it in; one naming none fails as a cancelled sign-in. */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String account = data.getStringExtra("account");
        if (account == null) {
            return Task.failure(new ApiException(new Status(2012, null)));
        }
        sAccount = account;
        // The result carries only the ID token, whereas HMS's AuthHuaweiId also gives the open ID,
        // union ID and display name.
        return Task.success(new AuthHuaweiId(data.getStringExtra("id_token")));
    }

    public static String signedInAccount() {
        return sAccount;
    }

    public static void signOut() {
        sAccount = null;
    }
}
