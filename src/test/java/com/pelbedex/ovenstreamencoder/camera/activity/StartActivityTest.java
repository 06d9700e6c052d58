/*
 * Checks the start screen's permission flow. An explanation dialog comes first, and its OK asks
 * for two permissions. When both are granted, a mode dialog starts the camera or screen broadcast
 * activity and finishes the start screen. If either is refused, a toast is shown and the screen
 * closes.
 */
package com.pelbedex.ovenstreamencoder.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.host.Hosting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void asksForPermissionsThenOpensTheChosenMode() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        // The explanation first; its OK asks the system.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_bt_positive).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Two permissions are asked for together.
        assertEquals(2, request.requestedPermissions.length);

        // They are granted in the shadow application as well as reported, so the second launch
        // below finds them already held.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant the latest dialog is the mode chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_mode_button).performClick();
        assertEquals(CameraBroadcastActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Starting a mode also finishes the start screen.
        assertTrue(activity.isFinishing());

        // Granted already: the modes come at once.
        StartActivity again = Robolectric.setupActivity(StartActivity.class);
        // With the permissions held, no explanation dialog appears, so the latest dialog is the
        // mode chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.screen_mode_button).performClick();
        assertEquals(ScreenBroadcastActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void refusedPermissionsCloseWithToast() {
        StartActivity activity = Robolectric.setupActivity(StartActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_bt_positive).performClick();
        // One denial among the two results is enough to refuse.
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        Hosting.pump(50);
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        // A refusal finishes the screen without offering the modes.
        assertTrue(activity.isFinishing());
    }
}
