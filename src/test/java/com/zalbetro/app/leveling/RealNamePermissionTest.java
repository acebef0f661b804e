package com.zalbetro.app.leveling;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.MyInfoActivity;
import com.zalbetro.app.leveling.ui.activity.SplashActivity;
import com.zalbetro.app.leveling.ui.widget.PermissionSettingDialog;
import com.zalbetro.app.leveling.ui.widget.RealnameVerifyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNamePermissionTest extends AppTest {

    @Test
    public void refusedPermissionAtStartOffersSettingsAndIsCheckedAgainOnReturn() {
        Application app = RuntimeEnvironment.getApplication();
        // The device's settings app, which shows this app's details page.
        Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", app.getPackageName(), null));
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.InstalledAppDetails";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(details, settingsApp);

        UserPrefs.setPravicyPolicyConfirm(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Dialog first = lastDialog();
        assertTrue(first instanceof PermissionSettingDialog && first.isShowing());

        // Cancel while still refused: asked again.
        click(first.findViewById(R.id.tv_cancel));
        Dialog second = lastDialog();
        assertNotSame(first, second);
        assertTrue(second instanceof PermissionSettingDialog && second.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        click(second.findViewById(R.id.to_setting));
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());

        // The user allows it in the settings and comes back: the start goes on.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller.pause().stop().restart().start().resume();
        Intent[] started = new Intent[1];
        waitFor("MainActivity", () -> (started[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void faceVerificationWithoutCameraAsksForItFirst() {
        loggedIn("13900000103");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info.findViewById(R.id.tv_my_face_authentication));
        ShadowActivity.PermissionsRequest request = shadowOf(info).getLastRequestedPermission();
        assertEquals(161, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        assertNull(lastDialog());

        // Allowed: the next tap opens the verification dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info.findViewById(R.id.tv_my_face_authentication));
        assertTrue(lastDialog() instanceof RealnameVerifyDialog && lastDialog().isShowing());
    }
}
