/*
 * An ImageView that shows the first frame of a GIF stored as a raw resource, decoded once into a
 * still bitmap with no animation.
 */
package com.zalbetro.app.leveling.ui.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * 活体检测动作提示图，显示动作GIF的第一帧
 */
public class LFGifView extends ImageView {

    public LFGifView(Context context) {
        super(context);
    }

    public LFGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the GIF in the given raw resource and shows its first frame.
     */
    public void setMovieResource(int rawRes) {
        InputStream is = getResources().openRawResource(rawRes);
        try {
            // decodeStream returns null for data it cannot decode, which clears the image. The
            // finally block closes the stream either way.
            setImageBitmap(BitmapFactory.decodeStream(is));
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
