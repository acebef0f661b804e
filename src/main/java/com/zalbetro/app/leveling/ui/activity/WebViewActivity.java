/*
 * Hosts an XWebView page whose address and header come from the Intent extras "URL" and "title".
 * The optional "rightText" and "rightUrl" add a header link that opens another instance of this
 * screen with the session token appended. It also serves image uploads for the page: a bottom
 * panel offers camera or gallery, the needed permission is requested first, and onActivityResult
 * decodes the chosen image, caches it and passes the path to a FileHelper upload picked by the web
 * view's upload type. Downloads started by the page go to ActivityNavigator.openUrl, after a
 * confirm dialog when not on Wi-Fi. The public methods let other objects drive the progress bar
 * and the panel.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.FileHelper;
import com.zalbetro.app.leveling.base.tools.NetworkUtils;
import com.zalbetro.app.leveling.base.tools.RealVerifyUtils;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.BottomPopView;
import com.zalbetro.app.leveling.ui.widget.XWebView;

import java.io.File;
import java.util.List;

public class WebViewActivity extends BaseActivity implements View.OnClickListener, DownloadListener {

    private XWebView mXWebView;
    private TextView mTitleTxt;
    private ProgressBar mProgressBar;
    private TextView mRightText;
    private ImageView mHistoryView;
    private BottomPopView mUploadPicBv;
    private static final int REQUEST_CODE_PICK = 101;
    private static final int REQUEST_CODE_TAKE = 102;
    private static final int REQUESTCODE_CUTTING = 103;
    /**
     * One name shared by captureImage and the REQUEST_CODE_TAKE branch of onActivityResult. The
     * result path rebuilds the file from this name in the external cache dir, so both must match.
     */
    private static final String UPLOAD_IMAGE_FILE_NAME = "dlbUploadImage.jpg";
    /**
     * Cleared at the start of each handled result. Only the pick and take branches set it, and
     * only a non-null value triggers an upload.
     */
    private Uri imgUri;
    private TextView mCancleTv;
    private TextView mStartCameraTv;
    private TextView mChoicePicTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_webview);
    }

    @Override
    protected void findWidgets() {
        mXWebView = findView(R.id.wv_common_webview);
        mTitleTxt = findView(R.id.tv_webview_title);
        mRightText = findView(R.id.tv_right);
        mProgressBar = findView(R.id.probar_common_webview);
        mHistoryView = findView(R.id.iv_feed_back_history);
        // The panel is built here so its child views exist before initListener attaches the click
        // listeners.
        mUploadPicBv = new BottomPopView(this,R.layout.panel_choice_upload_pic_bottom_view);
        View panelView = mUploadPicBv.getView();
        mCancleTv = panelView.findViewById(R.id.tv_aquire_pic_cancle);
        mStartCameraTv = panelView.findViewById(R.id.tv_start_camera);
        mChoicePicTv = panelView.findViewById(R.id.tv_choice_pic);
    }

    @Override
    protected void initComponent() {
        String title = this.getIntent().getStringExtra("title");
        final String rightText = this.getIntent().getStringExtra("rightText");
        final String rightUrl = this.getIntent().getStringExtra("rightUrl");
        // The feedback-history icon appears only when the title equals this exact string.
        if("我要吐槽".equals(title)){
            mHistoryView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
        }
        if (!TextUtils.isEmpty(rightText)) {
            mRightText.setVisibility(View.VISIBLE);
            mRightText.setText(rightText);
            mRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is joined with '&', so rightUrl is expected to already carry a '?'
                    // query part.
                    List<ExtrasBuilder.KeyValue> params = ExtrasBuilder.create()
                            .put("URL",rightUrl+"&dlbToken="+ UserPrefs.getSession())
                            .put("title",rightText)
                            .getParams();
                    ActivityNavigator.startActivityWithExtras(WebViewActivity.this, WebViewActivity.class, params);
                }
            });
        }else {
            mRightText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        mXWebView.setDownloadListener(this);
        mHistoryView.setOnClickListener(this);
        mCancleTv.setOnClickListener(this);
        mStartCameraTv.setOnClickListener(this);
        mChoicePicTv.setOnClickListener(this);
    }

    @Override
    protected void excuteOther() {
        Log.d("WebView Url:", this.getIntent().getStringExtra("URL"));
        // The page loaded is whatever the caller put under "URL". WebViewActivity callers in these
        // files always set it.
        mXWebView.showWebPage(this.getIntent().getStringExtra("URL"));
    }

    public void hideProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    public void setNewProgress(int newProgress) {
        mProgressBar.setProgress(newProgress);
    }

    private void downLoadAction(String url) {
        ActivityNavigator.openUrl(this, url);
    }

    /**
     * A Handler created with the activity, so messages sent through sendHandlerMsg run the panel
     * show and hide on that thread, whichever thread sent them.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    WebViewActivity.this.mUploadPicBv.showBottomView(true);
                    break;
                case 1:
                    WebViewActivity.this.mUploadPicBv.dismissBottomView();
                    break;
                default:
                    break;
            }
        }
    };

    public void sendHandlerMsg(int msgId) {
        // msgId 0 shows the panel and 1 dismisses it. Any other value is ignored by handleMessage.
        handler.obtainMessage(msgId).sendToTarget();
    }

    public void showChoiceBottom() {
        // Calls the panel directly instead of through the handler, so it must be called on the UI
        // thread.
        mUploadPicBv.showBottomView(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_feed_back_history:
                ExtrasBuilder extras = ExtrasBuilder.create();
                String dlbToken = UserPrefs.getSession();
                // The session token is sent as a query parameter of the feedback-history page.
                List<ExtrasBuilder.KeyValue> params = extras
                    .put("URL","https://api.example:8319/dl_feedback/to_my_feedback_history?dlbToken="+dlbToken)
                    .put("title", "吐槽历史")
                    .getParams();
                ActivityNavigator.startActivityWithExtras(this, WebViewActivity.class, params);
                break;
            case R.id.tv_aquire_pic_cancle:
                this.sendHandlerMsg(1);
                break;
            case R.id.tv_start_camera:
                // Request code 0 stands for the camera and 1 for storage.
                // onRequestPermissionsResult uses these codes to resume the same action once
                // permission is granted.
                if (ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
                } else {
                    ActivityNavigator.captureImage(this,REQUEST_CODE_TAKE,UPLOAD_IMAGE_FILE_NAME);
                }
                break;
            case R.id.tv_choice_pic:
                if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    ActivityNavigator.pickImage(this, REQUEST_CODE_PICK);
                }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only grantResults[0] is read, because each request above asks for exactly one
        // permission.
        if (requestCode == 0 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityNavigator.captureImage(this,REQUEST_CODE_TAKE,UPLOAD_IMAGE_FILE_NAME);
            }else{
                ToastUtils.showToast("存储权限未开启,请先在设置里面打开应用的存储空间权限");
            }
        }
        if (requestCode == 1 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ActivityNavigator.pickImage(this,REQUEST_CODE_PICK);
            }else{
                ToastUtils.showToast("存储权限未开启,请先在设置里面打开应用的存储空间权限");
            }
        }
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result returns before the dismiss at the end, so the panel stays open for
        // another choice.
        if(resultCode == RESULT_CANCELED){
            return ;
        }
        try {
            imgUri = null;
            switch (requestCode) {
                case REQUEST_CODE_PICK:
                    imgUri = data.getData();
                    break;
                case REQUEST_CODE_TAKE:
                    // The camera wrote to the fixed cache file, so the URI is built from that file
                    // and not read from data.
                    imgUri = Uri.fromFile(new File(this.getExternalCacheDir() + "/" + UPLOAD_IMAGE_FILE_NAME));
                    break;
                // Code 161 leaves imgUri null, so this branch only forwards the result and uploads
                // nothing.
                case 161:
                    // real-name verification result
                    if (resultCode == 177) {
                        RealVerifyUtils.getInstance().onVerifySuccess(this,data);
                    }else if (resultCode == 178) {
                        RealVerifyUtils.getInstance().onVerifyFail(this,data);
                    }
                    break;
                default:
                    break;
            }
            if (imgUri != null) {
                // Decodes the full image, saves it again through FileHelper.saveBitmapToCache, and
                // uploads that cached copy instead of the source URI.
                Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imgUri);
                File uploadFile = FileHelper.saveBitmapToCache(WebViewActivity.this,bm);
                // Type "1", "2" or "4" selects its own upload. Any other value, such as "3", falls
                // through to the QR-code upload.
                if(mXWebView.getUploadImgType().equals("1")){
                    FileHelper.uploadOrderImage(mXWebView,uploadFile.getAbsolutePath());
                }else if(mXWebView.getUploadImgType().equals("2")){
                    FileHelper.uploadTucaoImage(mXWebView,uploadFile.getAbsolutePath());
                }else if(mXWebView.getUploadImgType().equals("4")){
                    FileHelper.uploadIdcardImage(mXWebView,uploadFile.getAbsolutePath());
                }else {
                    FileHelper.uploadQrCodeImage(mXWebView,uploadFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            // Any failure while reading the result, decoding or uploading is shown as a toast. The
            // panel is still dismissed below.
            ToastUtils.showToast(e.getMessage());
        }

        // Every result that was not cancelled ends with the panel closed, including a failed
        // upload.
        this.sendHandlerMsg(1);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDownloadStart(final String url,String userAgent,String contentDisposition,String mimetype,long contentLength) {
        try {
            // On Wi-Fi the URL is opened at once. Otherwise a toast warns first and a dialog asks
            // for confirmation.
            if (NetworkUtils.isWifiConnected(this)) {
                downLoadAction(url);
            } else {
                ToastUtils.showToast("您的手机当前处于非wifi环境下,若要继续下载会耗很大流量");
                new AlertDialog.Builder(WebViewActivity.this)
                    .setTitle("非wifi环境下载")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the confirm button opens the URL. Cancel just closes the
                            // dialog.
                            downLoadAction(url);
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
            }
        } catch (Exception e) {
            // A failure during the Wi-Fi check, the open, or building the dialog ends in one
            // generic failure toast.
            ToastUtils.showToast("下载失败");
        }
    }
}
