/*
 * Runs an action-based face liveness check. The intent's whitespace-separated motion list becomes
 * action codes 0–3, which are passed to the LivenessManager singleton and shown as one progress
 * dot per step. The startLiveness callback drives the screen: step events update the prompt text,
 * GIF, dots and an optional voice cue. Timeouts, interruptions and errors stop the camera
 * fragment's detector and open a retry dialog, whose button resets the detector and replays the
 * first step. A finish with code 1000 sends the returned image data to the faceAuthCl request;
 * refreshFaceAuthCl and showErrorMessage end the activity with result code 177 or 178.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.cllc.LivenessManager;
import com.chuanglan.cllc.liveness.LivenessCallback;
import com.chuanglan.cllc.result.DetectResult;
import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.AppPackageUtils;
import com.zalbetro.app.leveling.base.tools.AudioPlayer;
import com.zalbetro.app.leveling.base.tools.DensityUtils;
import com.zalbetro.app.leveling.base.tools.HttpServiceProxy;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.fragment.CameraOverlapFragment;
import com.zalbetro.app.leveling.ui.widget.LFGifView;
import com.zalbetro.app.leveling.ui.widget.OcrAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessActivity extends FragmentActivity {
	/**
	 * Extra holding the motion names separated by whitespace, such as "BLINK NOD"; setData parses
	 * it case-insensitively.
	 */
	public static final String EXTRA_MOTION_SEQUENCE = "com.linkface.liveness.motionSequence";

	public static final String SOUND_NOTICE = "soundNotice";

	public static final String CARD_NO = "cardNo";
	public static final String NAME = "name";
	public static final String TOKEN = "token";
	public static final String IS_HACK = "isHack";

	public static final String BLINK = "BLINK";
	public static final String YAW = "YAW";
	public static final String NOD = "NOD";
	public static final String MOUTH = "MOUTH";
	public static final String OUTTYPE = "outType";
	public static final String COMPLEXITY = "complexity";

	/**
	 * Sentinel id that startAnimation refuses to load.
	 */
	private static final int CURRENT_ANIMATION = -1;

	private RelativeLayout rl_back;

	private ViewGroup mVGBottomDots;
	private TextView mNoteTextView;

	private Context mContext;
	private String token, cardNo, name;

	private OcrAlertDialog ocrAlertDialog;

	private boolean isHack;

	private CameraOverlapFragment cameraOverlapFragment;

	/**
	 * One action code per requested motion, in order (0 blink, 1 nod, 2 mouth, 3 yaw); index i
	 * lines up with child i of mVGBottomDots, and playSoundNotice and removeDetectWaitUI read it.
	 */
	private int[] mDetectList = null;
	private String[] mMotionList = null;
	private LFGifView mGvView;
	/**
	 * Gates every voice cue; it starts true and setData overwrites it from the SOUND_NOTICE extra.
	 */
	private boolean mSoundNoticeOrNot = true;
	private AudioPlayer mMediaPlayer = new AudioPlayer();
	private ImageView iv_test;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveness);
		mContext = this;

		// initView must come first because setData adds dots into mVGBottomDots, and setData must
		// precede setListener so token holds the intent value when startLiveness is called.
		initView();
		setData();
		setListener();
	}

	private void initView() {

		mGvView = findViewById(R.id.id_gv_play_action);
		mNoteTextView = findViewById(R.id.noteText);
		rl_back = findViewById(R.id.rl_back);
		iv_test = findViewById(R.id.iv_test);

		// May be null if the layout lacks the fragment; setLivenessState checks for that before
		// each use.
		cameraOverlapFragment = (CameraOverlapFragment) getSupportFragmentManager().findFragmentById(R.id.overlapFragment);
		mVGBottomDots = findViewById(R.id.viewGroup);
	}

	private void setData() {

		Bundle bundle = getIntent().getExtras();

		token = getIntent().getStringExtra(TOKEN);
		cardNo = getIntent().getStringExtra(CARD_NO);
		name = getIntent().getStringExtra(NAME);
		// The intent must carry extras and a motion sequence; a null bundle or a null sequence
		// string would throw here.
		isHack = bundle.getBoolean(IS_HACK);

		// Splitting on runs of whitespace turns "BLINK  nod" into two entries, but a leading space
		// yields an empty first entry.
		mMotionList = bundle.getString(EXTRA_MOTION_SEQUENCE).split("\\s+");

		String[] motions = bundle.getString(EXTRA_MOTION_SEQUENCE).split("\\s+");

		mDetectList = new int[motions.length];

		// Matching ignores case, and a word that matches none of the four names keeps the array
		// default 0, the blink code.
		for (int i = 0; i < motions.length; i++) {
			if (motions[i].equalsIgnoreCase(BLINK)) {
				mDetectList[i] = 0;

			} else if (motions[i].equalsIgnoreCase(NOD)) {
				mDetectList[i] = 1;
			} else if (motions[i].equalsIgnoreCase(MOUTH)) {
				mDetectList[i] = 2;
			} else if (motions[i].equalsIgnoreCase(YAW)) {
				mDetectList[i] = 3;
			}
		}
		mSoundNoticeOrNot = bundle.getBoolean(SOUND_NOTICE, true);

		// DetectResult carries the configuration into init: levels are the action codes, title is
		// the output type (default "multiImg") and message the complexity (default "normal").
		DetectResult detectResult = new DetectResult();
		detectResult.setLevels(mDetectList);
		detectResult.setTitle(bundle.getString(OUTTYPE, "multiImg"));
		detectResult.setMessage(bundle.getString(COMPLEXITY, "normal"));
		detectResult.setCode(10);
		LivenessManager.getInstance().init(detectResult);

		// Each dot is a 6dp square with a 6dp left margin; its enabled state picks the selector's
		// look, and updateUi disables dots as steps pass.
		if (mDetectList.length >= 1) {
			for (int i = 0; i < mDetectList.length; i++) {
				TextView view = new TextView(LivenessActivity.this);
				view.setBackgroundResource(R.drawable.drawable_liveness_detect_bottom_cicle_bg_selector);
				view.setEnabled(true);

				int size = (int) DensityUtils.dpToPx(LivenessActivity.this, 6);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.leftMargin = size;
				mVGBottomDots.addView(view, params);
			}
		}

	}

	public void setListener() {

		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LivenessManager.getInstance().startLiveness(token, new LivenessCallback() {

			@Override
			public void onLivenessDetect(int action, int count) {
				Log.d("LivenessActivity", String.format("onLivenessDetect value=%s, status=%s", action, count));
				onLivenessDetectCallBack(action, count);
			}

			@Override
			public void onLivenessFinish(int code, String result) {
				Log.d("LivenessActivity", String.format("onLivenessFinish code=%s", code));
				// Only code 1000 is treated as success; result must then be JSON carrying
				// imageData and authenticationCode.
				if (code == 1000) {
					try {
						JSONObject json = new JSONObject(result);

						String imageData = json.optString("imageData");
						// This local token shadows the field, so faceAuthCl receives the code from
						// the result, not the intent token.
						String token = json.optString("authenticationCode");

						String enNmae = "";

						try {
							// Java always provides UTF-8, so the catch is reached only if the
							// encoding lookup fails; enNmae then stays empty.
							enNmae = URLEncoder.encode(name, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						String packageName = AppPackageUtils.getPackageName(getApplicationContext());
						String packageSign = AppPackageUtils.getPackageSign(getApplicationContext());

						Log.d("LivenessActivity", String.format("packageName=%s, packageSign=%s", packageName, packageSign));

						HttpServiceProxy.createHttpService().faceAuthCl(LivenessActivity.this, "dlb/faceAuthCl", UserPrefs.getSession(), "3yx045", enNmae, cardNo, imageData, token, packageName);
					} catch (JSONException e) {
						e.printStackTrace();

						Toast.makeText(LivenessActivity.this.getApplicationContext(), "onLivenessFinish()==" + e.toString(), Toast.LENGTH_LONG).show();
						// A malformed result is reported with the exception text and ends the
						// activity, as does any non-1000 code below.
						onErrorHappen();
					}
				} else {
					Toast.makeText(LivenessActivity.this.getApplicationContext(), result, Toast.LENGTH_LONG).show();
					onErrorHappen();
				}
			}

			@Override
			public void detectTimeout() {
				// Every interruption path goes through showDialog, which stops the detector and
				// offers a retry.
				showDialog("动作超时");
			}

			@Override
			public void detectInterrupt(int type) {
				// Only types 0 and 1 open a dialog; any other type is ignored.
				if (type == 0) {
					showDialog("请勿移出框外，并连续完成检测动作");
				} else if (type == 1) {
					showDialog("检测到多个人脸，请重新尝试检测");
				}
			}

			@Override
			public void onError(int code, String message) {
				Log.d("LivenessActivity", String.format("检测失败 code=%s, msg=%s", code, message));
				showDialog("检测失败");
			}
		});

	}

	/**
	 * Loads the given raw GIF into mGvView unless id is the sentinel.
	 */
	private void startAnimation(int id) {
		if (id != CURRENT_ANIMATION) {
			mGvView.setMovieResource(id);
			if (isDialogShowing(null)) {
				return;
			}
		}
	}

	/**
	 * index is the 1-based current step: the dot at index-2 belongs to the step just passed and is
	 * disabled. For index 1 the position is -1, so no dot changes; for index 3 dot 1 is disabled.
	 */
	private void updateUi(int textId, int actionId, int index) {
		mNoteTextView.setText(getStringWithID(textId));
		if (actionId != 0) {
			startAnimation(actionId);
		}
		int position = index - 2;
		if (position >= 0) {
			mVGBottomDots.getChildAt(position).setEnabled(false);
		}

		playSoundNotice(index);
	}

	/**
	 * The cue comes from the planned list at num-1, not from the reported action, so num must be
	 * between 1 and mDetectList.length; 0 plays nothing.
	 */
	private void playSoundNotice(int num) {
		if (num > 0) {
			if (mDetectList[num - 1] == 0) {
				if (mSoundNoticeOrNot) {
					mMediaPlayer.playAsset(mContext, "notice_blink.mp3", true);
				}
			} else if (mDetectList[num - 1] == 1) {
				if (mSoundNoticeOrNot)
					mMediaPlayer.playAsset(mContext, "notice_nod.mp3", true);
			} else if (mDetectList[num - 1] == 2) {
				if (mSoundNoticeOrNot)
					mMediaPlayer.playAsset(mContext, "notice_mouth.mp3", true);
			} else if (mDetectList[num - 1] == 3) {
				if (mSoundNoticeOrNot)
					mMediaPlayer.playAsset(mContext, "notice_yaw.mp3", true);
			}
		}
	}

	private String getStringWithID(int id) {
		return getResources().getString(id);
	}

	/**
	 * When a dialog is already up, a non-null message replaces its text, so showDialog updates the
	 * open dialog instead of stacking a second one.
	 */
	private boolean isDialogShowing(String message) {
		if (ocrAlertDialog != null && ocrAlertDialog.isShowing()) {
			if (message != null)
				ocrAlertDialog.setMsg(message);
			return true;
		}
		return false;
	}

	/**
	 * count + 1 becomes updateUi's step index. For example, action 1 with count 1 shows the nod
	 * prompt, disables dot 0 and cues the sound for mDetectList[1].
	 */
	private void onLivenessDetectCallBack(int action, int count) {

		if (action == 0) { // 眨眼
			updateUi(R.string.note_blink, R.raw.raw_detect_blink, count + 1);

		} else if (action == 1) { // 点头
			updateUi(R.string.note_nod, R.raw.raw_detect_nod, count + 1);

		} else if (action == 2) { // 张嘴
			updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, count + 1);

		} else if (action == 3) { // 摇头
			updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, count + 1);

		} else if (action == 4) { // 动作完成
			updateTheLastStepUI(mVGBottomDots);

		} else if (action == 5) {
			showDialog("追踪目标丢失");

		} else if (action == 7) { // 无需处理

		} else if (action == 8) { // 移除检测等待UI

			removeDetectWaitUI();

		} else if (action == -1000) { // 异常
			String msg = "未知异常";

			switch (count) { // 异常代码
			case 1002:
				msg = "未获取到图片数据";
				break;
			case 1003:
				msg = "内部错误";
				break;
			case 1004:
				msg = "包名绑定错误";
				break;
			case 1005:
				msg = "sdk初始化失败,模型加载失败";
				break;

			}
			Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			onErrorHappen();
		}
	}

	public void onErrorHappen() {
		finish();
	}

	private void hideIndicateView() {
		if (mGvView != null) {
			mGvView.setVisibility(View.GONE);
		}
		if (mVGBottomDots != null) {
			mVGBottomDots.setVisibility(View.GONE);
		}
		if (mNoteTextView != null) {
			mNoteTextView.setVisibility(View.GONE);
		}
	}

	private void showIndicateView() {
		if (mGvView != null) {
			mGvView.setVisibility(View.VISIBLE);
		}
		if (mVGBottomDots != null) {
			mVGBottomDots.setVisibility(View.VISIBLE);
		}
		if (mNoteTextView != null) {
			mNoteTextView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps audio silent when returning to a screen that still shows the retry dialog.
		if (isDialogShowing(null))
			mMediaPlayer.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMediaPlayer.stop();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the fragment reference makes later setLivenessState calls do nothing; both
		// dialogs are dismissed while the window still exists.
		cameraOverlapFragment = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		ocrAlertDialogClose();
		dismissDialog();
	}

	private void updateTheLastStepUI(final ViewGroup vgBottomDots) {
		// After the last step, audio is released and the prompts are hidden, leaving the camera
		// view alone.
		mMediaPlayer.release();
		hideIndicateView();

	}

	private void showDialog(final String msg) {

		// The detector stops before the dialog check, so a repeat interruption also stops it but
		// only changes the open dialog's text.
		setLivenessState(true);

		if (isDialogShowing(msg)) {
			return;
		}
		// Re-enabling every dot resets the shown progress, because a retry restarts from the first
		// step.
		if (mDetectList.length >= 1) {
			for (int i = 0; i < mDetectList.length; i++) {
				View bottomView = mVGBottomDots.getChildAt(i);
				if (bottomView != null) {
					bottomView.setEnabled(true);
				}
			}
		}

		hideIndicateView();

		ocrAlertDialog = new OcrAlertDialog(mContext, msg, new OcrAlertDialog.OcrAlertDialogListener() {
			@Override
			public void onClick(View view) {
				// The retry path restores the prompts, resets the detector and replays step one;
				// the detector reset appears both here and inside restartAnimationAndLiveness.
				showIndicateView();
				restartAnimationAndLiveness();
				setLivenessState(false);
			}
		});
		// The dialog is built and assigned first but is not shown if the activity is finishing, so
		// ocrAlertDialogClose can still clear it.
		if (((Activity) mContext).isFinishing()) {
			return;
		}
		ocrAlertDialog.show();
		mMediaPlayer.release();

	}

	public void ocrAlertDialogClose() {
		if (ocrAlertDialog != null) {
			if (ocrAlertDialog.isShowing()) {
				ocrAlertDialog.dismiss();
			}
			ocrAlertDialog = null;
		}
	}

	/**
	 * Resets the detector, marks dot 0 pending, and shows the first step's prompt again.
	 */
	private void restartAnimationAndLiveness() {
		setLivenessState(false);

		if (mDetectList.length >= 1) {
			mVGBottomDots.getChildAt(0).setEnabled(true);
		}

		mMediaPlayer.release();

		// Calls updateUi with index 1, so no dot is disabled and the cue for the first planned
		// step plays.
		removeDetectWaitUI();
	}

	private void setLivenessState(boolean stop) {
		if (stop) {
			if (cameraOverlapFragment != null) {
				cameraOverlapFragment.stopDetector();
			}
		} else {
			if (cameraOverlapFragment != null) {
				cameraOverlapFragment.resetDetector();
			}
		}
	}

	private void removeDetectWaitUI() {

		// Reads the first planned action, so mDetectList needs at least one entry; a code outside
		// 0–3 leaves the UI unchanged.
		switch (mDetectList[0]) {
		case 0:
			updateUi(R.string.note_blink, R.raw.raw_detect_blink, 1);
			break;
		case 1:
			updateUi(R.string.note_nod, R.raw.raw_detect_nod, 1);
			break;
		case 2:
			updateUi(R.string.note_mouth, R.raw.raw_detect_mouth, 1);
			break;
		case 3:
			updateUi(R.string.note_yaw, R.raw.raw_detect_yaw, 1);
			break;
		}
	}

	/**
	 * Success needs code "200000", res_code "200", citizen_result and face_result both 2000, and
	 * photo_score of at least 45; a score of 44.9 fails with the low-confidence message. A missing
	 * photo_score makes getDouble throw, which the catch reports as a failure.
	 */
	private void dataAnalysis(String result) {
		try {
			Log.e("fff", "dataAnalysis()==result=" + result);
			JSONObject response = new JSONObject(result);
			if (response.optString("code").equals("200000")) {
				JSONObject data = response.optJSONObject("data");
				JSONObject judgment = data.optJSONObject("judgment");

				if (judgment.optString("res_code").equals("200")) {
					if (judgment.optInt("citizen_result") == 2000) {
						if (judgment.optInt("face_result") == 2000) {
							// 人脸比对通过
							if (judgment.getDouble("photo_score") >= 45) {
								skipResultActivity(true, "认证成功", result);
							} else {
								skipResultActivity(false, "活体照片与身份证照片置信度过低", result);
							}
						} else {
							skipResultActivity(false, judgment.optString("photo_result"), result);
						}
					} else {
						skipResultActivity(false, judgment.optString("id_no_result"), result);
					}

				} else {
					// For a non-200 res_code the message comes from error_message when that key
					// exists, otherwise from message.
					String mess;
					if (judgment.has("error_message")) {
						mess = judgment.optString("error_message");
					} else {
						mess = judgment.optString("message");
					}
					skipResultActivity(false, mess, result);
				}
			} else {
				skipResultActivity(false, response.optString("message"), result);
			}
		} catch (JSONException e) {
			skipResultActivity(false, e.toString(), result);
		}
	}

	private void skipResultActivity(boolean resultFlag, String msg, String result) {

	}

	private ProgressDialog m_Dialog;

	/**
	 * Creates the progress dialog once; if one exists but is no longer showing, it is discarded
	 * and the method recurses to build a fresh one.
	 */
	private void showProgressDialog() {
		if (m_Dialog == null) {
			m_Dialog = ProgressDialog.show(LivenessActivity.this, "请等待...", "正在校验...", true);
		} else {
			if (!m_Dialog.isShowing()) {
				m_Dialog.dismiss();
				m_Dialog = null;
				showProgressDialog();
			}
		}
	}

	private void dismissDialog() {
		if (m_Dialog != null) {
			m_Dialog.dismiss();
			m_Dialog = null;
		}
	}

	private void refreshFaceAuthCl(Object result) {

		// Returns name and cardNo with result code 177 and sets the verify-name flag to "1" before
		// finishing.
		Intent intent = new Intent();

		intent.putExtra("name", name);
		intent.putExtra("cardNo", cardNo);
		setResult(177, intent);

		UserPrefs.setVerifyNameFlag("1");

		finish();
	}

	public void showErrorMessage(Integer serviceNo, String errMsg) {
		// Returns errMsg under "reason" with result code 178 and finishes.
		Intent intent = new Intent();

		intent.putExtra("reason", errMsg);
		setResult(178, intent);
		finish();
	}

}
