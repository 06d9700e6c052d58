package com.pelbedex.android.ovenlivesdk;

/** Value type representing the size of an image
 */
public final class OvenSize {
    private final int mWidth;
    private final int mHeight;

    public OvenSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Returns the width of an image
     * @return  Width of an image
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * Returns the height of an image
     * @return  Height of an image
     */
    public int getHeight() {
        return mHeight;
    }

    @Override
    public boolean equals(final Object other) {
        // equals compares width and height only.
        if (other == null) {
            return false;
        }
        if (this == other) {
            return true;
        }
        if (other instanceof OvenSize) {
            OvenSize size = (OvenSize) other;
            return mWidth == size.mWidth && mHeight == size.mHeight;
        }
        return false;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }

    @Override
    public int hashCode() {
        // Width is rotated by 16 bits before XOR with height, so 1280x720 gives 0x050002D0 and
        // 720x1280 gives 0x02D00500. Equal sizes always hash alike.
        return mHeight ^ ((mWidth << (Integer.SIZE / 2)) | (mWidth >>> (Integer.SIZE / 2)));
    }
}
