/*
 * Hosts web pages for the app: it reports load progress and page completion to a hosting
 * WebViewActivity, and exposes itself to page scripts under the name "android". A script call to
 * chooseImage stores six values in fields and then posts to the UI thread to open the chooser.
 * Later code reads those values back through the getters, so each call overwrites what the
 * previous call left. showWebPage turns JavaScript on and loads the address after passing it
 * through HttpProxyInvocation.resolve.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalbetro.app.leveling.service.http.HttpProxyInvocation;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;

/**
 * 网页控件：开启 JavaScript 加载页面。
 * A page chooses an image upload by calling, from JavaScript,
 * android.chooseImage(uploadImgType, orderId, imgType, imgKey, dlImgId, userId). The values are
 * kept for FileHelper and WebViewActivity shows its picture chooser.
 */
public class XWebView extends WebView {
    /**
     * Written only by chooseImage; all six stay null until the first script call and then hold the
     * latest call's values.
     */
    private String uploadImgType;
    private String orderId;
    private String imgType;
    private String imgKey;
    private String dlImgId;
    private String userId;

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Any host other than WebViewActivity gets no finish callback, so the instanceof check
        // keeps the cast from failing.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (getContext() instanceof WebViewActivity) {
                    ((WebViewActivity) getContext()).hideProgressBar();
                }
            }
        });
        // newProgress runs from 0 to 100 and is forwarded unchanged to the host's progress bar.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (getContext() instanceof WebViewActivity) {
                    ((WebViewActivity) getContext()).setNewProgress(newProgress);
                }
            }
        });
        // Page scripts reach this object as window.android, and on current Android only the
        // methods marked @JavascriptInterface, here chooseImage, are callable from script.
        addJavascriptInterface(this, "android");
    }

    public void showWebPage(String url) {
        // The constructor does not enable JavaScript, so pages need to be loaded through this
        // method for their scripts and the chooseImage bridge to run.
        getSettings().setJavaScriptEnabled(true);
        loadUrl(HttpProxyInvocation.resolve(url));
    }

    // 页面选择上传图片：记下参数，弹出选图菜单（JavaScript 在后台线程调用）
    @JavascriptInterface
    public void chooseImage(String uploadImgType, String orderId, String imgType, String imgKey, String dlImgId, String userId) {
        // All fields are assigned before the post below, so by the time the chooser's result is
        // handled the getters return this call's values.
        this.uploadImgType = uploadImgType;
        this.orderId = orderId;
        this.imgType = imgType;
        this.imgKey = imgKey;
        this.dlImgId = dlImgId;
        this.userId = userId;
        // post moves the work to the UI thread, because showChoiceBottom touches views and this
        // method runs on a background thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (getContext() instanceof WebViewActivity) {
                    ((WebViewActivity) getContext()).showChoiceBottom();
                }
            }
        });
    }

    public String getUploadImgType() {
        return uploadImgType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getImgType() {
        return imgType;
    }

    public String getImgKey() {
        return imgKey;
    }

    public String getDlImgId() {
        return dlImgId;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * A plain cast: a view built with a context that is not an Activity makes this throw
     * ClassCastException.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }
}
