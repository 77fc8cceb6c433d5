/*
 * Runs each request on a shared cached thread pool, so requests do not wait on one another, then
 * posts the single outcome through a Handler on the main looper. One call to send leads to exactly
 * one of onResponse or onErrorResponse. Exceptions and non-2xx statuses alike become a
 * VolleyError.
 */
package com.velrilio.sdk.strategy;

import android.os.Handler;
import android.os.Looper;

import com.czhj.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POSTs a JSON body off the main thread and answers on the main thread: onResponse with the
 * answer's body (by default onSuccess) for a 2xx status, onErrorResponse otherwise.
 */
public final class JsonRequest {
    /**
     * A cached pool makes threads as needed and reuses idle ones, so several requests in flight
     * each get their own thread.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JsonRequest() {
    }

    public static void send(final String url, final String jsonBody, final Callback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String answer = null;
                VolleyError error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // These limits cap how long a stalled server can hold a pool thread at 10
                    // seconds per phase; a timeout throws and is reported as a VolleyError.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                    }
                    int status = connection.getResponseCode();
                    // Integer division keeps only the hundreds digit: 204 / 100 is 2 and succeeds,
                    // while 404 / 100 is 4 and fails as "HTTP 404" without the body being read.
                    if (status / 100 != 2) {
                        error = new VolleyError("HTTP " + status);
                    } else {
                        try (InputStream in = connection.getInputStream()) {
                            answer = readAll(in);
                        }
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    error = new VolleyError(e);
                }
                // The results are copied into final locals so the main-thread Runnable can capture
                // them; answer and error were reassigned and so cannot be captured directly.
                final String body = answer;
                final VolleyError failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onResponse(body);
                        } else {
                            callback.onErrorResponse(failure);
                        }
                    }
                });
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream. Each chunk is appended as raw bytes and
        // decoded once at the end, so a UTF-8 character split across two reads stays whole.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public interface Callback {
        /**
         * A caller that ignores the body implements only this and onErrorResponse.
         */
        void onSuccess();

        void onErrorResponse(VolleyError error);

        /** The answer's body; a caller that needs it overrides this. */
        default void onResponse(String body) {
            onSuccess();
        }
    }
}
