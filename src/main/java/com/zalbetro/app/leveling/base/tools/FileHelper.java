/*
 * File and upload helpers: reading and writing text cache files, saving bitmaps as JPEGs in the
 * external cache dir, appending stack traces to a file, and multipart image uploads tied to an
 * XWebView. Both cache text methods use the GB2312 charset, so a file written by writeCacheFile
 * reads back with readCacheFile under the same name. Each upload reads its form fields from the
 * web view, posts asynchronously with AsyncHttpClient, and on success refreshes or scripts that
 * same view. Failures in uploads and file writes surface only as a null result or a printed stack
 * trace.
 */
package com.zalbetro.app.leveling.base.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.zalbetro.app.leveling.service.http.HttpProxyInvocation;
import com.zalbetro.app.leveling.ui.widget.XWebView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileHelper {

    /**
     * Overwrites the file rather than appending, since the second FileOutputStream argument is
     * false. Any exception, such as a null data string, is printed and dropped, so the caller gets
     * no failure signal.
     */
    public static void writeCacheFile(Context context, String filename, String data) {
        try {
            String targetFile = String.format("%s/" + filename, context.getExternalCacheDir());
            //true表示追加模式写入文件而不是改写
            FileOutputStream writerStream = null;
            writerStream = new FileOutputStream(targetFile, false);
            try {
                writerStream.write(data.getBytes("GB2312"));
                writerStream.flush();
                writerStream.close();
            } finally {
                writerStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or any read error occurs; otherwise returns the whole
     * file decoded as GB2312. An empty file gives an empty string.
     */
    public static String readCacheFile(Context context, String filename) {
        try {
            String targetFile = String.format("%s/" + filename, context.getExternalCacheDir());
            File file = new File(targetFile);
            if (!file.exists()) {
                return null;
            }
            FileInputStream stream = new FileInputStream(file);
            try {
                byte[] bytes = new byte[1024];
                // 先读取全部字节再解码，避免多字节字符在缓冲区边界被截断
                ByteArrayOutputStream builder = new ByteArrayOutputStream();
                int count = 0;
                // With a non-empty buffer, read returns at least one byte or -1 at end of stream,
                // and -1 ends the loop.
                while ((count = stream.read(bytes)) > 0) {
                    builder.write(bytes, 0, count);
                }
                stream.close();
                return builder.toString("GB2312");
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * FileWriter opens in append mode, so each call adds one stack trace after the existing
     * content, using the platform default charset. An IOException from opening the file propagates
     * to the caller.
     */
    public static void appendExceptionToFile(File file, Throwable e) throws IOException {
        PrintWriter out = new PrintWriter(new FileWriter(file, true));
        try {
            e.printStackTrace(out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * 上传文件
     */
    public static void uploadOrderImage(final XWebView webView, String path) throws FileNotFoundException {
        // RequestParams.put with a File can throw FileNotFoundException, which is why the method
        // declares it; when that happens nothing is posted.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("orderId", webView.getOrderId());
        params.put("imgType", webView.getImgType());
        params.put("imgKey", webView.getImgKey());
        params.put("dlImgId", webView.getDlImgId());
        params.put("img", new File(path));
        // The endpoint string passes through HttpProxyInvocation.resolve before posting. The
        // response handler runs later, after this method has returned.
        client.post(HttpProxyInvocation.resolve("http://api.service.example:8319/dl_img/up_app"), params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                ToastUtils.showToast("上传图片成功");
                webView.reload();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        // Shown as soon as the post is queued, so it appears before the success toast rather than
        // after the upload.
        ToastUtils.showToast("正在上传中，请稍候...");
    }

    /**
     * 上传吐槽图片
     */
    public static void uploadTucaoImage(final XWebView webView, String path) throws FileNotFoundException {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // The user id is sent through EncryptUtils.base64Encode rather than as the raw value.
        params.put("userId", EncryptUtils.base64Encode(webView.getUserId()));
        params.put("imgType", webView.getImgType());
        params.put("dlImgId", webView.getDlImgId());
        params.put("img", new File(path));
        client.post(HttpProxyInvocation.resolve("http://api.service.example:8319/dl_img/up_tucao_app"), params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                ToastUtils.showToast("上传图片成功");
                String url = webView.getUrl();
                System.out.println("url:" + url);
                // Removes the &errCode=1 part before loading and leaves the other parameters.
                // Example: ...?a=1&errCode=1 becomes ...?a=1.
                url = url.replace("&errCode=1", "");
                webView.loadUrl(url);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        ToastUtils.showToast("正在上传中，请稍候...");
    }

    /**
     * 上传二维码
     */
    public static void uploadQrCodeImage(final XWebView webView, String path) throws FileNotFoundException {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // Identifies the user with the stored session token from UserPrefs instead of user fields
        // read from the view.
        params.put("dlbToken", UserPrefs.getSession());
        params.put("orderId", webView.getOrderId());
        params.put("img", new File(path));
        client.post(HttpProxyInvocation.resolve("https://api.service.example:8319/dl_img/up_qr_code"), params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                ToastUtils.showToast("上传图片成功");
                String url = webView.getUrl();
                System.out.println("url:" + url);
                webView.reload();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
        // The login dialog opens as soon as the request is sent, without waiting for the server's
        // answer.
        DialogHelper.showQrcodeLogin(webView.getActivity());
    }

    public static void uploadIdcardImage(final XWebView webView, String path) throws FileNotFoundException {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("dlbToken", UserPrefs.getSession());
        params.put("appId", "YOUR_APP_ID");
        params.put("file", new File(path));
        client.post(HttpProxyInvocation.resolve("https://api.service.example:8319/dlApp/upImage"), params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                ToastUtils.showToast("上传图片成功");
                Log.d("upLoadIdcardFile", "onSuccess() called with: response = [" + response + "]");
                // The server response and the view's imgType are both escaped before going between
                // single quotes, so quotes, backslashes or line breaks in them cannot end the
                // string literals of the uploadImgSuccess call.
                webView.loadUrl(String.format("javascript:uploadImgSuccess('%s','%s')", escapeJsString(response), escapeJsString(webView.getImgType())));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    private static String escapeJsString(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '_' || c == '-' || c == '.' || c == ',' || c == ':') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Compresses at JPEG quality 40 into memory, then writes the bytes to a file named
     * DeviceInfo.createFileName plus .jpg in the external cache dir. The bitmap is recycled in
     * every case, so callers must not use it after this call. The returned File is null when
     * writing fails.
     */
    public static File saveBitmapToCache(Context context, Bitmap bitmap) {
        File file = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bStream);
        byte[] bytes = bStream.toByteArray();
        try {
            file = writeBytesToFile(bytes, String.format("%s/%s%s", context.getExternalCacheDir(), DeviceInfo.createFileName(), ".jpg"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return file;
    }

    /**
     * Returns null if writing or closing fails. Closing also flushes the buffered bytes, so a
     * close error means the file may be incomplete.
     */
    private static File writeBytesToFile(byte[] bfile, String file) {
        BufferedOutputStream bos = null;
        File targetFile = null;
        try {
            targetFile = new File(file);
            FileOutputStream fos = new FileOutputStream(targetFile);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
        } catch (Exception e) {
            e.printStackTrace();
            targetFile = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                    targetFile = null;
                }
            }
        }
        return targetFile;
    }

}
