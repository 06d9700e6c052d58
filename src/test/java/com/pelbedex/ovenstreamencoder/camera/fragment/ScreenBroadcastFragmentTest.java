/*
 * Robolectric tests for the screen broadcast screen and its notification service, each test
 * starting from a freshly built ScreenBroadcastActivity. Before each test the host devices are
 * installed, the activity is set up and its window is marked shown. The helpers answer the
 * screen-capture consent and read the notification's elapsed time by inflating its remote views.
 * The tests cover a full broadcast to a local RTMP recorder checked through the recorded FLV tags,
 * the notification timer's restarts, a refused consent, and the settings dialog that stops a live
 * broadcast. After each test the shared OvenLiveKitManager is released.
 */
package com.pelbedex.ovenstreamencoder.camera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.activity.ScreenBroadcastActivity;
import com.pelbedex.ovenstreamencoder.camera.activity.SettingActivity;
import com.pelbedex.ovenstreamencoder.camera.host.HostDevices;
import com.pelbedex.ovenstreamencoder.camera.host.Hosting;
import com.pelbedex.ovenstreamencoder.camera.host.RtmpServer;
import com.pelbedex.ovenstreamencoder.camera.manager.OvenLiveKitManager;
import com.pelbedex.ovenstreamencoder.camera.nofitication.NotificationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenBroadcastFragmentTest {
    private ScreenBroadcastActivity activity;

    @Before
    public void startScreenMode() {
        // The devices are registered before the activity is built, so they already exist while it
        // is set up.
        HostDevices.install();
        activity = Robolectric.buildActivity(ScreenBroadcastActivity.class).setup().get();
        Hosting.showWindow(activity);
    }

    @After
    public void release() {
        // The manager comes from a static getInstance, so without this release its state would
        // carry into the next test.
        OvenLiveKitManager.getInstance().release();
    }


    /** Starts a broadcast and answers the screen-capture consent. */
    private void broadcast(boolean allow) {
        // The click makes the activity ask for consent with a start-for-result; the answer is sent
        // back against that same recorded intent, with RESULT_OK and a projection token when
        // allowed, or RESULT_CANCELED with no data when refused.
        Hosting.click(activity, R.id.broadcast);
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = allow ? HostDevices.screenCaptureConsent() : null;
        shadowOf(activity).receiveResult(consent.intent, allow ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        Hosting.pump(100);
    }

    private Notification notification() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Only the first posted notification is read; null means none is posted, which the tests
        // use as the service having ended.
        return notifications.isEmpty() ? null : notifications.get(0);
    }

    private String notificationTime() {
        Notification notification = notification();
        if (notification == null) return null;
        // Inflating the RemoteViews under a throwaway parent gives a real view tree, so the text
        // reads as it would be displayed.
        View content = notification.contentView.apply(activity, new FrameLayout(activity));
        return ((TextView) content.findViewById(R.id.broadcast_time)).getText().toString();
    }

    @Test
    public void broadcastsTheScreenWithItsNotificationThenStops() throws Exception {
        // No destination has been entered yet, so the broadcast must be refused with an error
        // toast instead of asking for consent.
        Hosting.click(activity, R.id.broadcast);
        assertEquals(activity.getString(R.string.error_broadcast_start), ShadowToast.getTextOfLatestToast());

        try (RtmpServer server = new RtmpServer("screen")) {
            Hosting.enterDestination(activity, RtmpServer.url(), "screenkey");
            // Entering the destination also stores the key under last_stream_key in the
            // preference_key file.
            assertEquals("screenkey", activity.getSharedPreferences("preference_key", Context.MODE_PRIVATE)
                    .getString("last_stream_key", ""));
            broadcast(true);
            Hosting.await("the broadcast", 10000, () -> activity.findViewById(R.id.broadcast_time_layout).isShown());
            // The timer must reach two seconds, so the notification is being refreshed and not
            // only posted once.
            Hosting.await("the notification's time", 5000, () -> "00:00:02".equals(notificationTime()));
            Hosting.click(activity, R.id.broadcast);
            Hosting.await("the stop", 5000, () -> notificationTime() == null);
            assertFalse(activity.isBroadcasting());

            // In FLV, type 9 is video and 8 is audio; the recording must hold a video sequence
            // header, at least one audio data tag and more than 20 video frames.
            List<RtmpServer.Tag> tags = server.recording("screenkey");
            assertTrue(tags.stream().anyMatch(t -> t.type == 9 && t.isSequenceHeader()));
            assertTrue(tags.stream().anyMatch(t -> t.type == 8 && !t.isSequenceHeader()));
            assertTrue(tags.stream().filter(t -> t.type == 9 && !t.isSequenceHeader()).count() > 20);
        }
    }

    /**
     * The parceled size of the remote views shows whether each timer update adds actions to them
     * or replaces them.
     */
    private int notificationViewsSize() {
        Parcel parcel = Parcel.obtain();
        notification().contentView.writeToParcel(parcel, 0);
        int size = parcel.dataSize();
        parcel.recycle();
        return size;
    }

    @Test
    public void notificationTimeRestartsOnEachStartAndEndsWithTheService() {
        // The service is only created, not bound or started, so the test calls its broadcast
        // methods directly.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        service.startBroadcast();
        Hosting.await("the first second", 3000, () -> "00:00:01".equals(notificationTime()));
        // A second start while running resets the timer to zero.
        service.startBroadcast();
        Hosting.await("the restart", 2000, () -> "00:00:00".equals(notificationTime()));
        service.stopBroadcast();
        service.startBroadcast();
        Hosting.await("the next second", 3000, () -> "00:00:01".equals(notificationTime()));
        int size = notificationViewsSize();
        Hosting.await("the seconds after", 3000, () -> "00:00:03".equals(notificationTime()));
        // The size at the first second must equal the size at the third, so per-second updates do
        // not make the notification grow.
        assertEquals(size, notificationViewsSize());
        controller.destroy();
        Hosting.pump(1500);
        assertNull(notification());
    }

    @Test
    public void refusedConsentStopsWithToast() {
        // The consent is refused, so this destination is never connected to; it only lets the
        // broadcast get as far as asking.
        Hosting.enterDestination(activity, "rtmp://127.0.0.1:1/live", "key");
        broadcast(false);
        assertEquals("Screen capture permission was not allowed.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isBroadcasting());
        assertEquals(null, notificationTime());
    }

    @Test
    public void settingsWhileBroadcastingAskFirstAndStopTheBroadcast() throws Exception {
        try (RtmpServer server = new RtmpServer("screen-settings")) {
            Hosting.enterDestination(activity, RtmpServer.url(), "settingskey");
            broadcast(true);
            Hosting.await("the broadcast", 10000, activity::isBroadcasting);
            Hosting.click(activity, R.id.setting);
            TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_one_text);
            assertEquals(activity.getString(R.string.question_settings), question.getText().toString());
            // Confirming the dialog must stop the broadcast and open the settings in screen mode.
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_bt_positive).performClick();
            Hosting.pump(100);
            assertFalse(activity.isBroadcasting());
            Intent settings = shadowOf(activity).getNextStartedActivity();
            assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
            assertEquals(SettingActivity.ACTIVITY_MODE_SCREEN, settings.getStringExtra(SettingActivity.ACTIVITY_MODE));
        }
    }
}
