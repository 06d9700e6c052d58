/*
 * Runs as a foreground service that keeps a notification under id 1 for its whole life. Once a
 * broadcast starts, a timer rewrites that notification every second with the elapsed time as
 * hh:mm:ss. Clients bind to reach the instance through the binder, then call startBroadcast and
 * stopBroadcast. The timer thread reads mStartTime and rewrites mNotification, and the service's
 * own methods also set both. onDestroy stops the timer before it removes the notification.
 */
package com.pelbedex.ovenstreamencoder.camera.nofitication;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.activity.ScreenBroadcastActivity;

import java.util.Timer;
import java.util.TimerTask;

public class NotificationService extends Service {
    private static final String LOGTAG = "NotificationService";

    /**
     * Returned from onBind; its getService hands bound clients this service instance so they can
     * call its public methods directly.
     */
    private final IBinder mBinder = new NotificationServiceBinder();
    private ICallback mCallback = null;
    private Notification mNotification = null;
    /**
     * Non-null only while a broadcast timer runs; stopBroadcast cancels it and sets it back to
     * null, so the next start builds a new timer.
     */
    private Timer mTimer = null;
    /**
     * Wall-clock millis of the latest startBroadcast call; the timer thread subtracts it from the
     * current time to get the elapsed seconds.
     */
    private long mStartTime = 0;
    /**
     * Used as the channel id on Android O and later, and also handed to the builder on older
     * versions.
     */
    private String NOTIFICATION_CHANNEL_ID = "_OSECHID_"; //OvenStreamEncoder Channel ID

    public interface ICallback {
        void dummyCallback();
    }

    public class NotificationServiceBinder extends Binder {
        public NotificationService getService() {
            return NotificationService.this;
        }
    }

    public void registerCallback(ICallback cb) {
        mCallback = cb;
    }

    @Override
    public IBinder onBind(Intent i) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOGTAG, "onCreate");
        // Going foreground at creation means the notification with id 1 is posted before any
        // client can call startBroadcast.
        startForegroundService();
    }

    public MediaProjection getMediaProjection(MediaProjectionManager projectionManager, int resultCode, Intent data) {
        return projectionManager.getMediaProjection(resultCode, data);
    }

    @Override
    public void onDestroy() {
        Log.d(LOGTAG, "onDestroy");
        // The timer stops first so that no tick reposts the notification after
        // destroyNotificationBar has cancelled it.
        stopBroadcast();
        stopForegroundService();
        super.onDestroy();
    }

    void createNotificationBar() {
        // Notification Bar 클릭시 복귀할 activity
        Intent resultIntent = new Intent(this, ScreenBroadcastActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
        // Inflates notification_window as the notification's custom content; each timer tick later
        // swaps in a fresh copy that holds the time.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_window);
        NotificationCompat.Builder builder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW; //Set the importance level
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "OvenStreamEncoder", importance);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second channel, so running
            // this on every creation is fine.
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        }

        builder.setSmallIcon(R.drawable.app_icon)
            .setContent(contentView)
            .setContentIntent(pendingIntent);

        mNotification = builder.build();
    }

    void destroyNotificationBar() {
        if (mNotification != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only id 1, and it runs
            // only once a notification has been built.
            notificationManager.cancelAll();
        }

    }

    void startForegroundService() {
        createNotificationBar();
        startForeground(1, mNotification);
    }

    void stopForegroundService() {
        destroyNotificationBar();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    public void startBroadcast() {
        // A timer already running only takes the new start time.
        boolean running = mTimer != null;
        if (mTimer == null) {
            mTimer = new Timer();
        }

        mStartTime = System.currentTimeMillis();
        // Fires at once, then every 1000 ms. Each run recomputes the time from mStartTime rather
        // than counting ticks. A task runs on one timer only, so each timer gets its own.
        if (!running) mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timerTask.run();
            }
        }, 0, 1000);
    }

    public void stopBroadcast() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void requestToTerminate() {
        // stopSelf ends the service only after every bound client has unbound; onDestroy then
        // stops the timer and the notification.
        stopSelf();
    }

    /**
     * This task is never scheduled itself. The per-timer wrapper in startBroadcast calls its run,
     * so this one instance serves every timer.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            // Integer division drops the milliseconds, so 4,999 ms after the start shows as 4
            // seconds.
            long duration = (now - mStartTime) / 1000;
            requestBroadcastTimeUpdate(duration);
        }
    };

    public void requestBroadcastTimeUpdate(long duration) {
        // Splits the seconds into fields: 3725 gives hour 1, min (3725 - 3600) / 60 = 2 and sec
        // 3725 - 3600 - 120 = 5, shown as 01:02:05.
        int hour = (int) (duration / 3600);
        int min = (int) ((duration - (hour * 3600)) / 60);
        int sec = (int) (duration - (hour * 3600) - (min * 60));
        // Values under 10 get a leading zero; 100 hours or more print all their digits.
        String hourStr = hour < 10 ? ("0" + hour) : (hour + "");
        String minStr = min < 10 ? ("0" + min) : (min + "");
        String secStr = sec < 10 ? ("0" + sec) : (sec + "");
        String time = hourStr + ":" + minStr + ":" + secStr;
        // When called from timerTask this runs on the Timer's own thread. It gives the shared
        // notification fresh views, as each edit of a RemoteViews is kept, and then reposts it
        // under id 1.
        mNotification.contentView = new RemoteViews(getPackageName(), R.layout.notification_window);
        mNotification.contentView.setTextViewText(R.id.broadcast_time, time);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(1, mNotification);
    }

}
