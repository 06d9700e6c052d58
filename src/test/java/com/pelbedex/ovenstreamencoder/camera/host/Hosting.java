/*
 * Test helper (not app code): drives the host's main looper in step with real time, as the
 * app's own threads run in real time.
 */
package com.pelbedex.ovenstreamencoder.camera.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.pelbedex.ovenstreamencoder.camera.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

public final class Hosting {
    private Hosting() {}

    /** Runs the main looper for about this long. */
    public static void pump(long millis) {
        pumpUntil(millis, () -> false);
    }

    /** Runs the main looper until the condition holds; false if it doesn't within the time. */
    public static boolean pumpUntil(long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** As pumpUntil, failing the test with this message on timeout. */
    public static void await(String what, long millis, BooleanSupplier condition) {
        if (!pumpUntil(millis, condition)) fail("timed out waiting for " + what);
    }

    /**
     * What the window manager tells a window it shows, which Robolectric leaves out without native
     * graphics: views that run only while seen, such as a Chronometer, need it.
     */
    public static void showWindow(Activity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        pump(50);
    }

    /** Clicks the view with this id, and lets the app act on it. */
    public static void click(Activity activity, int id) {
        if (!activity.findViewById(id).performClick()) fail("not clickable: " + id);
        pump(100);
    }

    /** Saves an RTMP URL and stream key through a broadcast screen's input panel. */
    public static void enterDestination(Activity activity, String url, String key) {
        click(activity, R.id.url_input);
        ((EditText) activity.findViewById(R.id.input_rtmp_url)).setText(url);
        ((EditText) activity.findViewById(R.id.input_stream_key)).setText(key);
        click(activity, R.id.url_ok);
    }

    /** A downward drag over the view, as a finger pulls to refresh. */
    public static void pull(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 0, 0));
        for (int y = 20; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 620, MotionEvent.ACTION_UP, x, 600, 0));
    }

}
