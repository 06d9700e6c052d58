/*
 * Broadcasts the device screen instead of the camera, driving the shared OvenLiveKitManager
 * singleton rather than a cached manager. doBroadcastStart starts and binds NotificationService
 * and installs the fragment's listener. When no MediaProjection is held yet, it then launches the
 * system screen-capture prompt through mStartForResult. An accepted prompt yields a projection
 * through the bound service, after which doBroadcastStartInternal reads the saved RTMP URL and
 * stream key, starts a session on the projection and starts the broadcast. doBroadcastStop tears
 * down the manager first, then the projection, then the service. The camera-only IFragmentListener
 * callbacks are empty here.
 */
package com.pelbedex.ovenstreamencoder.camera.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.databinding.ActivityMainScreenBroadcastBinding;
import com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment;
import com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment;
import com.pelbedex.ovenstreamencoder.camera.listener.IFragmentListener;
import com.pelbedex.ovenstreamencoder.camera.manager.OvenLiveKitManager;
import com.pelbedex.ovenstreamencoder.camera.nofitication.NotificationService;
import com.pelbedex.ovenstreamencoder.camera.ui.BasicDialog;

public class ScreenBroadcastActivity extends BaseFragmentActivity implements IFragmentListener
{
    static String LOGTAG = "ScreenBroadcastActivity";
    /**
     * Last created instance, set in onCreate and returned by getInstance.
     */
    static ScreenBroadcastActivity activityInstance;
    /**
     * Set only when the service binding connects and cleared on disconnect, so onBroadcastStart,
     * onBroadcastStop and stopNotification check it for null first.
     */
    NotificationService mNotificationService = null;

    public static ScreenBroadcastActivity getInstance()
    {
        return activityInstance;
    }

    private ActivityMainScreenBroadcastBinding mBinding = null;

    private long mPressedTime = 0;

