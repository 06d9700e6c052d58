/*
 * Drives the settings screen under Robolectric, opened in camera or screen mode through an intent
 * extra. The row() helper climbs from a value view to its clickable row, clicks it and returns the
 * dialog that opens. enter() then types into an input dialog, and choose() picks a radio label;
 * both confirm with the positive button. Results are read from the row's displayed text and from
 * the shared manager singleton. Other tests reach the licence screen and the about dialog by
 * finding their rows by label text.
 */
package com.pelbedex.ovenstreamencoder.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbedex.android.ovenlivesdk.OvenSize;
import com.pelbedex.ovenstreamencoder.camera.OvenStreamEncoderApp;
import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.host.Hosting;
import com.pelbedex.ovenstreamencoder.camera.manager.OvenLiveKitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;

    /**
     * The mode extra picks which rows and choices the screen offers.
     */
    private void open(String mode) {
        Intent intent = new Intent().putExtra(SettingActivity.ACTIVITY_MODE, mode);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any lookup.
        activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private String value(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the settings row that holds the view and returns the dialog it opens. */
    private Dialog row(View inRow) {
        View row = inRow;
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Hosting.pump(50);
        // The dialog that the click just opened is read back as the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    private Dialog row(int valueId) {
        return row(activity.findViewById(valueId));
    }

    /**
     * This is a depth-first search for a TextView whose text matches exactly. It returns the first
     * match in child order, or null when nothing matches.
     */
    private View text(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) return child;
            if (child instanceof ViewGroup) {
                View found = text((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types the value and confirms; true if the dialog took it. */
    private boolean enter(Dialog dialog, String input) {
        ((EditText) dialog.findViewById(R.id.dialog_one_input_edit)).setText(input);
        dialog.findViewById(R.id.dialog_base_bt_positive).performClick();
        Hosting.pump(50);
        // A refused value leaves the dialog open, so "not showing" means the value was taken.
        return !dialog.isShowing();
    }

    private void choose(Dialog dialog, String choice) {
        RadioGroup group = dialog.findViewById(R.id.dialog_radio_button_group);
        // The radio button is found by its label, so choices are named as the user sees them
        // rather than by index.
        text(group, choice).performClick();
        // Clicking a radio button alone does not save; the positive button does.
        dialog.findViewById(R.id.dialog_base_bt_positive).performClick();
        Hosting.pump(50);
    }

    @Test
    public void inputDialogsRefuseValuesOutOfRangeAndSaveThoseIn() {
        open(SettingActivity.ACTIVITY_MODE_CAMERA);
        OvenLiveKitManager manager = OvenLiveKitManager.getInstance();

        Dialog framerate = row(R.id.video_framerate_value);
        // 30.5 is refused with the frame-rate error toast.
        assertFalse(enter(framerate, "30.5"));
        assertEquals(activity.getString(R.string.error_video_framerate_input), ShadowToast.getTextOfLatestToast());
        // After the refusal the field shows the current value formatted to two decimals, "30.00".
        assertEquals("30.00", ((EditText) framerate.findViewById(R.id.dialog_one_input_edit)).getText().toString());
        assertTrue(enter(framerate, "15"));
        // An accepted 15 is displayed as "15.00fps".
        assertEquals("15.00fps", value(R.id.video_framerate_value));

        Dialog videoBitrate = row(R.id.video_bitrate_value);
        // 10001 is refused; 50 is accepted and stored in the manager as the integer 50.
        assertFalse(enter(videoBitrate, "10001"));
        assertEquals(activity.getString(R.string.error_video_bitrate_input), ShadowToast.getTextOfLatestToast());
        assertTrue(enter(videoBitrate, "50"));
        assertEquals(50, manager.getVideoBitrate());

        Dialog keyInterval = row(R.id.video_keyint_value);
        // A key interval of 0 is refused, while 600 is accepted and shown unchanged.
        assertFalse(enter(keyInterval, "0"));
        assertEquals(activity.getString(R.string.error_gop_input), ShadowToast.getTextOfLatestToast());
        assertTrue(enter(keyInterval, "600"));
        assertEquals("600", value(R.id.video_keyint_value));

        Dialog audioBitrate = row(R.id.audio_bitrate_value);
        assertFalse(enter(audioBitrate, "513"));
        // Both 513 and an empty field are refused. The toast is read after the empty try, so the
        // empty case gives the same audio bitrate error.
        assertFalse(enter(audioBitrate, ""));
        assertEquals(activity.getString(R.string.error_audio_bitrate_input), ShadowToast.getTextOfLatestToast());
        assertTrue(enter(audioBitrate, "32"));
        // An accepted 32 is displayed with its unit as "32kbps".
        assertEquals("32kbps", value(R.id.audio_bitrate_value));
    }

    @Test
    public void choiceDialogsSaveTheChoice() {
        // The size list is set before the screen opens, so the resolution dialog offers exactly
        // these two sizes.
        OvenStreamEncoderApp.setOvenSizeList(Arrays.asList(new OvenSize(640, 480), new OvenSize(1920, 1080)));
        open(SettingActivity.ACTIVITY_MODE_CAMERA);
        OvenLiveKitManager manager = OvenLiveKitManager.getInstance();

        choose(row(R.id.video_resolution_value), "1920 X 1080");
        // Choosing "1920 X 1080" stores an equal OvenSize in the manager and shows the same label.
        assertEquals(new OvenSize(1920, 1080), manager.getOvenSize());
        assertEquals("1920 X 1080", value(R.id.video_resolution_value));
        choose(row(R.id.video_facing_value), activity.getString(R.string.video_facing_rear));
        // The rear-facing label is saved as the camera's back-facing constant.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, manager.getCameraFacing());
        choose(row(R.id.video_landscape_value), activity.getString(R.string.video_orientation_landscape));
        assertEquals(activity.getString(R.string.video_orientation_landscape), value(R.id.video_landscape_value));
        choose(row(R.id.audio_samplerate_value), activity.getString(R.string.audio_samplerate_48000));
        // The 48000 label is stored as the integer sample rate.
        assertEquals(48000, manager.getAudioSamplerate());
        choose(row(R.id.audio_channel_value), activity.getString(R.string.audio_channel_mono));
        assertEquals(activity.getString(R.string.audio_channel_mono), value(R.id.audio_channel_value));
    }

    @Test
    public void screenModeOffersTheFixedSizesAndHidesTheFacing() {
        open(SettingActivity.ACTIVITY_MODE_SCREEN);
        // Screen mode has no camera to face, so both the facing row and its divider are gone.
        assertEquals(View.GONE, activity.findViewById(R.id.video_facing).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_facing_split).getVisibility());
        RadioGroup sizes = row(R.id.video_resolution_value).findViewById(R.id.dialog_radio_button_group);
        // Screen mode lists five fixed sizes, largest first, from 3840 X 2160 down to 640 X 360,
        // instead of the camera's size list.
        assertEquals(5, sizes.getChildCount());
        assertEquals("3840 X 2160", ((RadioButton) sizes.getChildAt(0)).getText().toString());
        assertEquals("640 X 360", ((RadioButton) sizes.getChildAt(4)).getText().toString());
    }

    @Test
    public void licenceScreenShowsTheLicencesAndGoesBack() {
        open(SettingActivity.ACTIVITY_MODE_CAMERA);
        // The licence row is found by its label. The dialog that row() returns is not used,
        // because this row starts an activity.
        row(text((ViewGroup) activity.getWindow().getDecorView(), activity.getString(R.string.open_source_license)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The licence activity is built from the intent that the click started.
        OpenSourceLicenseActivity licence = Robolectric.buildActivity(OpenSourceLicenseActivity.class, started).setup().get();
        String text = ((TextView) licence.findViewById(R.id.license_text)).getText().toString();
        assertTrue(text.contains("Apache License"));
        assertTrue(text.contains("GNU Lesser General Public License"));
        text((ViewGroup) licence.getWindow().getDecorView(), licence.getString(R.string.back)).performClick();
        // The back button finishes the licence screen.
        assertTrue(licence.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheLink() {
        open(SettingActivity.ACTIVITY_MODE_CAMERA);
        // The about row opens a dialog showing the app version.
        Dialog about = row(text((ViewGroup) activity.getWindow().getDecorView(), activity.getString(R.string.about)));
        assertEquals("Ver 1.0.3", ((TextView) about.findViewById(R.id.dialog_about_app_version)).getText().toString());
        about.findViewById(R.id.dialog_about_kit).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The kit entry starts a VIEW intent for the kit's web page.
        assertEquals(Uri.parse("https://sdk-vendor.example/kit/"), link.getData());
    }
}
