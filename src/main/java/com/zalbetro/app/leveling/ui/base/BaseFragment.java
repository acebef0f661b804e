/*
 * Mirrors BaseActivity for fragments. createView stores the root so findView can search it, then
 * runs the same hooks in the same order, without the handler or permission steps. A subclass has
 * to pass its inflated root through createView before any call to findView.
 */
package com.zalbetro.app.leveling.ui.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.zalbetro.app.leveling.base.constants.ErrorCodes;
import com.zalbetro.app.leveling.base.tools.ToastUtils;
import com.zalbetro.app.leveling.base.tools.UserPrefs;

/**
 * 所有Fragment的基类: createView 保存根布局后依次调用各个初始化钩子.
 */
public class BaseFragment extends Fragment {

    protected View mView;

    protected View createView(View root) {
        mView = root;
        findWidgets();
        initComponent();
        initListener();
        asyncRetrive();
        excuteOther();
        return root;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // mView stays null until createView runs, so calling this earlier throws
        // NullPointerException.
        return (T) mView.findViewById(id);
    }

    protected void findWidgets() {
    }

    protected void initComponent() {
    }

    protected void initListener() {
    }

    protected void asyncRetrive() {
    }

    protected void excuteOther() {
    }

    protected void retryRetrive() {
        asyncRetrive();
    }

    protected void showErrorMessage(Integer code, String message) {
        if (code != null && code == ErrorCodes.CODE_6002) {
            UserPrefs.clearSession();
        }
        ToastUtils.showToast(message);
    }
}
