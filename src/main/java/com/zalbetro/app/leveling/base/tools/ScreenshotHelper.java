/*
 * Captures the current window as a bitmap from the decor view's drawing cache, and saves bitmaps
 * as JPEG files in a folder at the external storage root. Each saved file is announced to the
 * media scanner so the gallery can list it.
 */
package com.zalbetro.app.leveling.base.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotHelper {

    public static boolean saveBitmapToGallery(Context context, Bitmap bitmap) {
        boolean isSuccess = true;
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "exampleuser";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            // mkdir creates only this one directory level. If it fails, the failure surfaces as
            // the IOException from opening the stream, and the method returns false.
            appDir.mkdir();
        }
        // The file is named after the current millisecond, so two saves in the same millisecond
        // write to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            // The scan broadcast is sent after the stream is closed whenever no IOException
            // occurred, even if compress returned false.
            Uri uri = Uri.fromFile(file);
            //通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
        } catch (IOException e) {
            isSuccess = false;
            e.printStackTrace();
        }
        if (isSuccess) {
            return true;
        }
        return false;
    }


    /**
     * The bitmap takes the decor view's measured size, so the view must already be laid out;
     * before layout the drawing cache can be null.
     */
    public static Bitmap captureScreen(Activity context){
        View cv = context.getWindow().getDecorView();
        //设置是否可以进行绘图缓存
        cv.setDrawingCacheEnabled(true);
        //强制构建绘图缓存
        cv.buildDrawingCache();
        //根据绘图缓存创建位图
        Bitmap bitmap = Bitmap.createBitmap(cv.getDrawingCache(), 0, 0, cv.getMeasuredWidth(), cv.getMeasuredHeight());
        //清除绘图缓存
        cv.setDrawingCacheEnabled(false);
        cv.destroyDrawingCache();
        return bitmap;
    }
}
