/*
 * Image view that loads a picture from a URL and, when tapped, opens the web view screen with a
 * linked page URL. Only the four-argument constructor stores the context and URLs, registers the
 * click handler and starts the load. Views built from the layout constructors have none of these
 * until the setters and asyncDowloadImage are called.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalbetro.app.leveling.R;
import com.zalbetro.app.leveling.base.tools.ActivityNavigator;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;

import org.apache.commons.lang.StringUtils;

public class FocusPicImage extends SmartImageView implements
        android.view.View.OnClickListener {
    private String picImgURL;
    private Context mContext;
    private String picContentURL;
    private String gameId;

    public FocusPicImage(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public FocusPicImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusPicImage(final Context context, final String picImgURL, final String picContentURL, final String gameId) {
        super(context);
        this.mContext = context;
        this.picImgURL = picImgURL;
        this.picContentURL = picContentURL;
        this.gameId = gameId;
        this.setOnClickListener(this);
        // Loads at once, so setting picImgURL later has no effect unless asyncDowloadImage is
        // called again.
        this.asyncDowloadImage();
    }

    public String getPicImgURL() {
        return this.picImgURL;
    }

    public void setPicImgURL(final String picImgURL) {
        this.picImgURL = picImgURL;
    }

    public String getPicContentURL() {
        return this.picContentURL;
    }

    public void setPicContentURL(final String picContentURL) {
        this.picContentURL = picContentURL;
    }

    public void asyncDowloadImage() {
        // The same background drawable is given for both resource arguments. FIT_XY then stretches
        // the picture to fill the view regardless of its aspect ratio.
        this.setImageUrl(this.picImgURL, R.drawable.home_auto_scrol_bg, R.drawable.home_auto_scrol_bg);
        this.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onClick(final View v) {
        // A null or empty content URL makes the tap do nothing. Otherwise the URL travels under
        // the "URL" extra key.
        if (StringUtils.isNotEmpty(this.picContentURL)) {
            ActivityNavigator.startActivityWithStringExtra(this.mContext, WebViewActivity.class, "URL", this.picContentURL);
        }

    }
}
