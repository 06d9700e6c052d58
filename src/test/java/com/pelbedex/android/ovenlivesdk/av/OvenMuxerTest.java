/*
 * Checks how the muxer queues and sends packets. The started() helper gives a muxer a
 * timestamp-ordered priority queue and sets its started flag without opening a connection. Tests
 * can then put audio and video packets and drain the queue to see their send order, labelled "v"
 * or "a" plus the timestamp. The tests cover ordering, the dropping of packets that go back in
 * time or are empty, the A/V sync figure, trimming a backlog to the newest key frame, a video-only
 * stream sent to a local RTMP server across two starts, and an unstarted muxer that refuses input.
 */
package com.pelbedex.android.ovenlivesdk.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelbedex.android.ovenlivesdk.OvenLiveCore;
import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;
import com.pelbedex.android.ovenlivesdk.destination.DestinationUrl;
import com.pelbedex.android.ovenlivesdk.quality.AudioQuality;
import com.pelbedex.android.ovenlivesdk.quality.VideoQuality;
import com.pelbedex.ovenstreamencoder.camera.host.HostDevices;
import com.pelbedex.ovenstreamencoder.camera.host.Hosting;
import com.pelbedex.ovenstreamencoder.camera.host.RtmpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

@RunWith(RobolectricTestRunner.class)
public class OvenMuxerTest {
    /** A started muxer's queue, as start() leaves it before the connection opens. */
    private static OvenMuxer started() {
        // No session is passed, because these tests never call start() and so never connect.
        OvenMuxer muxer = new OvenMuxer(null, "rtmp://127.0.0.1/live/key", OvenMuxer.STREAM_AUDIO_VIDEO);
        // The muxer's own comparator orders the queue, so poll() returns the lowest timestamp
        // first, whatever order the packets were put in.
        muxer._packetPriorityQueue = new PriorityQueue<>(1000, OvenMuxer.timestampComparator);
        // Setting the flag directly makes the put calls accept packets, as they do after start().
        muxer.isStarted = true;
        return muxer;
    }

    private static List<String> drain(OvenMuxer muxer) {
        List<String> sent = new ArrayList<>();
        // Polling until null empties the queue, so one muxer can be drained only once.
        for (OvenMuxer.StreamPacket p; (p = muxer._packetPriorityQueue.poll()) != null; ) {
            sent.add((p.getType() == OvenMuxer.StreamPacket.PACKET_TYPE_VIDEO ? "v" : "a") + p.getTimestamp());
        }
        return sent;
    }

    @Test
    public void packetsLeaveInTimestampOrderAndEachStreamOnlyMovesForward() {
        OvenMuxer muxer = started();
        // In these tests a first argument of 5 marks a key frame and 1 marks any other frame.
        assertTrue(muxer.putVideoStream(5, new byte[10], 10, 100));
        muxer.putAudioStream(new byte[10], 10, 120);
        muxer.putAudioStream(new byte[10], 10, 90);    // earlier than its stream's last: dropped
        muxer.putVideoStream(1, new byte[10], 10, 133);
        muxer.putVideoStream(1, new byte[10], 10, 110); // dropped
        muxer.putAudioStream(new byte[10], 10, 143);
        muxer.putVideoStream(1, new byte[0], 0, 166);   // empty: not queued
        // The packets at 90 and 110 go back behind their own stream's latest timestamps, 120 and
        // 133, so four packets are left, interleaved by time.
        assertEquals(List.of("v100", "a120", "v133", "a143"), drain(muxer));
        // The sync figure is the newest audio time minus the newest queued video time: 143 - 133 =
        // 10, so the empty frame at 166 does not count.
        assertEquals(143 - 133, muxer.getAVSync());
    }

