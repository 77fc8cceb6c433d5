package com.velrilio.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import com.czhj.volley.VolleyError;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs a JSON body off the main thread and answers on the main thread: onSuccess for a 2xx
 * status, onErrorResponse otherwise.
 */
public final class JsonRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JsonRequest() {
    }

    public static void send(final String url, final String jsonBody, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                VolleyError error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        error = new VolleyError("HTTP " + status);
                    } else {
                        try (InputStream in = connection.getInputStream()) {
                            while (in.read() != -1) {
                                // the answer carries nothing the caller needs
                            }
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    error = new VolleyError(e);
                }
                final VolleyError result = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onSuccess();
                        } else {
                            callback.onErrorResponse(result);
                        }
                    }
                });
            }
        });
    }

    public interface Callback {
        void onSuccess();

        void onErrorResponse(VolleyError error);
    }
}
