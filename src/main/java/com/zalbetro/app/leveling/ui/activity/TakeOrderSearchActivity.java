/*
 * Lets the user pick a keyword for searching taken orders, either typed in or chosen from saved
 * history. The keyword goes back to the caller as a RESULT_OK intent extra named "keyword", and
 * then the page finishes. initComponent fills the list from UserPrefs.getSearchHistory(). A typed
 * search is saved to history first, while picking a history row returns it without saving it
 * again. The clear button wipes the stored history and redraws the list from storage.
 */
package com.zalbetro.app.leveling.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.base.tools.ValidateUtils;
import com.zalbetro.app.leveling.ui.adapter.BaseQuickAdapter;
import com.zalbetro.app.leveling.ui.adapter.BaseViewHolder;
import com.zalbetro.app.leveling.ui.base.BaseActivity;
import com.zalbetro.app.leveling.ui.widget.FancyButton;
import com.zalbetro.app.leveling.ui.widget.NestedListView;

/**
 * @功能: 接单搜索
 */
public class TakeOrderSearchActivity extends BaseActivity implements View.OnClickListener {

    private EditText                       mSearchEt;
    private TextView                       mSearchOption;
    private NestedListView                   mSearchList;
    private FancyButton                mClearBtn;
    private BaseQuickAdapter<String> mBaseQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(R.layout.activity_take_order_search);
    }

    @Override
    protected void findWidgets() {
        mSearchEt = findView(R.id.et_take_order_search);
        mSearchOption = findView(R.id.tv_take_order_txt);
        mSearchList = findView(R.id.lv_take_order_search);
        mClearBtn = findView(R.id.fancybtn_take_order_search_clear);
    }

    @Override
    protected void initComponent() {
        mBaseQuickAdapter =
                new BaseQuickAdapter<String>(this, R.layout.item_take_order_search) {
                    @Override
                    public void convert(int position, BaseViewHolder holder, String searchInfo) {
                        holder.setText(R.id.tv_item_take_order_search, searchInfo);
                    }
                };
        mSearchList.setAdapter(mBaseQuickAdapter);
        // History is read once here; after that the list only changes when the clear button is
        // used, because typed searches finish the page.
        mBaseQuickAdapter.refreshGridOrListViews(UserPrefs.getSearchHistory());
    }

    @Override
    protected void initListener() {
        mSearchOption.setOnClickListener(this);
        mClearBtn.setOnClickListener(this);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action searches, as the button does (with its empty check), but
                // returning true consumes every editor action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onClick(mSearchOption);
                }
                return true;
            }
        });
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked keyword is returned unchanged and is not added to history again.
                String keyword = mBaseQuickAdapter.getItem(position);
                setResultData(keyword);
                finish();
            }
        });
    }

    /**
     * Only sets the result; both callers call finish() right afterwards so the caller receives it.
     */
    private void setResultData(String keyword) {
        Intent intent = new Intent();
        intent.putExtra("keyword", keyword);
        setResult(RESULT_OK, intent);
    }

    private void saveSearchData() {
        UserPrefs.addSearchHistory(mSearchEt.getText().toString());
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.tv_take_order_txt:
                    // If the field is empty, this check throws, so nothing is saved, no result is
                    // set and the page stays open; the catch shows the message.
                    ValidateUtils.checkEditTextNotEmpty(mSearchEt, "请输入搜索内容");
                    saveSearchData();
                    setResultData(mSearchEt.getText().toString());
                    finish();
                    break;
                case R.id.fancybtn_take_order_search_clear:
                    // The list is reloaded from UserPrefs after clearing, so it shows what is
                    // actually stored instead of being emptied directly.
                    UserPrefs.clearSearchHistory();
                    mBaseQuickAdapter.refreshGridOrListViews(UserPrefs.getSearchHistory());
                    break;
            }
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
        }
    }

}
