/*
 * Public view references and entry points for the activity_setting layout. The protected
 * constructor receives eleven views in a fixed order: nine value TextViews plus the videoFacing
 * row and its videoFacingSplit divider. It stores each in a final field for callers to read or
 * change. Inflate and bind overloads without a component fetch DataBindingUtil's default component
 * and forward to the deprecated variants. Those go through inflateInternal or the static bind with
 * the activity_setting layout id.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;

/**
 * Binds the activity_setting layout: the value of each settings row, and the facing row with its
 * divider, which screen mode hides.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView audioBitrateValue;

  @NonNull
  public final TextView audioChannelValue;

  @NonNull
  public final TextView audioSamplerateValue;

  @NonNull
  public final TextView videoBitrateValue;

  /**
   * Typed as the LinearLayout row itself, so a visibility change here covers every child in that
   * row.
   */
  @NonNull
  public final LinearLayout videoFacing;

  @NonNull
  public final View videoFacingSplit;

  @NonNull
  public final TextView videoFacingValue;

  @NonNull
  public final TextView videoFramerateValue;

  @NonNull
  public final TextView videoKeyintValue;

  @NonNull
  public final TextView videoLandscapeValue;

  @NonNull
  public final TextView videoResolutionValue;

  /**
   * The views arrive by position and most share the TextView type, so swapping two arguments still
   * compiles but fills the wrong fields. The order must match the casts in
   * ActivitySettingBindingImpl.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView audioBitrateValue, TextView audioChannelValue, TextView audioSamplerateValue, TextView videoBitrateValue, LinearLayout videoFacing, View videoFacingSplit, TextView videoFacingValue, TextView videoFramerateValue, TextView videoKeyintValue, TextView videoLandscapeValue, TextView videoResolutionValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioBitrateValue = audioBitrateValue;
    this.audioChannelValue = audioChannelValue;
    this.audioSamplerateValue = audioSamplerateValue;
    this.videoBitrateValue = videoBitrateValue;
    this.videoFacing = videoFacing;
    this.videoFacingSplit = videoFacingSplit;
    this.videoFacingValue = videoFacingValue;
    this.videoFramerateValue = videoFramerateValue;
    this.videoKeyintValue = videoKeyintValue;
    this.videoLandscapeValue = videoLandscapeValue;
    this.videoResolutionValue = videoResolutionValue;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The parent lends layout params and receives the inflated root only when attachToRoot is
    // true.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated with no parent, so the root gets no parent layout params and is not attached.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, component);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of an activity_setting layout.
    return (ActivitySettingBinding)bind(component, view, R.layout.activity_setting);
  }
}
