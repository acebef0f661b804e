/*
 * Static helpers that build an Intent and start an activity, either an explicit target class with
 * optional extras or an implicit system action such as Wi-Fi settings, viewing a URL, the image
 * picker or the camera. The result-returning variants deliver the outcome to onActivityResult of
 * the Activity or Fragment that started them, tagged with the given request code.
 * startActivityWithExtras links to ExtrasBuilder: it walks the builder's KeyValue list in order
 * and passes each pair to putExtraValue, which picks the putExtra overload from the value's
 * runtime type.
 */
package com.zalbetro.app.leveling.base.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class ActivityNavigator {

    public static <T> void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void startActivityWithStringExtra(Context context, Class<?> cls, String extraName, String extraValue) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(extraName, extraValue);
        context.startActivity(intent);
    }

    /**
     * The cast unboxes extraValue, so a null Long throws NullPointerException before anything
     * starts; the extra is stored as a primitive long, readable with getLongExtra.
     */
    public static void startActivityWithLongExtra(Context context, Class<?> cls, String extraName, Long extraValue) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(extraName, (long) extraValue);
        context.startActivity(intent);
    }

    /**
     * Behaves exactly like startActivityWithStringExtra, to which it delegates unchanged.
     */
    public static void startActivityWithExtra(Context context, Class<?> cls, String extraName, String extraValue) {
        startActivityWithStringExtra(context, cls, extraName, extraValue);
    }

    public static void startActivityWithSerializable(Context context, Class<?> cls, String extraName, Serializable extraValue) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(extraName, extraValue);
        context.startActivity(intent);
    }

    public static void startActivityWithParcelable(Context context, Class<?> cls, String extraName, Parcelable extraValue) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(extraName, extraValue);
        context.startActivity(intent);
    }

    /**
     * Pairs are applied in list order and the Intent keeps one value per key, so a key repeated in
     * the list ends up with its last value. putExtraValue skips pairs with a null key or value.
     */
    public static void startActivityWithExtras(Context context, Class<?> cls, List<ExtrasBuilder.KeyValue> extrasList) {
        Intent intent = new Intent(context, cls);
        for (ExtrasBuilder.KeyValue extras : extrasList) {
            putExtraValue(intent, extras.key, extras.value);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * The Intent is built against the fragment's host activity, so the fragment must be attached.
     * The result comes back to this fragment's onActivityResult.
     */
    public static void startFragmentForResult(Fragment fragment, Class<? extends Activity> cls, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), cls), requestCode);
    }

    public static void startActivityForResultWithExtra(Activity activity, Class<?> cls, String extraName, String extraValue, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra(extraName, extraValue);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openWifiSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Uri.parse does not validate the text. If no installed activity handles the resulting Uri,
     * startActivity throws ActivityNotFoundException.
     */
    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Data and type are set together because setType alone clears the data Uri and setData
        // alone clears the type.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static void captureImage(Activity activity, int requestCode, String filename) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full-size photo to this file in the
        // external cache dir instead of returning a thumbnail in the result.
        Uri imageUri = Uri.fromFile(new File(activity.getExternalCacheDir(), filename));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Returns silently when key or value is null, and throws IllegalArgumentException for any type
     * other than the listed boxed scalars, boxed arrays, String and String[]. Boxed values and
     * boxed arrays match putExtra(String, Serializable), because reference widening is preferred
     * over unboxing in overload resolution, so they are stored as Serializable objects. An
     * Integer[] is therefore read back with getSerializableExtra, not getIntArrayExtra.
     */
    private static void putExtraValue(Intent intent, String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Boolean[]) {
            intent.putExtra(key, (Boolean[]) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof String[]) {
            intent.putExtra(key, (String[]) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Integer[]) {
            intent.putExtra(key, (Integer[]) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Long[]) {
            intent.putExtra(key, (Long[]) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Double[]) {
            intent.putExtra(key, (Double[]) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Float[]) {
            intent.putExtra(key, (Float[]) value);
        } else {
            throw new IllegalArgumentException("Not support data Type!");
        }
    }
}
