/*
 * Keeps RSA public keys by kid, built from the base64url n and e of each JWK, and checks tokens
 * against them. setJsonArray has to run before verify, because a token whose kid has no stored key
 * fails. verify reports exactly once per call: onSuccess with the claims JSON, or onFailed on any
 * mismatch or parse error.
 */
package com.calnelor.platform.executor;

import android.app.Activity;

import com.calnelor.jwk.InvalidPublicKeyException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a Huawei ID token on the client: RS256 signature by the key whose kid the token names,
 * issuer, audience (the app id) and expiry.
 */
public class IDTokenParser {
    static final String ISSUER = "https://accounts.huawei.com";
    private final Map<String, PublicKey> mKeys = new HashMap<>();

    /**
     * Stops at the first bad entry with InvalidPublicKeyException. Keys stored before that entry
     * stay in the map, and a repeated kid replaces the earlier key.
     */
    public void setJsonArray(JSONArray keys) throws JSONException, InvalidPublicKeyException {
        for (int i = 0; i < keys.length(); i++) {
            JSONObject key = keys.getJSONObject(i);
            try {
                // Signum 1 reads the bytes as an unsigned big-endian number, so a first byte of
                // 0x80 or above does not make the modulus negative.
                BigInteger n = new BigInteger(1, decode(key.getString("n")));
                BigInteger e = new BigInteger(1, decode(key.getString("e")));
                mKeys.put(key.getString("kid"), KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(n, e)));
            } catch (GeneralSecurityException | IllegalArgumentException ex) {
                throw new InvalidPublicKeyException("bad key " + key.optString("kid"), ex);
            }
        }
    }

    /**
     * Calls onSuccess with the token's claims when the token holds, else onFailed.
     */
    public void verify(Activity activity, String idToken, ICallBack callBack, String appId) {
        try {
            // With no dot, reading parts[1] throws ArrayIndexOutOfBoundsException. The catch below
            // handles it as a RuntimeException, so the result is onFailed.
            String[] parts = idToken.split("\\.");
            JSONObject header = new JSONObject(new String(decode(parts[0]), StandardCharsets.UTF_8));
            JSONObject claims = new JSONObject(new String(decode(parts[1]), StandardCharsets.UTF_8));
            PublicKey key = mKeys.get(header.optString("kid"));
            // The length check rejects a token with more than three segments.
            if (parts.length == 3 && "RS256".equals(header.optString("alg")) && key != null) {
                Signature signature = Signature.getInstance("SHA256withRSA");
                signature.initVerify(key);
                // The signature covers the header and payload segments exactly as they were
                // received, not the decoded JSON.
                signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
                // exp is in epoch seconds. At 1,700,000,000,500 ms, now is 1,700,000,000, so exp
                // 1,700,000,001 passes and exp 1,700,000,000 fails. A missing exp reads as 0 and
                // fails.
                if (signature.verify(decode(parts[2]))
                        && ISSUER.equals(claims.optString("iss"))
                        && claims.optString("aud").equals(appId)
                        && claims.optLong("exp") > System.currentTimeMillis() / 1000) {
                    callBack.onSuccess(claims.toString());
                    return;
                }
            }
        } catch (JSONException | GeneralSecurityException | RuntimeException e) {
            e.printStackTrace();
        }
        // Reached on every path except the early return after success.
        callBack.onFailed();
    }

    private static byte[] decode(String base64Url) {
        // Uses the URL-safe alphabet; Java's URL decoder also accepts input without padding, which
        // is how JWT segments are written.
        return Base64.getUrlDecoder().decode(base64Url);
    }
}
