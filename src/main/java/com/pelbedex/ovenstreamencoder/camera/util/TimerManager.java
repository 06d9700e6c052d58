/*
 * Runs a Runnable on a java.util.Timer background thread, first at once and then every delay
 * milliseconds, until stop cancels it.
 */
package com.pelbedex.ovenstreamencoder.camera.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerManager {
    private Runnable mTask = null;
    private Timer mTimer = null;
    private long mDelay = 0;

    public TimerManager(Runnable r, long delay) {
        mTask = r;
        mDelay = delay;
    }

    public void start() {
        // Each start makes a new timer and stop cancels only the latest one, so call stop before
        // starting again; delay must be above 0 or schedule throws.
        mTimer = new Timer();
        TimerTask timertask = new TimerTask() {
            @Override
            public void run() {
                mTask.run();
            }
        };
        mTimer.schedule(timertask, 0, mDelay);
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

}
