/*
 * Shows the masked real name and ID number that were saved in UserPrefs, and offers a link that
 * opens an advanced real-name page in WebViewActivity.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.base.tools.ExtrasBuilder;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.base.BaseActivity;

import java.util.List;

public class MyAuthenticateSuccessActivity extends BaseActivity {
	private TextView tvUerRealname;
	private TextView tvUserCard;
	private TextView mSeniorAuthenticate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_my_info_authenticate_result);
	}
	
	@Override
	protected void findWidgets() {
		tvUerRealname = findView(R.id.tv_my_realname);
		tvUserCard = findView(R.id.tv_my_card);
		mSeniorAuthenticate = findView(R.id.senior_authenticate);
	}
	
	@Override
	protected void initListener() {
		super.initListener();
		mSeniorAuthenticate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page gets the current session token, app id and platform as query
				// parameters; WebViewActivity receives the address under the "URL" extra and a
				// page title under "title".
				String url = "https://dl.m.app-portal.example/view/dl/realNameAdvanced.html" + "?token=" + UserPrefs.getSession() + "&appId="
						+ "YOUR_APP_ID" + "&appType=android";
				List<ExtrasBuilder.KeyValue> extras = ExtrasBuilder.create().put("URL", url).put("title", "高级实名认证").getParams();
				ActivityNavigator.startActivityWithExtras(MyAuthenticateSuccessActivity.this, WebViewActivity.class, extras);
			}
		});
	}
	
	@Override
	protected void initComponent() {
		// Values are already masked when stored, so they are shown as read.
		tvUerRealname.setText(UserPrefs.getUserRealName());
		tvUserCard.setText(UserPrefs.getUserCard());
	}
}
