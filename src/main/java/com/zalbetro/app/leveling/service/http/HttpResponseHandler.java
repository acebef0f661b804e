/*
 * Connects one asynchronous request to the object that issued it. The constructor pins the
 * callbacks to the main looper and builds a loading key unique within the process. onStart shows a
 * loading dialog under that key only while the caller is a live screen, and onFinish dismisses it
 * by the same key. A successful HTTP reply is parsed as JSON and routed by its code, and an
 * unparseable body goes down the failure path.
 */
package com.zalbetro.app.leveling.service.http;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalbetro.app.leveling.base.constants.ErrorCodes;
import com.zalbetro.app.leveling.base.tools.DialogHelper;
import com.zalbetro.app.leveling.base.tools.JsonHelper;
import com.zalbetro.app.leveling.base.tools.ReflectHelper;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.base.BaseFragment;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import cz.msebera.android.httpclient.Header;

/**
 * 解析 {"code","message","data"}: 6000 时把 data 转为 resultClass 交给 caller 的 refreshMethod,
 * 其它代码交给 caller 的 showErrorMessage, 连接失败时界面显示网络错误对话框. 回调都在主线程.
 */
public class HttpResponseHandler extends AsyncHttpResponseHandler {

    /**
     * One counter shared by all handlers, which gives each key a distinct suffix, such as
     * refreshLogin1 and then refreshLogin2, so overlapping requests to the same method use
     * different dialog keys.
     */
    private static AtomicInteger loadingCount = new AtomicInteger();

    private Object caller;
    private Class<?> resultClass;
    private String refreshMethod;
    private String loadingKey;

    public HttpResponseHandler(Object caller, Class<?> resultClass, String refreshMethod) {
        // Binding to the main looper runs every callback on the UI thread, which the dialogs and
        // the reflective screen updates need.
        super(Looper.getMainLooper());
        this.caller = caller;
        this.resultClass = resultClass;
        this.refreshMethod = refreshMethod;
        this.loadingKey = refreshMethod + loadingCount.incrementAndGet();
    }

    @Override
    public void onStart() {
        if (isScreen()) {
            DialogHelper.showLoading(caller, loadingKey);
        }
    }

    @Override
    public void onFinish() {
        // Called with the key whether or not onStart showed a dialog.
        DialogHelper.dismissLoading(loadingKey);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (caller == null) {
            return;
        }
        JSONObject reply;
        try {
            // The bytes are decoded as UTF-8; invalid JSON, or a null body that makes the String
            // constructor throw, is sent to onFailure.
            reply = new JSONObject(new String(responseBody, "UTF-8"));
        } catch (Exception e) {
            onFailure(statusCode, headers, responseBody, e);
            return;
        }
        // A missing or non-numeric code falls back to ErrorCodes.CODE_9999.
        int code = reply.optInt("code", ErrorCodes.CODE_9999);
        if (code != ErrorCodes.CODE_6000) {
            ReflectHelper.invokeWithTwoArgs(caller, "showErrorMessage", code, reply.optString("message"), Integer.class, String.class);
            return;
        }
        Object data = reply.opt("data");
        // Missing or JSON-null data becomes an empty string for String results and an empty object
        // otherwise, so refreshMethod is still called.
        if (data == null || data == JSONObject.NULL) {
            data = resultClass == String.class ? "" : new JSONObject();
        }
        // resultClass is passed on as the argument type for the by-name lookup, so the caller's
        // refresh method must accept that type.
        ReflectHelper.invokeWithArg(caller, refreshMethod, JsonHelper.parseObject(data, resultClass), resultClass);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (caller == null) {
            return;
        }
        // Callers that are not BaseActivity or BaseFragment, or that are no longer shown, get
        // showErrorMessage with the fixed network message instead of a dialog.
        if (isScreen() && (caller instanceof BaseActivity || caller instanceof BaseFragment)) {
            DialogHelper.showError(caller);
        } else {
            ReflectHelper.invokeWithTwoArgs(caller, "showErrorMessage", ErrorCodes.CODE_9999, "网络异常，请稍后重试", Integer.class, String.class);
        }
    }

    // 仍在显示的界面才弹出对话框
    private boolean isScreen() {
        // A fragment counts as shown while it is attached to an activity, and any other caller
        // must be a FragmentActivity that is not finishing. Plain objects get false, so they never
        // receive dialogs.
        if (caller instanceof Fragment) {
            return ((Fragment) caller).getActivity() != null;
        }
        return caller instanceof FragmentActivity && !((FragmentActivity) caller).isFinishing();
    }
}
