/*
 * Shows a web page in an XWebView, loading the address passed in the launching intent's "URL"
 * extra, with a back control that closes the screen.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XWebView;

public class ActiveSignUpActivity extends BaseActivity {
	
	private XWebView mXWebView;

	public ActiveSignUpActivity() {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_active_sign_up);
	}

	@Override
	protected void findWidgets() {
		// excuteOther dereferences mXWebView, so this lookup must run before that hook.
		mXWebView = findView(R.id.wv_common_webview);
	}

	@Override
	protected void initComponent() {
		
	}

	@Override
	protected void initListener() {
		findViewById(R.id.toBack).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActiveSignUpActivity.this.finish();
			}
		});
	}

	@Override
	protected void excuteOther() {
		String url = getIntent().getStringExtra("URL");
		mXWebView.showWebPage(url);
	}

}
