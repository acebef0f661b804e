/*
 * Explains a transfer to the app's pay account. It shows that account and the user's own account,
 * both read from UserPrefs, and lets each be copied to the clipboard with one tap. It also shows a
 * tip whose warning part is coloured red.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.AppUtils;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.base.BaseActivity;

/**
 * 支付宝转账说明页面
 */
public class AliTransferAccountExplainActivity extends BaseActivity implements View.OnClickListener {
	private TextView	mAlipayAccount;
	private TextView	mUserAccount;
	private TextView	mCopyAlipayAccount;
	private TextView	mCopyUserAccount;
	private TextView	mTransferTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.onCreateView(R.layout.activity_ali_transfer_account);

	}

	@Override
	protected void findWidgets() {
		mAlipayAccount = this.findView(R.id.alipay_account);
		mUserAccount = this.findView(R.id.user_account);

		mTransferTip = this.findView(R.id.third);

		mCopyAlipayAccount = this.findView(R.id.copy_alipay_account);
		mCopyUserAccount = this.findView(R.id.copy_user_account);

	}

	@Override
	protected void initListener() {
		mCopyAlipayAccount.setOnClickListener(this);
		mCopyUserAccount.setOnClickListener(this);
	
	}

	@Override
	protected void initComponent() {

		// Each label is the fixed "账号：" prefix followed by the stored value; a null value would
		// appear as the text "null" through string concatenation.
		mAlipayAccount.setText("账号："+UserPrefs.getAliPayAccount());
		mUserAccount.setText("账号："+UserPrefs.getUserAccount());
		mTransferTip.setText(getTransferTip());
	
	}

private SpannableStringBuilder getTransferTip() {
	String text = "复制您的代练宝账号,在支付宝填好转账金额后,务必在备注内粘贴代练宝登录账号,否则无法到账";
	String keyword = "务必";
	// The keyword must stay inside text. Otherwise indexOf returns -1 and setSpan rejects the
	// negative start.
	int index = text.indexOf(keyword);
	// With this text the keyword starts at index 22 and the text is 44 characters long, so
	// characters 22 to 43 are red. SPAN_EXCLUSIVE_INCLUSIVE also colours anything later appended
	// at the end.
	SpannableStringBuilder style = new SpannableStringBuilder(text);
	// highlight from the keyword to the end of the text
	style.setSpan(new ForegroundColorSpan(Color.RED), index, text.length(),
			Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	return style;
}

	@Override
	public void onClick(View v) {
		// Each copy button copies the same UserPrefs value its label shows and gives the same
		// toast; clicks from any other view fall to default and do nothing.
		switch (v.getId()) {
		case R.id.copy_alipay_account:
			AppUtils.copyToClipboard(AliTransferAccountExplainActivity.this, UserPrefs.getAliPayAccount());
			ToastUtils.showToast("账号已复制");
			break;
		case R.id.copy_user_account:
			AppUtils.copyToClipboard(AliTransferAccountExplainActivity.this, UserPrefs.getUserAccount());
			ToastUtils.showToast("账号已复制");
			break;

		default:
			break;
		}
	}

	
}