    @Test
    public void aBacklogOfTwoKeyFramesIsCutToTheNewest() {
        OvenMuxer muxer = started();
        muxer.putVideoStream(5, new byte[10], 10, 1000);
        muxer.putVideoStream(1, new byte[10], 10, 2000);
        // A single key frame at 1000 followed by a delta frame at 2000 is not yet a backlog.
        assertFalse(muxer.isPendingStream());
        muxer.putAudioStream(new byte[10], 10, 2500);
        muxer.putVideoStream(5, new byte[10], 10, 3000);
        muxer.putAudioStream(new byte[10], 10, 3010);
        // The second key frame at 3000 makes the queue hold two key frames, which now counts as
        // pending.
        assertTrue(muxer.isPendingStream());
        muxer.removePendingStream();
        // Everything before the newest key frame goes, including the audio at 2500, so only v3000
        // and the audio after it remain.
        assertEquals(List.of("v3000", "a3010"), drain(muxer));
    }

    @Test
    public void aVideoOnlyStreamIsSentOnceItsFormatIsKnownAndAgainAfterARestart() throws Exception {
        HostDevices.install();
        // The session here only hosts the encoder; a microphone session draws nothing into it.
        OvenLiveCore session = new OvenLiveCore.Builder().setSource(OvenLiveDefine.SOURCE_TYPE_MIC)
                .setDestination(new DestinationUrl(RtmpServer.url())).setAudioQuality(new AudioQuality.Builder().build()).build();
        try (RtmpServer server = new RtmpServer("video-only")) {
            // The stream key "video" at the end of this URL is the name the server's recording is
            // read back under.
            OvenMuxer muxer = new OvenMuxer(session, RtmpServer.url() + "/video", OvenMuxer.STREAM_VIDEO_ONLY);
            // Two runs on the same muxer check that it can be stopped and started again.
            for (byte run = 1; run <= 2; run++) {
                // A final copy of the run number lets the lambda below compare against it.
                final byte frame = run;
                // A new encoder for each start, which reports its format once started.
                OvenVideoEncoder encoder = new OvenVideoEncoder(session,
                        new VideoQuality.Builder().setResolution(OvenLiveDefine.VIDEO_RESOLUTION_720P).build(), muxer);
                // The encoder is set before start() because the muxer learns the video format from
                // it.
                muxer.setVideoEncoder(encoder);
                assertTrue(muxer.start());
                // The frame is an Annex-B start code, then NAL header 0x65 (type 5, a key frame),
                // then the run number. Both runs use timestamp 0, so the second run's frame only
                // gets through if the restart clears the stream's last timestamp.
                muxer.putVideoStream(5, new byte[] {0, 0, 0, 1, 0x65, frame, 0x04, 0x00}, 8, 0);
                Hosting.await("the key frame of run " + run, 5000, () -> {
                    // In the recorded body, index 10 comes after the 5-byte video header, the
                    // 4-byte NAL length and the NAL header byte.
                    try {
                        // The frame's first byte after its NAL header tells the runs apart.
                        return server.recording("video").stream().anyMatch(t -> t.isKeyFrame() && t.body.length > 10 && t.body[10] == frame);
                    } catch (IOException e) {
                        // recording() throws a checked IOException, which the supplier cannot
                        // declare, so it is rethrown unchecked.
                        throw new UncheckedIOException(e);
                    }
                });
                // Each run stops the muxer before releasing its encoder, so the next run starts
                // with a fresh encoder.
                muxer.stop();
                encoder.release();
            }
        } finally {
            // The session is released even when the server or an assertion fails.
            session.release();
        }
    }

    @Test
    public void aStoppedMuxerTakesNothing() {
        OvenMuxer muxer = new OvenMuxer(null, "rtmp://127.0.0.1/live/key", OvenMuxer.STREAM_AUDIO_VIDEO);
        // This muxer was never started, so both puts return false and nothing is queued.
        assertFalse(muxer.putVideoStream(5, new byte[10], 10, 0));
        assertFalse(muxer.putAudioStream(new byte[10], 10, 0));
    }
}
