/*
 * Checks that the face-verification entry on the personal info screen first asks for the camera
 * when only storage is granted, showing no dialog, and then opens the real-name verification
 * dialog on the next tap once the camera is granted.
 */
package com.zalbetro.app.leveling;

import android.Manifest;

import com.zalbetro.app.leveling.ui.activity.MyInfoActivity;
import com.zalbetro.app.leveling.ui.widget.RealnameVerifyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNamePermissionTest extends AppTest {

    @Test
    public void faceVerificationWithoutCameraAsksForItFirst() {
        loggedIn("13900000103");
        // Only storage is granted, so only the camera is missing on the first tap; the request
        // still lists both permissions, camera first, under request code 161.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info.findViewById(R.id.tv_my_face_authentication));
        ShadowActivity.PermissionsRequest request = shadowOf(info).getLastRequestedPermission();
        assertEquals(161, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));
        // No dialog may appear while the permission request is pending; the verification dialog
        // has to wait for the grant.
        assertNull(lastDialog());

        // Allowed: the next tap opens the verification dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info.findViewById(R.id.tv_my_face_authentication));
        assertTrue(lastDialog() instanceof RealnameVerifyDialog && lastDialog().isShowing());
    }
}
