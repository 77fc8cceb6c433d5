/*
 * Stand-in for the maker's common library image loader: fetches a bitmap from a URL off the main
 * thread and hands it over on the main thread; a failed load shows the error image.
 */
package com.czhj.sdk.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageManager() {
    }

    public static ImageManager with(Context context) {
        return new ImageManager();
    }

    public Request load(String url) {
        return new Request(url);
    }

    public void getBitmap(final String url, final BitmapLoadedListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            listener.onBitmapLoaded(bitmap);
                        } else {
                            listener.onBitmapLoadFailed();
                        }
                    }
                });
            }
        });
    }

    static Bitmap fetch(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public interface BitmapLoadedListener {
        void onBitmapLoaded(Bitmap bitmap);

        void onBitmapLoadFailed();
    }

    public static final class Request {
        private final String url;
        private int placeholderId;
        private int errorId;

        Request(String url) {
            this.url = url;
        }

        public Request placeholder(int resId) {
            this.placeholderId = resId;
            return this;
        }

        public Request error(int resId) {
            this.errorId = resId;
            return this;
        }

        public void into(final ImageView imageView) {
            if (placeholderId != 0) {
                imageView.setImageResource(placeholderId);
            }
            with(imageView.getContext()).getBitmap(url, new BitmapLoadedListener() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                public void onBitmapLoadFailed() {
                    if (errorId != 0) {
                        imageView.setImageResource(errorId);
                    }
                }
            });
        }
    }
}
