/*
 * Makes one HTTP exchange each time beginDoRequest is called, on a new background thread, and
 * passes the outcome to onResponse or onError on the main thread. A subclass gives the meta-data
 * name of the URL, and it may set mCustomData before the call. Status 200 gives the response body,
 * any other status gives that status and its reason phrase, and an IOException gives -1 with the
 * exception text.
 */
package com.calnelor.platform.action;

import android.app.Activity;
import android.text.TextUtils;

import com.calnelor.platform.PlatformSdk;
import com.calnelor.platform.common.SystemUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request to the URL named by a meta-data setting. It runs off the main thread and answers
 * on it: a GET without custom data, a JSON POST with it.
 */
public abstract class PlatformAction {
    protected final Activity mActivity;
    private final String mUrlName;
    protected String mCustomData;

    protected PlatformAction(Activity activity, String urlName) {
        mActivity = activity;
        mUrlName = urlName;
    }

    public void beginDoRequest() {
        // Read on the calling thread before the worker thread starts. The worker also reads
        // mCustomData, so it has to be set before this call.
        final String url = SystemUtils.getMetaData(mActivity, mUrlName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String body;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Enabling output makes HttpURLConnection send a POST; without custom data the
                    // default GET is sent.
                    if (!TextUtils.isEmpty(mCustomData)) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        try (OutputStream out = conn.getOutputStream()) {
                            out.write(mCustomData.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                    // Asking for the status sends the request and waits for the reply headers,
                    // bounded by the 10-second timeouts set above.
                    code = conn.getResponseCode();
                    // For a status other than 200, only the reason phrase is kept; the error body
                    // is not read.
                    body = code == HttpURLConnection.HTTP_OK ? read(conn.getInputStream()) : conn.getResponseMessage();
                    conn.disconnect();
                } catch (IOException e) {
                    code = -1;
                    body = e.toString();
                }
                // Copied into finals so that the runnable posted to the main thread can capture
                // them.
                final int resultCode = code;
                final String result = body;
                PlatformSdk.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (resultCode == HttpURLConnection.HTTP_OK) {
                            onResponse(result);
                        } else {
                            onError(resultCode, result);
                        }
                    }
                });
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop ends when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return out.toString("UTF-8");
    }

    protected abstract void onResponse(String body);

    protected abstract void onError(int code, String message);
}
