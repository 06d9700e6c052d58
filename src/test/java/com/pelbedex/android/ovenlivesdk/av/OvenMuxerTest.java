package com.pelbedex.android.ovenlivesdk.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;

@RunWith(RobolectricTestRunner.class)
public class OvenMuxerTest {
    /** A started muxer's queue, as start() leaves it before the connection opens. */
    private static OvenMuxer started() {
        OvenMuxer muxer = new OvenMuxer(null, "rtmp://127.0.0.1/live/key", OvenMuxer.STREAM_AUDIO_VIDEO);
        muxer._packetPriorityQueue = new PriorityQueue<>(1000, OvenMuxer.idComparator);
        muxer.isStarted = true;
        return muxer;
    }

    private static List<String> drain(OvenMuxer muxer) {
        List<String> sent = new ArrayList<>();
        for (OvenMuxer.StreamPacket p; (p = muxer._packetPriorityQueue.poll()) != null; ) {
            sent.add((p.getType() == OvenMuxer.StreamPacket.PACKET_TYPE_VIDEO ? "v" : "a") + p.getTimestamp());
        }
        return sent;
    }

    @Test
    public void packetsLeaveInTimestampOrderAndEachStreamOnlyMovesForward() {
        OvenMuxer muxer = started();
        assertTrue(muxer.putVideoStream(5, new byte[10], 10, 100));
        muxer.putAudioStream(new byte[10], 10, 120);
        muxer.putAudioStream(new byte[10], 10, 90);    // earlier than its stream's last: dropped
        muxer.putVideoStream(1, new byte[10], 10, 133);
        muxer.putVideoStream(1, new byte[10], 10, 110); // dropped
        muxer.putAudioStream(new byte[10], 10, 143);
        muxer.putVideoStream(1, new byte[0], 0, 166);   // empty: not queued
        assertEquals(List.of("v100", "a120", "v133", "a143"), drain(muxer));
        assertEquals(143 - 133, muxer.getAVSync());
    }

    @Test
    public void aBacklogOfTwoKeyFramesIsCutToTheNewest() {
        OvenMuxer muxer = started();
        muxer.putVideoStream(5, new byte[10], 10, 1000);
        muxer.putVideoStream(1, new byte[10], 10, 2000);
        assertFalse(muxer.isPendingStream());
        muxer.putAudioStream(new byte[10], 10, 2500);
        muxer.putVideoStream(5, new byte[10], 10, 3000);
        muxer.putAudioStream(new byte[10], 10, 3010);
        assertTrue(muxer.isPendingStream());
        muxer.removePendingStream();
        assertEquals(List.of("v3000", "a3010"), drain(muxer));
    }

    @Test
    public void aStoppedMuxerTakesNothing() {
        OvenMuxer muxer = new OvenMuxer(null, "rtmp://127.0.0.1/live/key", OvenMuxer.STREAM_AUDIO_VIDEO);
        assertFalse(muxer.putVideoStream(5, new byte[10], 10, 0));
        assertFalse(muxer.putAudioStream(new byte[10], 10, 0));
    }
}
