/*
 * Drives the whole app from one JUnit method. The server's address goes through a system property
 * before any activity exists. Each next activity is built by hand from the intent its predecessor
 * fired, because Robolectric records started activities instead of launching them. The main looper
 * is idled in polling loops, because posted work only runs when it is idled. The last screen is
 * measured and drawn at the display size that the configured qualifiers give.
 */
package com.zalbetro.app.leveling;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbetro.app.leveling.service.http.HttpProxyInvocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, not a test: starts the replacement server, then the app as Android would
 * (manifest, Application, launcher intent) under Robolectric, confirms the privacy policy and the
 * permissions as a user would, lets it reach its first screen after the splash, prints the texts on
 * that screen and writes a screenshot of it. Run it with the README's run command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        // The property is set before the splash is built, so the app's first request already goes
        // to the replacement server.
        System.setProperty(HttpProxyInvocation.SERVER_PROPERTY, server.base());
        System.out.println("replacement server on " + server.base());

        Application app = RuntimeEnvironment.getApplication();
        // Granting both permissions up front keeps the start from stopping at a permission prompt,
        // so the latest dialog after setup is the privacy policy.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is resolved from the manifest's launcher intent rather than named
        // here, so the run follows whatever the manifest declares.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println("started " + launch.getComponent().getClassName());

        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.fancybtn_dialog_privacy_policy_close_confirm);
        confirm.performClick();
        System.out.println("privacy policy confirmed");

        Intent next = null;
        // Polls for up to 20 seconds in 20 ms steps, idling the main looper each round so that
        // posted work and replies from background threads can run, until the splash fires its next
        // activity; if none comes, next stays null and the following build fails.
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        Activity first = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // There is no completion signal to wait for, so a fixed 3 seconds of idling lets the first
        // screen load its data before it is captured.
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }

        View root = first.getWindow().getDecorView();
        System.out.println("first screen: " + first.getClass().getName());
        int width = first.getResources().getDisplayMetrics().widthPixels;
        int height = first.getResources().getDisplayMetrics().heightPixels;
        // A decor view that is not attached to a real window has no size, so it is measured and
        // laid out at exactly the display's pixel size (360 by 640 dp times the density) before
        // its texts are read and it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path comes from the screenshot system property, with target/first-screen.png as the
        // default, resolved against the working directory.
        File file = new File(System.getProperty("screenshot", "target/first-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
        server.stop();
    }

    /**
     * Prints the non-empty text of each visible TextView in depth-first order, buttons and edit
     * fields included as subclasses; a view that is not VISIBLE is skipped together with all of
     * its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
