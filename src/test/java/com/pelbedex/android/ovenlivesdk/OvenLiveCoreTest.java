/*
 * Robolectric tests of OvenLiveCore sessions. Each session's callback appends a short string per
 * event to events; the tests then advance the main looper or stream to a live RtmpServer and
 * assert on those strings and on what the server recorded. HostDevices.install runs before each
 * test, and release frees whatever session a test left in session. Covered are the builder's
 * required parameters per source type, a single initialization with periodic reports, the
 * timestamps and volume of a microphone stream, a camera preview that waits for its surface, the
 * codes reported for failed and dropped connections, and parcel round trips of the quality
 * objects.
 */
package com.pelbedex.android.ovenlivesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.AudioFormat;
import android.os.Looper;
import android.os.Parcel;
import android.view.ViewGroup;

import com.pelbedex.android.ovenlivesdk.camera.OvenCameraView;
import com.pelbedex.android.ovenlivesdk.destination.DestinationUrl;
import com.pelbedex.android.ovenlivesdk.quality.AudioQuality;
import com.pelbedex.android.ovenlivesdk.quality.VideoQuality;
import com.pelbedex.ovenstreamencoder.camera.host.HostDevices;
import com.pelbedex.ovenstreamencoder.camera.host.Hosting;
import com.pelbedex.ovenstreamencoder.camera.host.RtmpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OvenLiveCoreTest {
    /**
     * An ordered log of callback events. Start entries carry their code, and stop entries carry
     * the code and the info text, e.g. "stop 2 Disconnected from server".
     */
    private final List<String> events = new ArrayList<>();
    private OvenLiveCore session;

    private final OvenLiveCore.Callback callback = new OvenLiveCore.Callback() {
        @Override public void onInitialized(OvenLiveCore s, int what, String info) { events.add("initialized"); }
        @Override public void onStartPreview(OvenLiveCore s, int what, String info) { events.add("preview"); }
        // Preview stops are not recorded, so no test can see them.
        @Override public void onStopPreview(OvenLiveCore s, int what, String info) { }
        @Override public void onStartBroadcast(OvenLiveCore s, int what, String info) { events.add("start " + what); }
        @Override public void onStopBroadcast(OvenLiveCore s, int what, String info) { events.add("stop " + what + " " + info); }
        @Override public void onReport(OvenLiveCore s) { events.add("report"); }
    };

    @Before
    public void devices() {
        HostDevices.install();
    }

    @After
    public void release() {
        if (session != null) session.release();
    }

    /**
     * 44.1 kHz stereo at 64000 bit/s; only the volume differs between tests.
     */
    private static AudioQuality audio(int volume) {
        return new AudioQuality.Builder().setSampleRate(OvenLiveDefine.AUDIO_SAMPLERATE_44100).setBitRate(64000)
                .setChannelLayout(AudioFormat.CHANNEL_IN_STEREO).setVolumeLevel(volume).build();
    }

    private OvenLiveCore microphone(String url, int volume) throws IllegalAccessException {
        return new OvenLiveCore.Builder().setSource(OvenLiveDefine.SOURCE_TYPE_MIC)
                .setDestination(new DestinationUrl(url)).setAudioQuality(audio(volume))
                .setSessionCallback(callback).build();
    }

    /**
     * Passes only if build throws IllegalArgumentException naming the missing parameter, e.g.
     * "Please, set the Source parameter".
     */
    private static void refused(OvenLiveCore.Builder builder, String message) throws IllegalAccessException {
        try {
            builder.build();
            fail("built without: " + message);
        } catch (IllegalArgumentException e) {
            assertEquals("Please, set the " + message + " parameter", e.getMessage());
        }
    }

    @Test
    public void builderChecksTheParametersOfEachSourceType() throws IllegalAccessException {
        DestinationUrl to = new DestinationUrl("rtmp://127.0.0.1/live/key");
        VideoQuality video = new VideoQuality.Builder().setResolution(OvenLiveDefine.VIDEO_RESOLUTION_720P).build();
        // Source, destination and audio quality are each left out in turn, and each one alone
        // makes the build fail.
        refused(new OvenLiveCore.Builder().setDestination(to).setAudioQuality(audio(20)), "Source");
        refused(new OvenLiveCore.Builder().setSource(OvenLiveDefine.SOURCE_TYPE_MIC).setAudioQuality(audio(20)), "Destination");
        refused(new OvenLiveCore.Builder().setSource(OvenLiveDefine.SOURCE_TYPE_MIC).setDestination(to), "AudioQuality");
        refused(new OvenLiveCore.Builder().setSource(OvenLiveDefine.SOURCE_TYPE_CAMARA_AND_MIC).setDestination(to)
                .setAudioQuality(audio(20)), "VideoQuality");
        // A camera source that has both qualities still needs a camera view.
        refused(new OvenLiveCore.Builder().setSource(OvenLiveDefine.SOURCE_TYPE_CAMARA_AND_MIC).setDestination(to)
                .setVideoQuality(video).setAudioQuality(audio(20)), "LiveCameraView");
        refused(new OvenLiveCore.Builder().setSource(OvenLiveDefine.SOURCE_TYPE_SCREEN_AND_MIC).setDestination(to)
                .setAudioQuality(audio(20)), "VideoQuality");
        // A screen source needs no view: with both qualities it builds.
        assertNotNull(new OvenLiveCore.Builder().setSource(OvenLiveDefine.SOURCE_TYPE_SCREEN_AND_MIC).setDestination(to)
                .setVideoQuality(video).setAudioQuality(audio(20)).build());
    }

    @Test
    public void sessionIsInitializedOnceAndReportsEverySecondUntilReleased() throws IllegalAccessException {
        session = microphone("rtmp://127.0.0.1/live/key", 20);
        session.start();
        // The second start must not trigger another initialization.
        session.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(1, events.stream().filter("initialized"::equals).count());
        assertEquals(4, events.stream().filter("report"::equals).count());
        session.release();
        // After release, three more seconds of looper time must add no report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(4, events.stream().filter("report"::equals).count());
    }

    @Test
    public void microphoneBroadcastReachesTheServerAtTheVolumeSet() throws Exception {
        try (RtmpServer server = new RtmpServer("microphone")) {
            // Volume 0 starts the stream muted; it is raised to 10 after about a second.
            session = microphone(RtmpServer.url() + "/mic", 0);
            assertTrue(session.broadcastStart());
            Hosting.await("the start", 5000, () -> events.contains("start 0"));
            Hosting.pump(1000);
            session.setVolumeLevel(10);
            Hosting.pump(1000);
            session.broadcastStop();
            Hosting.await("the stop", 5000, () -> events.contains("stop 0 Broadcast Stop"));

            List<RtmpServer.Tag> tags = server.recording("mic");
            // Every recorded tag must be audio, which is FLV tag type 8.
            assertTrue(tags.stream().allMatch(t -> t.type == 8));
            assertTrue(tags.get(0).isSequenceHeader());
            // The sound starts at time 0 and moves on with each packet.
            List<RtmpServer.Tag> sound = tags.subList(tags.size() > 2 && tags.get(1).isSequenceHeader() ? 2 : 1, tags.size());
            assertEquals(0, sound.get(0).time);
            for (int i = 1; i < sound.size(); i++) assertTrue("audio at " + sound.get(i).time, sound.get(i).time > sound.get(i - 1).time);
            // Muted first (every sample zero), then the 8000 tone at half volume, still a smooth wave.
            for (int i = 2; i < sound.get(0).body.length; i++) assertEquals(0, sound.get(0).body[i]);
            RtmpServer.Tag last = sound.get(sound.size() - 1);
            // The last tag must come after 1500 ms, well past the volume change at about 1000 ms.
            assertTrue("last audio at " + last.time, last.time > 1500);
            // The body past its first two bytes is read as 4-byte stereo frames, and only the left
            // sample of each frame is kept.
            short[] left = new short[(last.body.length - 2) / 4];
            // Little-endian 16-bit: the low byte is masked to 0..255, and the high byte keeps its
            // sign through the shift. For example, bytes 0x10 and 0x27 give 10000.
            for (int i = 0; i < left.length; i++) left[i] = (short) ((last.body[2 + 4 * i] & 0xff) | last.body[3 + 4 * i] << 8);
            int peak = 0;
            for (int i = 1; i < left.length - 1; i++) {
                peak = Math.max(peak, Math.abs(left[i]));
                // A second difference under 40 means no jump between neighbouring samples. The
                // loop skips the first and last samples, which also leaves them out of the peak.
                assertTrue("sample " + i, Math.abs(left[i + 1] - 2 * left[i] + left[i - 1]) < 40);
            }
            assertTrue("peak " + peak, peak > 3900 && peak <= 4000);
        }
        // Out-of-range levels are clamped: 25 reads back as AUDIO_VOLUME_MAX and -3 as
        // AUDIO_VOLUME_MUTE.
        session.setVolumeLevel(25);
        assertEquals(OvenLiveDefine.AUDIO_VOLUME_MAX, session.getVolumeLevel());
        session.setVolumeLevel(-3);
        assertEquals(OvenLiveDefine.AUDIO_VOLUME_MUTE, session.getVolumeLevel());
    }

    @Test
    public void cameraPreviewAskedForBeforeItsSurfaceStartsWithTheSurface() throws IllegalAccessException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OvenCameraView view = new OvenCameraView(activity);
        // On screen, but with no room yet: no surface, and no preview size to fit.
        activity.setContentView(view, new ViewGroup.LayoutParams(0, 0));
        Hosting.pump(100);
        session = new OvenLiveCore.Builder().setSource(OvenLiveDefine.SOURCE_TYPE_CAMARA_AND_MIC)
                .setDestination(new DestinationUrl("rtmp://127.0.0.1/live/key")).setAudioQuality(audio(20))
                .setVideoQuality(new VideoQuality.Builder().setResolution(OvenLiveDefine.VIDEO_RESOLUTION_720P).build())
                .setCameraView(view).setSessionCallback(callback).build();
        // The preview is requested while the view still has no surface.
        session.previewStart();
        Hosting.pump(200);
        // Giving the view room creates its surface, and the preview event must then arrive without
        // another previewStart.
        view.getLayoutParams().width = view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.requestLayout();
        Hosting.await("the preview", 5000, () -> events.contains("preview"));
        assertTrue(session.isPreviewing());
    }

    @Test
    public void failedConnectionIsReportedWithItsCode() throws IllegalAccessException {
        // The connection to port 1 on localhost is expected to fail and be reported as stop code
        // 1000 with "Other network error".
        session = microphone("rtmp://127.0.0.1:1/live/key", 20);
        session.broadcastStart();
        Hosting.await("the failure", 10000, () -> events.contains("stop 1000 Other network error"));
        assertTrue(!session.isBroadcating());
    }

    @Test
    public void serverGoneMidStreamIsReportedWithItsCode() throws Exception {
        // Not in a try block, because the test closes the server itself partway through the
        // stream.
        RtmpServer server = new RtmpServer("gone");
        session = microphone(RtmpServer.url() + "/gone", 20);
        session.broadcastStart();
        Hosting.await("the start", 5000, () -> events.contains("start 0"));
        Hosting.pump(1000);
        // Closing the server after a second of streaming must produce stop code 2 with
        // "Disconnected from server".
        server.close();
        Hosting.await("the disconnection", 10000, () -> events.contains("stop 2 Disconnected from server"));
    }

    @Test
    public void qualitiesTravelAsParcelables() {
        VideoQuality video = new VideoQuality.Builder().setBitRate(700000).setFrameRate(29.97f)
                .setResolution(OvenLiveDefine.VIDEO_RESOLUTION_1080P).setGOP(2).setKeyInt(3).setScreenOrientation(OvenLiveDefine.SCRREN_ORIENTATION_90).setFace(1).build();
        Parcel parcel = Parcel.obtain();
        video.writeToParcel(parcel, 0);
        // Both objects go into one parcel in this order and are read back in the same order after
        // the position is rewound to 0.
        audio(7).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        VideoQuality v = VideoQuality.CREATOR.createFromParcel(parcel);
        AudioQuality a = AudioQuality.CREATOR.createFromParcel(parcel);
        assertEquals(700000, v.getBitRate());
        // A frame rate of 29.97 comes back as 29970, scaled by 1000.
        assertEquals(29970, v.getFrameRate());
        // VIDEO_RESOLUTION_1080P reads back as 1920 by 1080, and SCRREN_ORIENTATION_90 as 90
        // degrees.
        assertEquals(1920, v.getWidth());
        assertEquals(1080, v.getHeight());
        assertEquals(2, v.getGOP());
        assertEquals(3, v.getKeyInt());
        assertEquals(90, v.getScreenOrientation());
        assertEquals(1, v.getFace());
        assertEquals(44100, a.getSampleRate());
        assertEquals(64000, a.getBitRate());
        // The stereo channel layout reads back as a count of 2 channels.
        assertEquals(2, a.getChannelCount());
        assertEquals(7, a.getVolumeLevel());
        parcel.recycle();
    }
}
