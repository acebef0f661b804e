/*
 * An ImageView that downloads a picture from a URL on a shared pool of background threads and sets
 * it on the main thread. Each request stores its URL in currentUrl, and a finished download is
 * applied only if that URL is still the latest one requested. This keeps recycled list rows from
 * showing stale images. A failed or empty request shows the fallback resource when one is given.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片控件：后台线程下载，主线程显示；失败或无地址时显示备用图。
 */
public class SmartImageView extends ImageView {
    /**
     * The pool is static, so all instances share four threads, and extra requests wait in the
     * pool's queue.
     */
    private static final ExecutorService threadPool = Executors.newFixedThreadPool(4);

    private String currentUrl;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(final String url, final Integer fallbackResource, Integer loadingResource) {
        currentUrl = url;
        // currentUrl is set before this check, so an empty URL also makes any pending download for
        // an earlier URL be discarded when it finishes.
        if (TextUtils.isEmpty(url)) {
            if (fallbackResource != null) {
                setImageResource(fallbackResource);
            }
            return;
        }
        if (loadingResource != null) {
            setImageResource(loadingResource);
        }
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // 行被复用后，只显示最后一次请求的图片
                        if (!url.equals(currentUrl)) {
                            return;
                        }
                        if (bitmap != null) {
                            setImageBitmap(bitmap);
                        } else if (fallbackResource != null) {
                            setImageResource(fallbackResource);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connection times out after 5 s connecting or 10 s reading. Any exception, a
            // timeout included, returns null, which leads the caller to show the fallback.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream also returns null for data that is not an image, with the same
                // fallback result.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
