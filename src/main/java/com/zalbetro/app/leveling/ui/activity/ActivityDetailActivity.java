/*
 * Opens an activity's detail page in an XWebView. The activity id from the intent, a fixed app id
 * and the stored session token become query parameters, which are appended to the detail endpoint.
 * The resulting address is loaded directly as a page.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.entity.ActivityDetailBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XWebView;
import com.loopj.android.http.RequestParams;

public class ActivityDetailActivity extends BaseActivity implements
		View.OnClickListener {
	
	private XWebView mWebView;
	private Long activityId;
	private ActivityDetailBean activityDetailBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_activity_detail);
	}

	@Override
	protected void findWidgets() {
		mWebView = findView(R.id.xwv_activity_detail);

	}

	@Override
	protected void initComponent() {
		// A missing "activityId" extra falls back to -1, and asyncRetrive then sends it as the
		// string "-1".
		activityId = getIntent().getLongExtra("activityId", -1L);
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void asyncRetrive() {

		RequestParams params = new RequestParams();
		params.put("activityId", "" + activityId);
		params.put("appId", "YOUR_APP_ID");
		params.put("dlbToken", UserPrefs.getSession());

		// RequestParams.toString joins the pairs as key=value separated by &, giving a query like
		// activityId=42&appId=...&dlbToken=....
		String url = "https://api.example:8319/getActivityDetail?" + params.toString();
		mWebView.showWebPage(url);
	}
}
