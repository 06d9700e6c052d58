/*
 * Gives an activity an optional back-key hook: a registered OnBackKeyListener decides, through its
 * boolean result, whether the default back handling runs, and with no listener the default always
 * runs.
 */
package com.pelbedex.ovenstreamencoder.camera.activity;

import android.app.Activity;
import android.os.Bundle;

import com.pelbedex.ovenstreamencoder.camera.util.OnBackKeyListener;

/**
 * Basic activity.
 */
public class BaseActivity extends Activity
{
	public OnBackKeyListener getOnBackKeyListener()
	{
		return onBackKeyListener;
	}

	public void setOnBackKeyListener(final OnBackKeyListener onBackKeyListener)
	{
		this.onBackKeyListener = onBackKeyListener;
	}

	public OnBackKeyListener onBackKeyListener = null;

	@Override
	public void onBackPressed()
	{
		if (onBackKeyListener != null)
		{
			// A true result lets the system handle the press as usual, and false swallows it.
			if (onBackKeyListener.onBackKey())
			{
				super.onBackPressed();
			}
		} else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}
}
