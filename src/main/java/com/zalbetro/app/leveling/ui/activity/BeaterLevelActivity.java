/*
 * Shows the user's beater level as a web page. The title is fixed and width-limited, and the page
 * address is built from a base URL, a path, the stored session token and the app id.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XWebView;

public class BeaterLevelActivity extends BaseActivity {
	
	private XWebView mXWebView;
	private TextView mTitleTxt;
	private ProgressBar mProgressBar;

	public BeaterLevelActivity() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_webview);
	}

	@Override
	protected void findWidgets() {
		mXWebView = findView(R.id.wv_common_webview);
		mTitleTxt = findView(R.id.tv_webview_title);
		mProgressBar = findView(R.id.probar_common_webview);
	}

	@Override
	protected void initComponent() {
		mTitleTxt.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.edit_evaluation_height));
		mTitleTxt.setText("打手等级");
	}

	@Override
	protected void excuteOther() {
		// The base ends in a slash, so appending "view/level.jsp" forms one path; the token and
		// the app id fill the two query placeholders in that order.
		String levelUrl = String.format("%sview/level.jsp?dlbToken=%s&appId=%s","https://api.example:8319/",
				UserPrefs.getSession(),"YOUR_APP_ID");
		mXWebView.showWebPage(levelUrl);
	}

}