    private MediaProjectionManager mMediaProjectionManager = null;
    /**
     * Held from an accepted capture prompt until requestStopMediaProjection stops it;
     * isMediaProjectionAvailable reports whether it is non-null.
     */
    private MediaProjection mMediaProjection = null;
    private ScreenBroadcastFragment mBroadcastFragment = null;
    /**
     * Counts consecutive requests for the main fragment since another fragment was shown; at 2 or
     * more, the transaction is built but not committed.
     */
    private int mRefreshFragmentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        activityInstance = this;
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_screen_broadcast);

        // The singleton is pointed at this activity before its stored orientation is read.
        OvenLiveKitManager.getInstance()
                .setActivity(this);

        int orientation = OvenLiveKitManager.getInstance().getDisplayOrientation();
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
        {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        mBroadcastFragment = ScreenBroadcastFragment.newInstance(this);
        // The main fragment is counted rather than put on the back stack, so the back stack stays
        // empty while it is shown.
        onFragmentReplace(mBroadcastFragment);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        int currentOrientation = getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            Log.i(LOGTAG, "onConfigurationChanged : Landscape");
        } else
        {
            Log.i(LOGTAG, "onConfigurationChanged : Portrait");
        }

        // Every configuration change recreates the activity, unlike the camera activity, which
        // recreates at most once per instance.
        recreate();
    }

    /**
     * Request screen orientation.
     */
    public void requestScreenOrientation()
    {
        int currentOrientation = getResources().getConfiguration().orientation;

        // An undefined orientation leaves the current request untouched.
        if (currentOrientation == Configuration.ORIENTATION_UNDEFINED) return;

        int trueOrientation = OvenLiveKitManager.getInstance().getDisplayOrientation();

        // A request is made only when the configuration differs from the manager's stored
        // orientation; any stored value other than landscape requests portrait.
        if (currentOrientation != trueOrientation)
        {
            if (OvenLiveKitManager.getInstance().getDisplayOrientation() != Configuration.ORIENTATION_LANDSCAPE)
            {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else
            {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        Log.d(LOGTAG, "onResume");

        // Runs on each resume, so returning from another screen reapplies the stored orientation.
        requestScreenOrientation();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        Log.d(LOGTAG, "onPause");
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        Log.i(LOGTAG, "onStop");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        Log.i(LOGTAG, "onDestroy");

        // A broadcast that is still running is stopped before the projection and the notification
        // service are released.
        if (isBroadcasting())
        {
            doBroadcastStop();
        }

        requestStopMediaProjection();

        stopNotification();
    }

    @Override
    public void onBackPressed()
    {
        Log.i(LOGTAG, "onBackPress");

        // Same exit rule as the camera activity: a second press within 2000 ms of the first
        // finishes, and a later one resets the timer.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0)
        {
            if (mPressedTime == 0)
            {
                Toast.makeText(this, getString(R.string.app_finish), Toast.LENGTH_SHORT).show();
                mPressedTime = System.currentTimeMillis();
            } else
            {
                int elapsed = (int) (System.currentTimeMillis() - mPressedTime);

                if (elapsed > 2000)
                {
                    mPressedTime = 0;
                } else
                {
                    finish();
                }
            }
        } else
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentAdd(Fragment fromFrag, Fragment toFrag)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.ui_overlay, toFrag);
        transaction.hide(fromFrag);

        String clsName = toFrag.getClass().getSimpleName();

        // Here the count tracks CameraBroadcastFragment, so adding a ScreenBroadcastFragment also
        // pushes a back-stack entry; transactions commit while the count stays under 2.
        if (!clsName.equals(CameraBroadcastFragment.class.getSimpleName()))
        {
            mRefreshFragmentCount = 0;
            transaction.addToBackStack(clsName);
        }

        if (clsName.equals(CameraBroadcastFragment.class.getSimpleName()))
        {
            mRefreshFragmentCount++;
        }

        if (mRefreshFragmentCount < 2) transaction.commit();
    }

    @Override
    public void onFragmentReplace(Fragment frag)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ui_overlay, frag);
        String clsName = frag.getClass().getSimpleName();

        Log.i(LOGTAG, "--> REPLACE clsName : " + clsName);


        // Replacing with anything other than ScreenBroadcastFragment pushes a back-stack entry
        // named after its class and resets the count. ScreenBroadcastFragment raises the count
        // instead, so after the first replace in onCreate (count 1), a second such replace reaches
        // 2 and is not committed.
        if (!clsName.equals(ScreenBroadcastFragment.class.getSimpleName()))
        {
            mRefreshFragmentCount = 0;
            transaction.addToBackStack(clsName);
        }

        if (clsName.equals(ScreenBroadcastFragment.class.getSimpleName()))
        {
            mRefreshFragmentCount++;
        }

        if (mRefreshFragmentCount < 2) transaction.commit();
    }

    @Override
    public void onCameraSwitch()
    {

    }

    @Override
    public void onCameraOrientation()
    {

    }

    @Override
    public void setCameraFilter(int filterType, int filterTarget)
    {

    }

    @Override
    public int getCameraFilterType()
    {
        // Filter calls are ignored in this activity, and 0 is always returned as the filter type.
        return 0;
    }

    /**
     * Forwards the start to the notification service when it is bound; otherwise nothing happens.
     */
    public void onBroadcastStart()
    {
        if (mNotificationService != null)
        {
            mNotificationService.startBroadcast();
        }
    }

    /**
     * Forwards the stop to the notification service when it is bound; otherwise nothing happens.
     */
    public void onBroadcastStop()
    {
        if (mNotificationService != null)
        {
            mNotificationService.stopBroadcast();
        }
    }

    @Override
    public void doStartSession()
    {
        OvenLiveKitManager.getInstance().startSession(mMediaProjection);
    }

    @Override
    public void doCameraPreviewStop()
    {
    }

    @Override
    public boolean isBroadcasting()
    {
        return OvenLiveKitManager.getInstance().isBroadcasting();
    }

    @Override
    public void doBroadcastStart(OvenLiveKitManager.CallbackCameraViewListener cameraViewListener)
    {
        // The service is started and bound before the capture prompt, because the prompt's result
        // obtains the projection through it.
        startNotification();

        OvenLiveKitManager.getInstance().setListener(cameraViewListener);

        // A projection kept from an earlier prompt skips the prompt and starts the broadcast at
        // once.
        if (!isMediaProjectionAvailable())
        {
            requestGetMediaProjection();
        } else
        {
            doBroadcastStartInternal();
        }
    }

    public void doBroadcastStartInternal()
    {
        // The destination is reread from preferences on every start, so a change saved between
        // broadcasts applies to the next one.
        SharedPreferences prefs = getSharedPreferences("preference_key", Context.MODE_PRIVATE);
        String url = prefs.getString("last_rtmp_url", "");
        String streamKey = prefs.getString("last_stream_key", "");

        OvenLiveKitManager.getInstance().setRTMPDestination(url, streamKey);

        // The session is built on mMediaProjection, so this method is called only after a
        // projection has been obtained.
        doStartSession();

        OvenLiveKitManager.getInstance().broadcastStart();
    }

    @Override
    public void doBroadcastStop()
    {
        // The broadcast is stopped, the preview stopped and the manager released only while a
        // broadcast is running; the projection and the service are released either way.
        if (isBroadcasting())
        {
            OvenLiveKitManager.getInstance().broadcastStop();
            OvenLiveKitManager.getInstance().previewStop();
            OvenLiveKitManager.getInstance().release();
        }

        if (isMediaProjectionAvailable())
        {
            requestStopMediaProjection();
        }

        stopNotification();
    }

    @Override
    public void onClickSetting()
    {
        if (isBroadcasting())
        {
            BasicDialog dialog = new BasicDialog(ScreenBroadcastActivity.this);
            dialog.setText(getString(R.string.question_settings));
            dialog.setPositiveListener(getString(R.string.ok), new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    doBroadcastStop();
                    moveSettingActivity();
                }
            });
            dialog.setNegativeListener();
            dialog.show();
        } else
        {
            moveSettingActivity();
        }
    }

    private void moveSettingActivity()
    {
        Intent intent = new Intent(ScreenBroadcastActivity.this, SettingActivity.class);
        intent.putExtra(SettingActivity.ACTIVITY_MODE, SettingActivity.ACTIVITY_MODE_SCREEN);
        startActivity(intent);
        overridePendingTransition(R.anim.pending_enter_from_right, R.anim.pending_exit_to_left);
    }

    /**
     * Registered as a field initializer, before the activity is created, which the activity-result
     * API requires.
     */
    ActivityResultLauncher<Intent> mStartForResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>()
    {
        @Override
        public void onActivityResult(ActivityResult result)
        {
            // A declined prompt clears the projection and, through doBroadcastStop, tears down the
            // notification service that doBroadcastStart started.
            if (result.getResultCode() != Activity.RESULT_OK)
            {
                Toast.makeText(ScreenBroadcastActivity.this, "Screen capture permission was not allowed.", Toast.LENGTH_SHORT).show();
                mMediaProjection = null;
                doBroadcastStop();
                return;

            } else
            {
                // mMediaProjectionManager is created in requestGetMediaProjection; without it, no
                // projection is made and the broadcast does not start.
                if (mMediaProjectionManager == null)
                {
                    Toast.makeText(ScreenBroadcastActivity.this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    mMediaProjection = null;
                    return;
                }

                int resultCode = result.getResultCode();
                Intent intentData = result.getData();
                // The bound service creates the projection from the granted result code and data,
                // and then the broadcast proceeds.
                mMediaProjection = mNotificationService.getMediaProjection(mMediaProjectionManager, resultCode, intentData);

                doBroadcastStartInternal();
            }
        }
    });

    void requestGetMediaProjection()
    {
        if (mMediaProjectionManager == null)
        {
            // The system service is looked up once and kept for later prompts.
            mMediaProjectionManager = (MediaProjectionManager) this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }

        if (mMediaProjectionManager != null)
        {
            Intent data = mMediaProjectionManager.createScreenCaptureIntent();
            mStartForResult.launch(data);
        }
    }

    void requestStopMediaProjection()
    {
        if (mMediaProjection != null)
        {
            // Stopping ends the capture, and clearing the field makes the next broadcast show the
            // prompt again.
            mMediaProjection.stop();
            mMediaProjection = null;
        }
    }

    boolean isMediaProjectionAvailable()
    {
        return mMediaProjection != null;
    }

    /**
     * Registered with the service when it connects; calls from the service are only logged.
     */
    private NotificationService.ICallback mCallback = new NotificationService.ICallback()
    {
        @Override
        public void dummyCallback()
        {
            Log.e(LOGTAG, "called by service");
        }
    };

    /**
     * True from the bind request until an unbind or a disconnect; stopNotification unbinds only
     * while it is set.
     */
    private boolean mServiceBind = false;
    private ServiceConnection mConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder)
        {
            Log.d(LOGTAG, "onServiceConnected : " + name.toString());
            NotificationService.NotificationServiceBinder binder = (NotificationService.NotificationServiceBinder) iBinder;
            mNotificationService = binder.getService();
            mNotificationService.registerCallback(mCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name)
        {
            Log.d(LOGTAG, "onServiceDisconnected : " + name.toString());
            mNotificationService = null;
            mServiceBind = false;
        }
    };

    public void startNotification()
    {
        Intent serviceIntent = new Intent(ScreenBroadcastActivity.this, NotificationService.class);

        // From Android O on, a service started for foreground work must be launched with
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            startForegroundService(serviceIntent);
        } else
        {
            startService(serviceIntent);
        }

        bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);
        // Set right after the bind request, before the connection callback arrives.
        mServiceBind = true;
    }

    public void stopNotification()
    {
        if (mServiceBind)
        {
            unbindService(mConnection);
            mServiceBind = false;
        }

        Intent serviceIntent = new Intent(ScreenBroadcastActivity.this, NotificationService.class);
        // On Android O and later, the service is asked to end itself, and only while it is
        // connected; earlier versions stop it with stopService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            if (mNotificationService != null)
            {
                mNotificationService.requestToTerminate();
            }
        } else
        {
            stopService(serviceIntent);
        }
    }
}
