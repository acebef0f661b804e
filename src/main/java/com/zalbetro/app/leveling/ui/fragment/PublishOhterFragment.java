/*
 * Shows a web page in an XWebView whose address carries the app ID and the current session token.
 * asyncRetrive and refreshFromParent build the same address at call time, so each load uses the
 * session that is current at that moment.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.base.BaseFragment;
import com.zalbetro.app.leveling.ui.widget.XWebView;

public class PublishOhterFragment extends BaseFragment {
    private XWebView mXWebView;

    public static final PublishOhterFragment newInstance() {
        PublishOhterFragment fragment = new PublishOhterFragment();
        // The bundle holds no values and only gives the fragment a non-null arguments object.
        Bundle bundle = new Bundle(1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview, container, false);
        return super.createView(v);
    }

    @Override
    protected void findWidgets() {
        mXWebView = findView(R.id.wv_common_webview_fragment);
    }

    @Override
    protected void asyncRetrive() {
        String url = "https://api.leveling.example:8319/view/dl/dl_fd.html?appId=YOUR_APP_ID&dlbToken=" + UserPrefs.getSession();
        mXWebView.showWebPage(url);
    }

    /**
     * Lets a parent reload the page, for example after the session token changed, without waiting
     * for asyncRetrive.
     */
    public void refreshFromParent() {
        String url = "https://api.leveling.example:8319/view/dl/dl_fd.html?appId=YOUR_APP_ID&dlbToken=" + UserPrefs.getSession();
        mXWebView.showWebPage(url);
    }
}
