/*
 * Shows the camera preview and carries out its fragments' requests through IFragmentListener,
 * passing each one to an OvenLiveKitManager. getManager builds that manager lazily from the shared
 * singleton, using the RTMP URL and stream key last saved in preferences and the current callback
 * listener. doBroadcastStart throws the manager away so that the rebuild picks up the new listener
 * and a freshly read destination. onCreate must call getManager before init, because init reads
 * the filter through the mManager field directly. The chosen filter is kept in a static field, so
 * it outlasts a recreated instance, and it is reapplied when a session or broadcast starts.
 */
package com.pelbedex.ovenstreamencoder.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;
import com.pelbedex.android.ovenlivesdk.camera.OvenCameraView;
import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.databinding.ActivityMainCameraBroadcastBinding;
import com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment;
import com.pelbedex.ovenstreamencoder.camera.listener.IFragmentListener;
import com.pelbedex.ovenstreamencoder.camera.manager.OvenLiveKitManager;
import com.pelbedex.ovenstreamencoder.camera.ui.BasicDialog;

/**
 * Main activity to show camera preview.
 */
public class CameraBroadcastActivity extends BaseFragmentActivity implements IFragmentListener
{
	static String LOGTAG = "CameraBroadcastActivity";
	/**
	 * Last created instance, set in onCreate and returned by getInstance; it is never cleared
	 * here.
	 */
	static CameraBroadcastActivity activityInstance;

	public static CameraBroadcastActivity getInstance()
	{
		return activityInstance;
	}

	/**
	 * Listener handed to the manager when getManager builds it; it stays null until
	 * doBroadcastStart stores one, so the manager built in onCreate has a null listener.
	 */
	private OvenLiveKitManager.CallbackCameraViewListener mCallbackCameraViewListener;
	private OvenLiveKitManager mManager;
	private ActivityMainCameraBroadcastBinding mBinding;
	private OvenCameraView mCameraView;
	/**
	 * Time of the first back press of an exit pair, or 0 when no exit is pending.
	 */
	private long mPressedTime = 0;
	private static int mFilterType;
	/**
	 * Lets this instance call recreate only for the first configuration change it receives.
	 */
	private boolean isRecreate = false;
	/**
	 * Counts consecutive CameraBroadcastFragment requests since the last other fragment; only the
	 * first request of such a run is committed.
	 */
	private int mRefreshFragmentCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		activityInstance = this;

		// Locks the activity to the orientation the manager remembers; any value other than
		// portrait locks landscape.
		int orientation = getManager().getDisplayOrientation();

		if (orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else
		{
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_main_camera_broadcast);
		mCameraView = mBinding.cameraView;

		init();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The flag stops the same instance from requesting a second recreate when more changes
		// arrive before it is torn down.
		if (!isRecreate)
		{
			isRecreate = true;
			recreate();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// The flash is switched off during teardown, so it is not left lit after the activity is
		// gone.
		if (getManager().isTurnedOnFlash())
		{
			getManager().turnOffFlash();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Two presses within 2000 ms exit, but only when the back stack is empty: a press at t
		// shows the toast, a press at t+1500 finishes, and a press at t+2500 only resets
		// mPressedTime to 0, so the next press shows the toast again.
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

	private void init()
	{
		// Puts the broadcast fragment in the overlay; because it is a CameraBroadcastFragment, it
		// is not added to the back stack.
		onFragmentReplace(CameraBroadcastFragment.newInstance(this));

		mFilterType = mManager.getCameraFilter();
	}

	public OvenLiveKitManager getManager()
	{
		// The manager is built once and reused until doBroadcastStart sets mManager to null; the
		// destination is read from preferences on each rebuild.
		if (mManager == null)
		{
			SharedPreferences prefs = getSharedPreferences("preference_key", Context.MODE_PRIVATE);
			String url = prefs.getString("last_rtmp_url", "");
			String streamKey = prefs.getString("last_stream_key", "");
			mManager = OvenLiveKitManager.getInstance().setActivity(this).setRTMPDestination(url, streamKey).setListener(mCallbackCameraViewListener);
		}

		return mManager;
	}

	@Override
	public void onFragmentAdd(Fragment fromFrag, Fragment toFrag)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.ui_overlay, toFrag);
		transaction.hide(fromFrag);

		String clsName = toFrag.getClass().getSimpleName();

		Log.i(LOGTAG, "--> ADD clsName : " + clsName);

		// Other fragments go on the back stack under their simple class name and restart the
		// count. Example: Camera (count 1, committed), Camera again (count 2, dropped), another
		// fragment (count 0, committed), Camera (count 1, committed).
		if (!clsName.equals(CameraBroadcastFragment.class.getSimpleName()))
		{
			mRefreshFragmentCount = 0;
			transaction.addToBackStack(clsName);
		} else
		{
			mRefreshFragmentCount++;
		}

		if (mRefreshFragmentCount <= 1) transaction.commit();
	}

	@Override
	public void onFragmentReplace(Fragment frag)
	{
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.ui_overlay, frag);
		String clsName = frag.getClass().getSimpleName();

		Log.i(LOGTAG, "--> REPLACE clsName : " + clsName);

		// Same back-stack and counting rule as onFragmentAdd, using replace instead of
		// add-and-hide.
		if (!clsName.equals(CameraBroadcastFragment.class.getSimpleName()))
		{
			mRefreshFragmentCount = 0;
			transaction.addToBackStack(clsName);
		} else
		{
			mRefreshFragmentCount++;
		}

		if (mRefreshFragmentCount <= 1) transaction.commit();
	}

