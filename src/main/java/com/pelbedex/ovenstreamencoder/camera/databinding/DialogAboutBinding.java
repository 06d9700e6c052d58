/*
 * Entry points and two public views for the dialog_about layout. The protected constructor takes
 * the version TextView and then the kit TextView, in that order, and keeps each in a final field
 * for callers to fill. Overloads without a component fetch DataBindingUtil's default component and
 * forward to the deprecated overloads. Those either inflate the resource through inflateInternal
 * or cast the binding found for an existing view.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;

/**
 * Binds the dialog_about layout: the version line and the SDK link.
 */
public abstract class DialogAboutBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogAboutAppVersion;

  @NonNull
  public final TextView dialogAboutKit;

  /**
   * Both views are TextViews, so swapping the arguments compiles yet fills the wrong fields. The
   * order must match DialogAboutBindingImpl's casts.
   */
  protected DialogAboutBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView dialogAboutAppVersion, TextView dialogAboutKit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogAboutAppVersion = dialogAboutAppVersion;
    this.dialogAboutKit = dialogAboutKit;
  }

  @NonNull
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Only with attachToRoot true is the inflated root added to the parent.
    return ViewDataBinding.<DialogAboutBinding>inflateInternal(inflater, R.layout.dialog_about, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogAboutBinding>inflateInternal(inflater, R.layout.dialog_about, null, false, component);
  }

  public static DialogAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAboutBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of a dialog_about layout for the cast to hold.
    return (DialogAboutBinding)bind(component, view, R.layout.dialog_about);
  }
}
