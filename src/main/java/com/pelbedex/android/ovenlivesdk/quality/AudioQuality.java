/*
 * Holds audio stream settings (sample rate, bit rate, channel layout and a volume level), which
 * are filled through the nested Builder and passed between Android components as a Parcelable. The
 * Builder fills one private instance, and the Parcel constructor and writeToParcel move the four
 * ints in the same fixed order.
 */
package com.pelbedex.android.ovenlivesdk.quality;

import android.media.AudioFormat;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;

public class AudioQuality implements Parcelable {
    private int sampleRate;
    private int bitRate;
    private int channelLayout;

    /**
     * Defaults to the maximum volume when neither the Builder nor a Parcel sets it.
     */
    private int _volumeLevel = OvenLiveDefine.AUDIO_VOLUME_MAX;

    private AudioQuality() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other swaps values between fields.
     */
    protected AudioQuality(Parcel in) {
        sampleRate = in.readInt();
        bitRate = in.readInt();
        channelLayout = in.readInt();
        _volumeLevel = in.readInt();
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getChannelLayout() {
        return channelLayout;
    }

    /**
     * Any layout other than stereo, including mono or an unset 0, counts as one channel.
     */
    public int getChannelCount() {
        if (channelLayout == AudioFormat.CHANNEL_IN_STEREO) {
            return 2;
        } else {
            return 1;
        }
    }

    public int getVolumeLevel() {
        return _volumeLevel;
    }

    /**
     * Stores the value as given; only Builder.setVolumeLevel clamps to the mute-to-max range.
     */
    public void setVolumeLevel(int volumeLevel) {
        this._volumeLevel = volumeLevel;
    }

    public static final Creator<AudioQuality> CREATOR = new Creator<AudioQuality>() {
        @Override
        public AudioQuality createFromParcel(Parcel in) {
            return new AudioQuality(in);
        }

        @Override
        public AudioQuality[] newArray(int size) {
            return new AudioQuality[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sampleRate);
        dest.writeInt(bitRate);
        dest.writeInt(channelLayout);
        dest.writeInt(_volumeLevel);
    }

    public static class Builder {

        private AudioQuality audioQuality;

        public Builder() {
            audioQuality = new AudioQuality();
        }

        /**
         * Sets the audio sample rate in hertz(hz).
         */
        public Builder setSampleRate(int sampleRate) {
            audioQuality.sampleRate = sampleRate;
            return this;
        }

        /**
         * Sets the audio bit rate.
         */
        public Builder setBitRate(int bitRate) {
            audioQuality.bitRate = bitRate;
            return this;
        }

        /**
         * Sets the channel layout, either of mono ({@link android.media.AudioFormat#CHANNEL_IN_MONO}) or stereo ({@link android.media.AudioFormat#CHANNEL_IN_STEREO}).
         */
        public Builder setChannelLayout(int channelLayout) {
            audioQuality.channelLayout = channelLayout;
            return this;
        }

        /**
         * Sets the volume level, clamped to the range 0..20.
         */
        public Builder setVolumeLevel(int volumeLevel) {
            // For example, -3 becomes AUDIO_VOLUME_MUTE, anything above AUDIO_VOLUME_MAX becomes
            // the max, and values in range pass through unchanged.
            if(volumeLevel < OvenLiveDefine.AUDIO_VOLUME_MUTE)
                volumeLevel = OvenLiveDefine.AUDIO_VOLUME_MUTE;
            else if(volumeLevel > OvenLiveDefine.AUDIO_VOLUME_MAX)
                volumeLevel = OvenLiveDefine.AUDIO_VOLUME_MAX;

            audioQuality._volumeLevel = volumeLevel;
            return this;
        }

        /**
         * Returns the same instance the Builder holds rather than a copy, so setter calls made
         * after build still change the returned object.
         */
        public AudioQuality build() {
            return audioQuality;
        }
    }

}
