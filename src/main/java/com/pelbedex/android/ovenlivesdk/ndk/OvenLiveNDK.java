/*
 * Declares the native rtmp* methods and loads JniHelper and then OvenLiveKit in its static block
 * when the class initializes, which happens before any native call can run. rtmpCreate takes a URL
 * and returns a long, and every other method takes a long handle plus a workerId.
 */
package com.pelbedex.android.ovenlivesdk.ndk;

import android.util.Log;

public class OvenLiveNDK {
    static {
        Log.d("NDK", "load native libraries.");
        // A missing library throws UnsatisfiedLinkError here, which fails class initialization.
        System.loadLibrary("JniHelper");
        System.loadLibrary("OvenLiveKit");
        Log.d("NDK", "load native complete.");
    }

    public static native boolean rtmpConnect(int workerId, long handle, int vBitrate, int vWidth, int vHeight, int vFrameRate, int GOP, int aSampleRate, int aBitrate, int aChannelLayout);
    public static native long rtmpCreate(int workerId, String url);
    public static native void rtmpDestroy(int workerId, long handle);

    public static native int rtmpAddVideo(int workerId, long handle, String capsStr, int w, int h, int fps, byte[] sps, byte[] pps);
    public static native int rtmpAddAudio(int workerId, long handle, String capsStr, int sampleRate, int bitrate, int channels, byte[] esds);

    public static native int rtmpPutVideo(int workerId, long handle, byte[] data, int size, long timestampMs);
    public static native int rtmpPutAudio(int workerId, long handle, byte[] data, int size, long timestampMs);


}
