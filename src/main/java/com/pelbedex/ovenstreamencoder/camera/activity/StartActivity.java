/*
 * Gates the launcher on two runtime permissions, camera and microphone. If either is missing, a
 * non-cancellable dialog explains why, and its button starts the system request. Once everything
 * is granted, a non-cancellable chooser opens the screen or camera broadcast activity and finishes
 * this one. Any denial shows a toast and closes this screen.
 */
package com.pelbedex.ovenstreamencoder.camera.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogAccessAuthorityBinding;
import com.pelbedex.ovenstreamencoder.camera.ui.BasicDialog;
import com.pelbedex.ovenstreamencoder.camera.ui.BroadcastModeSelectionDialog;

/**
 * Launcher: asks for the camera and microphone, then offers screen or camera broadcast and opens
 * the chosen screen.
 */
public class StartActivity extends BaseActivity
{
	private static final int REQUEST_PERMISSIONS = 1;
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DataBindingUtil.setContentView(this, R.layout.activity_start);

		// Stops at the first missing permission, and the request that follows then asks for both,
		// including one already granted.
		for (String permission : PERMISSIONS)
		{
			if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)
			{
				showAccessAuthority();
				return;
			}
		}
		showModeSelection();
	}

	private void showAccessAuthority()
	{
		final BasicDialog dialog = new BasicDialog(this);
		dialog.addView(DialogAccessAuthorityBinding.inflate(getLayoutInflater()).getRoot());
		dialog.setCancelable(false);
		dialog.setPositiveListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				// The answer arrives in onRequestPermissionsResult with request code 1, after the
				// explanation dialog has already been dismissed.
				ActivityCompat.requestPermissions(StartActivity.this, PERMISSIONS, REQUEST_PERMISSIONS);
			}
		});
		dialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// requestCode is not checked. An empty grantResults, as when the request is interrupted,
		// has no denied entry and so falls through to the mode chooser.
		for (int result : grantResults)
		{
			if (result != PackageManager.PERMISSION_GRANTED)
			{
				Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
				finish();
				return;
			}
		}
		showModeSelection();
	}

	private void showModeSelection()
	{
		final BroadcastModeSelectionDialog dialog = new BroadcastModeSelectionDialog(this);
		dialog.setCancelable(false);
		dialog.setScreenModeClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				startBroadcastActivity(ScreenBroadcastActivity.class);
			}
		});
		dialog.setCameraModeClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				startBroadcastActivity(CameraBroadcastActivity.class);
			}
		});
		dialog.show();
	}

	private void startBroadcastActivity(Class<?> cls)
	{
		startActivity(new Intent(this, cls));
		// Finishing takes the launcher off the back stack, so leaving a broadcast screen does not
		// bring back this chooser.
		finish();
	}
}
