package com.pelbedex.android.ovenlivesdk.camera;

import android.hardware.Camera;

import java.util.List;

/**
 * Picks the preview size and frame rate range for the legacy Camera API.
 */
public class CameraUtils {

    /**
     * Sets the preview size to width x height when supported, otherwise to the supported size
     * whose width and height differ least from it.
     */
    public static void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        Camera.Size best = null;
        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                best = size;
                break;
            }
            if (best == null || distance(size, width, height) < distance(best, width, height)) {
                best = size;
            }
        }
        parms.setPreviewSize(best.width, best.height);
    }

    private static int distance(Camera.Size size, int width, int height) {
        return Math.abs(size.width - width) + Math.abs(size.height - height);
    }

    /**
     * Sets the preview fps range and returns its upper bound. Rates are fps x 1000, e.g. 30000.
     * A fixed range at the desired rate is preferred, then the first range containing it, then the
     * first supported range.
     */
    public static int chooseFixedPreviewFps(Camera.Parameters parms, int desiredThousandFps) {
        List<int[]> ranges = parms.getSupportedPreviewFpsRange();
        int[] chosen = null;
        for (int[] range : ranges) {
            if (range[0] == desiredThousandFps && range[1] == desiredThousandFps) {
                chosen = range;
                break;
            }
            boolean contains = range[0] <= desiredThousandFps && desiredThousandFps <= range[1];
            if (chosen == null && contains) {
                chosen = range;
            }
        }
        if (chosen == null) {
            chosen = ranges.get(0);
        }
        parms.setPreviewFpsRange(chosen[0], chosen[1]);
        return chosen[1];
    }
}
