/*
 * Integer constants shared by the session and its builder: filter targets, screen orientations in
 * degrees, resolution presets, media types, source types, channel layouts, sample rates and the
 * volume range.
 */
package com.pelbedex.android.ovenlivesdk;

public class OvenLiveDefine
{
    /**
     * Chooses what setCameraFilter changes: both, preview only, or broadcast only.
     */
    public static final int FILTER_TARGET_BOTH        = 0;
    public static final int FILTER_TARGET_PREVIEW     = 1;
    public static final int FILTER_TARGET_BROADCAST   = 2;

    /**
     * For screen capture, 0 and 180 keep the quality's width and height, while 90 and 270 swap
     * them.
     */
    public static final int SCRREN_ORIENTATION_0        = 0;
    public static final int SCRREN_ORIENTATION_90       = 90;
    public static final int SCRREN_ORIENTATION_180      = 180;
    public static final int SCRREN_ORIENTATION_270      = 270;

    public static final int VIDEO_RESOLUTION_NONE       = 0;
    public static final int VIDEO_RESOLUTION_480P       = 1;
    public static final int VIDEO_RESOLUTION_720P       = 2;
    public static final int VIDEO_RESOLUTION_1080P      = 3;

    public static final int MEDIA_TYPE_AUDIO            = 0;
    public static final int MEDIA_TYPE_VIDEO            = 1;

    /**
     * build rejects 0; no source type uses the value 2.
     */
    public static final int SOURCE_TYPE_NONE            = 0;
    // -- capture camera and microphone
    public static final int SOURCE_TYPE_CAMARA_AND_MIC  = 1;
    // -- capture microphone only
    public static final int SOURCE_TYPE_MIC             = 3;
    // -- capture screen and microphone
    public static final int SOURCE_TYPE_SCREEN_AND_MIC  = 4;

    public static final int AUDIO_CH_LAYOUT_STEREO  = 12;
    public static final int AUDIO_CH_LAYOUT_MONO    = 16;

    public static final int AUDIO_SAMPLERATE_5512       = 5512;
    public static final int AUDIO_SAMPLERATE_11025      = 11025;
    public static final int AUDIO_SAMPLERATE_22050      = 22050;
    public static final int AUDIO_SAMPLERATE_44100      = 44100;
    public static final int AUDIO_SAMPLERATE_48000      = 48000;

    /**
     * setVolumeLevel clamps any value into this range.
     */
    public static final int AUDIO_VOLUME_MUTE   = 0;
    public static final int AUDIO_VOLUME_MAX    = 20;
}
