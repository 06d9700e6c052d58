/*
 * Static ways to get the binding for the activity_main_screen_broadcast layout, which exposes no
 * view fields. Each overload without a component argument fetches DataBindingUtil's default
 * component and forwards to its deprecated twin. That twin either inflates the layout resource
 * through inflateInternal or, for bind, casts the binding returned for an existing view.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;

/**
 * Binds the activity_main_screen_broadcast layout, whose root holds the fragment overlay.
 */
public abstract class ActivityMainScreenBroadcastBinding extends ViewDataBinding {
  protected ActivityMainScreenBroadcastBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityMainScreenBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainScreenBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout params and the returned root stays
    // detached.
    return ViewDataBinding.<ActivityMainScreenBroadcastBinding>inflateInternal(inflater, R.layout.activity_main_screen_broadcast, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainScreenBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainScreenBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent with attachToRoot false inflates the root without parent layout params.
    return ViewDataBinding.<ActivityMainScreenBroadcastBinding>inflateInternal(inflater, R.layout.activity_main_screen_broadcast, null, false, component);
  }

  public static ActivityMainScreenBroadcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainScreenBroadcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding returned for this layout id to be of this type, so the view
    // should be the root of that layout.
    return (ActivityMainScreenBroadcastBinding)bind(component, view, R.layout.activity_main_screen_broadcast);
  }
}
