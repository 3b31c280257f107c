/*
 * Stand-in for two servers, on loopback at the host and port of the huawei_key_url setting:
 * Huawei's ID-token key endpoint (the sign-in stand-in's public key as a JWK set) and the game
 * maker's order-check server (at the order_check_url path).
 */
package h5.sgs.server;

import android.content.Context;

import com.calnelor.platform.common.SystemUtils;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServers {
    private static HttpServer sServer;

    public static synchronized void start(Context context) throws IOException {
        if (sServer != null) {
            return;
        }
        URI keys = URI.create(SystemUtils.getMetaData(context, "huawei_key_url"));
        URI orders = URI.create(SystemUtils.getMetaData(context, "order_check_url"));
        sServer = HttpServer.create(new InetSocketAddress(keys.getHost(), keys.getPort()), 0);
        sServer.createContext(keys.getPath(), exchange -> reply(exchange, keySet()));
        sServer.createContext(orders.getPath(), exchange -> reply(exchange, checkOrder(read(exchange))));
        sServer.start();
    }

    private static String keySet() {
        RSAPublicKey key = (RSAPublicKey) HuaweiIdAuthManager.KEYS.getPublic();
        try {
            JSONObject jwk = new JSONObject().put("kty", "RSA").put("alg", "RS256").put("use", "sig")
                    .put("kid", HuaweiIdAuthManager.KEY_ID)
                    .put("n", unsigned(key.getModulus())).put("e", unsigned(key.getPublicExponent()));
            return new JSONObject().put("keys", new JSONArray().put(jwk)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return HuaweiIdAuthManager.encode(bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes);
    }

    /** {"code":0} when the purchase data's developerPayload names the order (any order for an empty id), else -301. */
    private static String checkOrder(String body) {
        int code = -301;
        try {
            JSONObject request = new JSONObject(body);
            String orderId = request.optString("order_id");
            String payload = new JSONObject(request.getString("data")).optString("developerPayload");
            if (orderId.isEmpty() || orderId.equals(payload)) {
                code = 0;
            }
        } catch (JSONException e) {
            code = -301;
        }
        return "{\"code\":" + code + "}";
    }

    private static String read(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
