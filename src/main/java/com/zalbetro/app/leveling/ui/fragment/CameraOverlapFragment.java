/*
 * Supplies an overlay view with a centered oval outline on a dark background and keeps a flag for
 * whether detection is running. stopDetector and resetDetector only set that flag and do not touch
 * the drawn view.
 */
package com.zalbetro.app.leveling.ui.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 活体检测相机层。相机预览和检测由活体检测SDK完成，这里只显示人脸框，并记录检测是否在进行
 */
public class CameraOverlapFragment extends Fragment {
    /**
     * Starts true, so detection counts as running from creation until stopDetector is called.
     */
    private boolean mDetecting = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code, so no layout is inflated and container is not used.
        return new FaceOutlineView(getActivity());
    }

    /**
     * 暂停检测
     */
    public void stopDetector() {
        mDetecting = false;
    }

    /**
     * 重新开始检测
     */
    public void resetDetector() {
        mDetecting = true;
    }

    /**
     * An oval face outline in the middle of a dark background.
     */
    private static class FaceOutlineView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mOval = new RectF();

        FaceOutlineView(Context context) {
            super(context);
            setBackgroundColor(Color.DKGRAY);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.WHITE);
            // A 4dp stroke converted to pixels, for example 12 px at density 3.
            mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The oval is 60% of the view width wide and 1.3 times that tall, centered: a 1000 by
            // 2000 view gives w 600, h 780 and a box from 200,610 to 800,1390.
            float w = getWidth() * 0.6f;
            float h = w * 1.3f;
            mOval.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            canvas.drawOval(mOval, mPaint);
        }
    }
}
