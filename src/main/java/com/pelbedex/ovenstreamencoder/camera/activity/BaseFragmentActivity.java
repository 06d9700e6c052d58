/*
 * Same back-key hook as BaseActivity, for FragmentActivity subclasses: the public
 * onBackKeyListener field, set directly or through the setter, is asked first, and the default
 * back handling runs only when it returns true or when no listener is set.
 */
package com.pelbedex.ovenstreamencoder.camera.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.pelbedex.ovenstreamencoder.camera.util.OnBackKeyListener;

/**
 * Base fragment activity.
 */
public class BaseFragmentActivity extends FragmentActivity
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
