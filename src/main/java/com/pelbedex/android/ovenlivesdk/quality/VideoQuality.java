/*
 * Holds video stream settings (bit rate, frame rate, size, GOP, key-frame interval, screen
 * orientation and face), which are filled through the nested Builder and passed between Android
 * components as a Parcelable. The Builder writes into one private instance that build returns, and
 * setWidth, setHeight and setFace on that instance can still change it afterwards. writeToParcel
 * and the Parcel constructor move all eight ints in one shared order.
 */
package com.pelbedex.android.ovenlivesdk.quality;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;

public class VideoQuality implements Parcelable{
    private int bitRate;
    /**
     * Holds frames per second times 1000, as set by Builder.setFrameRate, not plain fps.
     */
    private int frameRate;
    private int width;
    private int height;
    private int gop;
    private int keyint;
    /**
     * Stays 0 unless the Builder or a Parcel sets it; face likewise defaults to 0 as an int field.
     */
    private int screenOrientation = 0;
    private int face;

    private VideoQuality() { }

    public int getBitRate() {
        return bitRate;
    }

    /**
     * Returns the scaled value, so a rate set as 30 reads back as 30000.
     */
    public int getFrameRate() {
        return frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGOP() {
        return gop;
    }

    public int getKeyInt() {
        return keyint;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setFace(int face) {
        this.face = face;
    }

    public int getFace() {
        return face;
    }

    public static final Creator<VideoQuality> CREATOR = new Creator<VideoQuality>() {
        @Override
        public VideoQuality createFromParcel(Parcel in) {
            return new VideoQuality(in);
        }

        @Override
        public VideoQuality[] newArray(int size) {
            return new VideoQuality[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all eight fields, including orientation and face, so a received copy keeps every
     * Builder setting.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bitRate);
        dest.writeInt(frameRate);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(gop);
        dest.writeInt(keyint);
        dest.writeInt(screenOrientation);
        dest.writeInt(face);
    }

    /**
     * Field order here must match writeToParcel exactly; otherwise size, rate and GOP values would
     * land in the wrong fields.
     */
    protected VideoQuality(Parcel in) {
        bitRate = in.readInt();
        frameRate = in.readInt();
        width = in.readInt();
        height = in.readInt();
        gop = in.readInt();
        keyint = in.readInt();
        screenOrientation = in.readInt();
        face = in.readInt();
    }

    public static class Builder {

        private VideoQuality videoQuality;

        public Builder() {
            videoQuality = new VideoQuality();
        }

        /**
         * Set video bit rate.
         */
        public Builder setBitRate(int bitRate) {
            videoQuality.bitRate = bitRate;
            return this;
        }

        /**
         * Set video frame rate in frames per second; stored multiplied by 1000.
         */
        public Builder setFrameRate(float frameRate) {
            // The float product is cast to int, dropping any fraction: 12.5 gives 12500 and 30
            // gives 30000.
            videoQuality.frameRate = (int) (frameRate * 1000);
            return this;
        }

        public Builder setFace(int face) {
            videoQuality.face = face;
            return this;
        }

        /**
         * Set video stream resolution from a preset: 1 = 854x480, 2 = 1280x720, 3 = 1920x1080.
         * Any other value leaves the current width and height unchanged.
         *
         * @param resolution Resolution preset value.
         */
        public Builder setResolution(int resolution) {
            // Width and height are also set by setWidth and setHeight, so among these calls the
            // last one made wins; for example, setResolution(VIDEO_RESOLUTION_720P) followed by
            // setHeight(800) gives 1280x800.
            switch (resolution) {
                case OvenLiveDefine.VIDEO_RESOLUTION_720P:
                    videoQuality.width = 1280;
                    videoQuality.height = 720;
                    break;
                case OvenLiveDefine.VIDEO_RESOLUTION_1080P:
                    videoQuality.width = 1920;
                    videoQuality.height = 1080;
                    break;
                case OvenLiveDefine.VIDEO_RESOLUTION_480P:
                    videoQuality.width = 854;
                    videoQuality.height = 480;
                    break;
            }
            return this;
        }

        /**
         * Sets video width in pixels.
         */
        public Builder setWidth(int width) {
            videoQuality.width = width;
            return this;
        }

        /**
         * Sets video height in pixels.
         */
        public Builder setHeight(int height) {
            videoQuality.height = height;
            return this;
        }

        /**
         * Sets distance between key frames
         */
        public Builder setGOP(int gop) {
            videoQuality.gop = gop;
            return this;
        }

        /**
         * Sets key frame interval
         */
        public Builder setKeyInt(int keyInt) {
            videoQuality.keyint = keyInt;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            videoQuality.screenOrientation = screenOrientation;
            return this;
        }

        /**
         * Returns the Builder's single instance rather than a copy, so using the Builder again
         * after build alters the object already handed out.
         */
        public VideoQuality build() {
            return videoQuality;
        }

    }

}
