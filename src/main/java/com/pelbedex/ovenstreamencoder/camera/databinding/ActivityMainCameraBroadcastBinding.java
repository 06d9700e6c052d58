/*
 * Data-binding class for the camera broadcast layout, exposing its camera view as a final field.
 * Every inflate overload ends in ViewDataBinding.inflateInternal with that layout's id, and the
 * overloads without a component pass DataBindingUtil's default component. bind wraps a view that
 * was already inflated.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.android.ovenlivesdk.camera.OvenCameraView;
import com.pelbedex.ovenstreamencoder.camera.R;

/**
 * Binds the activity_main_camera_broadcast layout: the camera view under the fragment overlay.
 */
public abstract class ActivityMainCameraBroadcastBinding extends ViewDataBinding {
  @NonNull
  public final OvenCameraView cameraView;

  /**
   * A subclass passes the camera view already found inside _root. The field is final, so it stays
   * fixed for the binding's life.
   */
  protected ActivityMainCameraBroadcastBinding(Object _bindingComponent, View _root, int _localFieldCount, OvenCameraView cameraView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraView = cameraView;
  }

  @NonNull
  public static ActivityMainCameraBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainCameraBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root. With root null, no parent
    // layout params are applied.
    return ViewDataBinding.<ActivityMainCameraBroadcastBinding>inflateInternal(inflater, R.layout.activity_main_camera_broadcast, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainCameraBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainCameraBroadcastBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and unattached, so the caller must add getRoot() to its hierarchy
    // itself.
    return ViewDataBinding.<ActivityMainCameraBroadcastBinding>inflateInternal(inflater, R.layout.activity_main_camera_broadcast, null, false, component);
  }

  public static ActivityMainCameraBroadcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainCameraBroadcastBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells data binding which binding to create for view, and the result is cast to
    // this type.
    return (ActivityMainCameraBroadcastBinding)bind(component, view, R.layout.activity_main_camera_broadcast);
  }
}
