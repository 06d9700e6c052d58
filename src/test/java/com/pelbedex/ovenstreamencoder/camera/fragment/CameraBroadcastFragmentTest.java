/*
 * Runs the camera broadcast screen under Robolectric with host devices installed. Before each test
 * the activity is built, its window is shown and the camera preview is awaited. After each test
 * the shared manager singleton is released, so every test starts from the same state. The tests
 * cover the sizes the preview publishes and the URL and key panel with its saved preferences. They
 * also cover the history list backed by the database, and a real broadcast to a local RTMP server
 * whose recorded FLV tags are inspected. The rest cover a refused connection, flash and camera
 * switching, filters on the preview and encoder, leaving on a second back press, and rotation.
 */
package com.pelbedex.ovenstreamencoder.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelbedex.android.ovenlivesdk.OvenSize;
import com.pelbedex.android.ovenlivesdk.camera.OvenCameraView;
import com.pelbedex.android.ovenlivesdk.gles.FullFrameRect;
import com.pelbedex.android.ovenlivesdk.gles.Texture2dProgram;
import com.pelbedex.ovenstreamencoder.camera.OvenStreamEncoderApp;
import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.activity.CameraBroadcastActivity;
import com.pelbedex.ovenstreamencoder.camera.db.DBHelper;
import com.pelbedex.ovenstreamencoder.camera.host.HostDevices;
import com.pelbedex.ovenstreamencoder.camera.host.Hosting;
import com.pelbedex.ovenstreamencoder.camera.host.RtmpServer;
import com.pelbedex.ovenstreamencoder.camera.manager.OvenLiveKitManager;
import com.pelbedex.ovenstreamencoder.camera.object.HistoryObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraBroadcastFragmentTest {
    private ActivityController<CameraBroadcastActivity> controller;
    private CameraBroadcastActivity activity;
    private OvenCameraView cameraView;

    @Before
    public void startCameraScreen() {
        HostDevices.install();
        // Clearing the size list lets the preview fill it from the camera, as the first test
        // checks.
        OvenStreamEncoderApp.setOvenSizeList(null);
        controller = Robolectric.buildActivity(CameraBroadcastActivity.class).setup();
        activity = controller.get();
        Hosting.showWindow(activity);
        cameraView = activity.findViewById(R.id.camera_view);
        // Tests start only once the preview runs, waiting at most 5000 ms.
        Hosting.await("the preview", 5000, cameraView::isCameraPreviewing);
    }

    @After
    public void release() {
        // The manager is a singleton, so without this its state would carry into the next test.
        OvenLiveKitManager.getInstance().release();
    }


    private SharedPreferences preferences() {
        // This preferences file holds the last URL and key that the input panel saved.
        return activity.getSharedPreferences("preference_key", Context.MODE_PRIVATE);
    }

    @Test
    public void previewShowsAndPublishesTheCameraSizes() {
        List<OvenSize> sizes = OvenStreamEncoderApp.getOvenSizeList();
        assertTrue(sizes.contains(new OvenSize(1280, 720)));
        assertTrue(sizes.contains(new OvenSize(1920, 1080)));
        // The saved 1280x720 at a fixed 30 fps, from the camera's own lists; the front camera by
        // default.
        Camera camera = ReflectionHelpers.getField(cameraView, "_camera");
        // The camera's preview width is the saved 1280.
        assertEquals(1280, camera.getParameters().getPreviewSize().width);
        int[] fps = new int[2];
        camera.getParameters().getPreviewFpsRange(fps);
        // Preview frame rates are in thousandths of a frame per second, so a range of 30000 to
        // 30000 is a fixed 30 fps.
        assertEquals(30000, fps[0]);
        assertEquals(30000, fps[1]);
        // Camera id 1 is the front camera opened by default; id 0 is the back camera, as the
        // switch test shows.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void inputPanelSavesUrlAndKeyAndRefusesAnEmptyField() {
        Hosting.enterDestination(activity, "rtmp://example.invalid/live", "key1");
        assertEquals("rtmp://example.invalid/live", preferences().getString("last_rtmp_url", ""));
        assertEquals("key1", preferences().getString("last_stream_key", ""));

        Hosting.enterDestination(activity, "rtmp://example.invalid/other", "");
        // An empty key is refused with the start error toast.
        assertEquals(activity.getString(R.string.error_broadcast_start), ShadowToast.getTextOfLatestToast());
        // After the refusal the saved URL is still the earlier one, and the input panel stays
        // open.
        assertEquals("rtmp://example.invalid/live", preferences().getString("last_rtmp_url", ""));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.url_input_layout).getVisibility());
    }

    @Test
    public void urlHistoryListsPicksDeletesAndRefreshes() {
        Hosting.enterDestination(activity, "rtmp://a.invalid/live", "first");
        Hosting.enterDestination(activity, "rtmp://b.invalid/live", "second");
        Hosting.click(activity, R.id.url_history);
        ListView list = activity.findViewById(R.id.history_list);
        // The history loads from the database before the list is read.
        Hosting.pump(100);
        // Both saved destinations are listed.
        assertEquals(2, list.getAdapter().getCount());
        // Newest first.
        assertEquals("rtmp://b.invalid/live", ((HistoryObject) list.getAdapter().getItem(0)).getRtmpUrl());

        View row = list.getAdapter().getView(1, null, list);
        // Clicking the older entry, at position 1, fills both inputs with its URL and key.
        list.performItemClick(row, 1, list.getAdapter().getItemId(1));
        assertEquals("rtmp://a.invalid/live", ((EditText) activity.findViewById(R.id.input_rtmp_url)).getText().toString());
        assertEquals("first", ((EditText) activity.findViewById(R.id.input_stream_key)).getText().toString());

        Hosting.click(activity, R.id.url_history);
        // The id of the newest entry is kept so its removal from the database can be checked.
        int deleted = ((HistoryObject) list.getAdapter().getItem(0)).getId();
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_history_delete).performClick();
        // The delete button removes the entry from both the list and the database.
        assertEquals(1, list.getAdapter().getCount());
        assertNull(new DBHelper(activity).getHistory(deleted));

        // This entry is written straight to the database, so the list shows it only after a
        // refresh, bringing the count back to 2.
        new DBHelper(activity).addHistory(new HistoryObject(0, "today", "rtmp://c.invalid/live", "third"));
        // What the layout calls once pulled down (its animation needs native graphics to end).
        SwipeRefreshLayout refresh = activity.findViewById(R.id.history_refresh);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void broadcastSendsVideoAndAudioThenStops() throws Exception {
        // The server is closed when the block ends, after its recording has been read.
        try (RtmpServer server = new RtmpServer("camera")) {
            Hosting.enterDestination(activity, RtmpServer.url(), "camkey");
            Hosting.click(activity, R.id.broadcast);
            // The timer row shows once the broadcast is live, waiting at most 10 s.
            Hosting.await("the broadcast", 10000, () -> activity.findViewById(R.id.broadcast_time_layout).isShown());
            Chronometer chronometer = activity.findViewById(R.id.broadcast_chronometer);
            Hosting.pump(3000);
            // After 3 s the chronometer no longer ends in 00:00; its text is the failure message.
            assertFalse(chronometer.getText().toString(), chronometer.getText().toString().endsWith("00:00"));
            Hosting.click(activity, R.id.broadcast);
            Hosting.await("the stop", 5000, () -> !activity.findViewById(R.id.broadcast_time_layout).isShown());

            // The recording is read under the stream key used above.
            List<RtmpServer.Tag> tags = server.recording("camkey");
            // FLV tag type 9 is video and 8 is audio. Offset 13 is 5 bytes of video tag header, 6
            // bytes of the AVC configuration record, and the 2-byte SPS length.
            RtmpServer.Tag avc = tags.stream().filter(t -> t.type == 9 && t.isSequenceHeader()).findFirst().get();
            assertEquals(0x67, avc.body[13] & 0xff);  // the SPS, after the record's header
            assertTrue(tags.stream().anyMatch(t -> t.type == 8 && t.isSequenceHeader()));
            // These are last times indexed by tag type; 10 slots cover types 8 and 9.
            long[] last = new long[10];
            int video = 0;
            for (RtmpServer.Tag t : tags) {
                // Sequence headers are left out of the time-order check.
                if (t.isSequenceHeader()) continue;
                // Time may repeat within a stream but never decrease.
                assertTrue("time goes back in stream " + t.type, t.time >= last[t.type]);
                last[t.type] = t.time;
                if (t.type == 9) {
                    video++;
                    // One NAL unit, its Annex-B start code turned into a 4-byte length.
                    assertEquals(t.body.length - 9, (t.body[5] & 0xff) << 24 | (t.body[6] & 0xff) << 16 | (t.body[7] & 0xff) << 8 | (t.body[8] & 0xff));
                    // A tag counts as a key frame exactly when its NAL type, the low 5 bits of
                    // byte 9, is 5.
                    assertEquals(t.isKeyFrame(), (t.body[9] & 0x1f) == 5);
                }
            }
            // About 3 s of broadcast should give more than 30 video frames.
            assertTrue("video frames: " + video, video > 30);
            assertTrue(tags.stream().anyMatch(RtmpServer.Tag::isKeyFrame));
        }
    }

    @Test
    public void refusedConnectionShowsItsMessage() {
        // Port 1 on the local host refuses the connection.
        Hosting.enterDestination(activity, "rtmp://127.0.0.1:1/live", "nokey");
        Hosting.click(activity, R.id.broadcast);
        // The error dialog can appear up to 10 s after the click.
        Hosting.await("the message", 10000, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one_text);
        assertEquals("Connection failed. Please check your input URL.", message.getText().toString());
        // A failed connection also ends the broadcast, and the timer row hides.
        Hosting.await("the stop", 5000, () -> !activity.isBroadcasting());
        assertFalse(activity.findViewById(R.id.broadcast_time_layout).isShown());
    }

    @Test
    public void flashTurnsOnAndOffAndTheCameraSwitches() {
        Hosting.click(activity, R.id.flash);
        Camera camera = ReflectionHelpers.getField(cameraView, "_camera");
        // The flash button puts the camera in torch mode, and a second press turns it off.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(activity.getManager().isTurnedOnFlash());
        Hosting.click(activity, R.id.flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        Hosting.click(activity, R.id.camera_switch);
        // The switch reopens the camera, so the test waits until the back camera is previewing.
        Hosting.await("the back camera", 5000, () -> cameraView.isCameraPreviewing()
                && cameraView.getCurrentCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK);
        // The back camera's id 0 is now open, and the manager records the new facing.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, activity.getManager().getCameraFacing());
    }

    @Test
    public void filterShowsItsNameAndAppliesToPreviewAndBroadcast() throws Exception {
        Hosting.click(activity, R.id.filter);
        TextView name = activity.findViewById(R.id.filter_text);
        RecyclerView strip = activity.findViewById(R.id.frg_filter_list);
        // The third item in the strip, at position 2, is the filter whose name the label must
        // show.
        strip.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(activity.getString(R.string.filter_2), name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());

        FullFrameRect preview = ReflectionHelpers.getField(cameraView._cameraView, "mFullScreen");
        // The preview's program changes after the click, so it is awaited rather than read at
        // once.
        Hosting.await("the preview's program", 3000,
                () -> preview.getProgram().getProgramType() == Texture2dProgram.ProgramType.TEXTURE_EXT_BW2);

        // Back closes the filter picker.
        activity.onBackPressed();
        Hosting.pump(100);
        // The closed picker takes its pages with it.
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof FilterFragment.ViewFragment));
        try (RtmpServer server = new RtmpServer("filter")) {
            Hosting.enterDestination(activity, RtmpServer.url(), "filterkey");
            Hosting.click(activity, R.id.broadcast);
            Hosting.await("the broadcast", 10000, () -> activity.findViewById(R.id.broadcast_time_layout).isShown());
            // The encoder's full-frame rect exists only while broadcasting, so null is checked
            // before its program.
            Hosting.await("the encoder's program", 10000, () -> {
                FullFrameRect encoder = ReflectionHelpers.getField(cameraView, "_FullScreen");
                return encoder != null && encoder.getProgram().getProgramType() == Texture2dProgram.ProgramType.TEXTURE_EXT_BW2;
            });
            // The broadcast is stopped before the server closes.
            Hosting.click(activity, R.id.broadcast);
        }
    }

    @Test
    public void backTwiceLeaves() {
        activity.onBackPressed();
        // The first back press only shows the exit toast and keeps the screen.
        assertEquals(activity.getString(R.string.app_finish), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // The second back press finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rotationRecreatesTheScreenOnce() {
        RuntimeEnvironment.setQualifiers("+land");
        // Switching the qualifiers to landscape and then reporting the configuration change makes
        // the activity recreate itself.
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        Hosting.pump(200);
        assertNotSame(activity, CameraBroadcastActivity.getInstance());
        // The static instance now points to a new activity, and the old one is destroyed.
        assertTrue(activity.isDestroyed());
    }
}
