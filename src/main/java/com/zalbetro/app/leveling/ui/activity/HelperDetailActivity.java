/*
 * Shows a help article or a question page in an XWebView. It reads two optional parcelable extras,
 * "helperDetail" and "questionBean". When both are present, the help wins for both the title and
 * the page. When neither is present, the title stays unset and no page is loaded.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.service.entity.HelpBean;
import com.zalbetro.app.leveling.service.entity.QuestionBean;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.XWebView;

public class HelperDetailActivity extends BaseActivity {
	
	private XWebView mXWebView;
	private TextView mTitleTxt;
	private ProgressBar mProgressBar;
	private HelpBean mHelperBean;
	private QuestionBean questionBean;
	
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
		mHelperBean = getIntent().getParcelableExtra("helperDetail");
		questionBean = getIntent().getParcelableExtra("questionBean");
		// The title width is capped by a dimension resource, so long help names or question titles
		// cannot grow past it.
		mTitleTxt.setMaxWidth(getResources().getDimensionPixelSize(R.dimen.edit_evaluation_height));
		if (mHelperBean != null) {
			mTitleTxt.setText(mHelperBean.getHelpName());
		} else if (questionBean != null) {
			mTitleTxt.setText(questionBean.getTitle());
		}
	}

	@Override
	protected void excuteOther() {
		if (mHelperBean != null) {
			mXWebView.showWebPage(mHelperBean.getHelpDetailUrl());
		} else if (questionBean != null) {
			// A help bean supplies its own full URL, but a question page's address is built from a
			// fixed base and the question's rowId.
			String helperDetailUrl = String.format("%sview/dl/all_question_detail.html?rowId=%s",
					"http://api.example:8319/", questionBean.getRowId());
			mXWebView.showWebPage(helperDetailUrl);
		}
		
	}

}