	@Override
	public void onCameraSwitch()
	{
		getManager().switchCameraFace();
	}

	@Override
	public void onCameraOrientation()
	{
		int orientation = getResources().getConfiguration().orientation;
		// Toggles the orientation: a landscape configuration requests portrait, and anything else
		// requests landscape; the manager stores the choice so that a recreated instance locks the
		// same orientation in onCreate.
		int requestedOrientation = (orientation == Configuration.ORIENTATION_LANDSCAPE) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		getManager().setDisplayOrientation(requestedOrientation);

		this.setRequestedOrientation(requestedOrientation);
	}
	
	@Override
	public void setCameraFilter(int filterType, int filterTarget)
	{
		// The filter is also kept in the static field, so doStartSession and doBroadcastStart
		// reapply it.
		mFilterType = filterType;
		getManager().setCameraFilter(filterType, filterTarget);
	}

	@Override
	public int getCameraFilterType()
	{
		return mFilterType;
	}
	
	@Override
	public void onBroadcastStart()
	{

	}

	@Override
	public void onBroadcastStop()
	{

	}

	@Override
	public void doStartSession()
	{
		// The session uses the layout's camera view, the manager's current camera facing and the
		// remembered filter.
		getManager().startSession(mCameraView, getManager().getCameraFacing(), mFilterType);
	}

	@Override
	public void doCameraPreviewStop()
	{
		getManager().previewStop();
	}

	@Override
	public void doBroadcastStart(OvenLiveKitManager.CallbackCameraViewListener callbackCameraViewListener)
	{
		mCallbackCameraViewListener = callbackCameraViewListener;

		mManager = null;
		mManager = getManager();

		doStartSession();

		mManager.broadcastStart();
		mManager.setCameraFilter(mFilterType, OvenLiveDefine.FILTER_TARGET_BOTH);
	}

	@Override
	public boolean isBroadcasting()
	{
		return getManager().isBroadcasting();
	}

	@Override
	public void doBroadcastStop()
	{
		Log.d(LOGTAG, "doBroadcastStop");

		if (isBroadcasting())
		{
			getManager().broadcastStop();
		}
	}

	@Override
	public void onClickSetting()
	{
		// As on the screen broadcast, settings open only after confirmation while broadcasting,
		// and the broadcast stops first.
		if (isBroadcasting())
		{
			BasicDialog dialog = new BasicDialog(CameraBroadcastActivity.this);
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
		// Opens SettingActivity in camera mode with a right-to-left slide.
		Intent intent = new Intent(CameraBroadcastActivity.this, SettingActivity.class);
		intent.putExtra(SettingActivity.ACTIVITY_MODE, SettingActivity.ACTIVITY_MODE_CAMERA);
		startActivity(intent);
		overridePendingTransition(R.anim.pending_enter_from_right, R.anim.pending_exit_to_left);
	}
}
