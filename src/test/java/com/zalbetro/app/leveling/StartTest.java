/*
 * Covers the app's start from the launcher: the privacy-policy dialog, the permission prompt and
 * the round trip through the settings app, the forced-update gate, the hand-off to the main screen
 * and what that start stores, the error dialog and its retry when nothing answers at the server's
 * address, and the logging of a crash on another thread. Each start builds SplashActivity from the
 * manifest's launcher intent, then builds MainActivity from the intent the splash fired, because
 * Robolectric only records started activities.
 */
package com.zalbetro.app.leveling;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.zalbetro.app.leveling.base.tools.FileHelper;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.http.HttpProxyInvocation;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.SplashActivity;
import com.zalbetro.app.leveling.ui.widget.PermissionSettingDialog;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * Asserts that the launcher intent targets SplashActivity, so a manifest change fails here and
     * not in a later step.
     */
    private SplashActivity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * Storage alone is enough for the splash to go on, as the settings round trip below shows.
     */
    private static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static MainActivity waitForMain(Activity splash) {
        // The one-element array lets the lambda keep the intent it polled, since a lambda cannot
        // assign a local; getNextStartedActivity removes the intent it returns, so it has to be
        // kept on the poll that finds it.
        Intent[] started = new Intent[1];
        waitFor("MainActivity", () -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, started[0]).setup().get();
    }

    @Test
    public void startShowsTheServersOrdersOnTheHomeTab() {
        grantPermissions();
        SplashActivity splash = launch();
        click(lastDialog().findViewById(R.id.fancybtn_dialog_privacy_policy_close_confirm));
        assertTrue(UserPrefs.isPravicyPolicyConfirmed());

        MainActivity main = waitForMain(splash);
        // The splash finishes itself once it has handed over to the main screen.
        assertTrue(splash.isFinishing());
        assertEquals("Home", main.getTabHost().getCurrentTabTag());
        ListView rows = main.findViewById(R.id.lv_home_order_list);
        waitFor("home rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        assertEquals("青铜到黄金 快速上分", text(rows.getAdapter().getView(0, null, rows), R.id.tv_item_common_title));

        // What the start stored for the screens that read it later.
        assertEquals("wx0000000000000000", UserPrefs.getWxappid());
        assertTrue(FileHelper.readCacheFile(main, "cacheFile.f").contains("王者"));
    }

    @Test
    public void lateForcedUpdateKeepsTheStart() {
        // The store holds back the forced-update answer; even so, the splash must show the update
        // dialog without its cancel button and never move on.
        server.store.forcedUpdateDelay = 600;
        grantPermissions();
        SplashActivity splash = launch();
        click(lastDialog().findViewById(R.id.fancybtn_dialog_privacy_policy_close_confirm));
        waitFor("the forced update", () -> lastDialog().findViewById(R.id.fbtn_update_confirm) != null);
        assertEquals(View.GONE, lastDialog().findViewById(R.id.fbtn_update_cancel).getVisibility());
        // Null means the splash fired no activity, so the late update still held back the main
        // screen.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void confirmedPolicyIsNotAskedAgainAndRefusedPermissionAsksForSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The device's settings app, which shows this app's details page.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.getPackageName(), null));
        // Registers an activity for the details intent so that it resolves in Robolectric's
        // package manager.
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.InstalledAppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, settingsApp);

        // With the policy already confirmed, no privacy dialog shows, so the first dialog is the
        // permission one, because storage is not granted.
        UserPrefs.setPravicyPolicyConfirm(true);
        // The controller is kept so that the same activity can be taken through a stop and restart
        // later.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Dialog first = lastDialog();
        assertTrue(first instanceof PermissionSettingDialog && first.isShowing());

        // Cancel while still refused: asked again.
        click(first.findViewById(R.id.tv_cancel));
        Dialog second = lastDialog();
        // A fresh dialog object, not the first one shown again.
        assertNotSame(first, second);
        assertTrue(second instanceof PermissionSettingDialog && second.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        click(second.findViewById(R.id.to_setting));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data is a package: URI naming this app, which is what makes the settings app open
        // this app's details page.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());

        // The user allows it in the settings and comes back: the start goes on.
        grantPermissions();
        // Leaving for the settings and coming back is replayed as pause, stop, restart, start and
        // resume; on that return the splash finds the permission granted and proceeds.
        controller.pause().stop().restart().start().resume();
        waitForMain(splash);
    }

    @Test
    public void deadServerShowsTheErrorDialogWhoseRetryLoadsAgain() throws Exception {
        MainActivity main = mainWithTheServerDown();

        // The dead address is replaced by the live server's before the retry, so only the retry's
        // request can succeed; 5 is the row count the test expects from the live store.
        System.setProperty(HttpProxyInvocation.SERVER_PROPERTY, server.base());
        click(lastDialog().findViewById(R.id.retry));
        ListView rows = main.findViewById(R.id.lv_home_order_list);
        waitFor("home rows after retry", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
    }

    @Test
    public void errorDialogClosedWithTheBackKeyComesBackAtTheNextError() throws Exception {
        MainActivity main = mainWithTheServerDown();
        Dialog first = lastDialog();
        // Back closes the dialog; idling the looper runs the dismissal so that isShowing turns
        // false.
        first.onBackPressed();
        shadowOf(main.getMainLooper()).idle();
        assertFalse(first.isShowing());

        // The next tab's load fails too: its error dialog shows.
        main.getTabHost().setCurrentTabByTag("Order");
        // The condition requires a different dialog object, so the dismissed first dialog does not
        // count even if it were shown again.
        waitFor("the next error dialog", () -> lastDialog() != first && lastDialog().findViewById(R.id.retry) != null
                && lastDialog().isShowing());
    }

    /** The main screen started while nothing answers at the server's address, once its error dialog shows. */
    private static MainActivity mainWithTheServerDown() throws Exception {
        // Starting and then stopping a server gives an address where nothing listens, so the main
        // screen's requests fail to connect.
        StubServer dead = StubServer.start(0);
        dead.stop();
        System.setProperty(HttpProxyInvocation.SERVER_PROPERTY, dead.base());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the error dialog", () -> lastDialog() != null && lastDialog().findViewById(R.id.retry) != null
                && lastDialog().isShowing());
        return main;
    }

    @Test
    public void crashOnABackgroundThreadIsLoggedAndEndsTheProcess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The log is the app's private file named crash; deleting it first makes its presence
        // afterwards evidence of this crash alone.
        File log = app.getFileStreamPath("crash");
        log.delete();
        // Clears Robolectric's record of killed processes so that wasKilled reflects only this
        // test.
        ShadowProcess.clearKilledProcesses();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker failed");
        });
        worker.start();
        // Waits up to 10 seconds for the thread to die; its uncaught exception must both be
        // written to the log and end the process.
        worker.join(10000);
        assertTrue(log.exists() && new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("worker failed"));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
