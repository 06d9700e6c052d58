/*
 * Entry points and the one public view for the activity_open_source_license layout. A subclass
 * passes the TextView mapped for license_text to the protected constructor, which keeps it in the
 * final licenseText field for callers to fill. Overloads without a component fetch
 * DataBindingUtil's default component and forward to the deprecated ones. Those either inflate the
 * resource through inflateInternal or cast the binding found for an existing view.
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
 * Binds the activity_open_source_license layout and its licence text.
 */
public abstract class ActivityOpenSourceLicenseBinding extends ViewDataBinding {
  @NonNull
  public final TextView licenseText;

  protected ActivityOpenSourceLicenseBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView licenseText) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned once here and never replaced, so callers may hold on to the reference.
    this.licenseText = licenseText;
  }

  @NonNull
  public static ActivityOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The parent lends layout params and receives the inflated root only when attachToRoot is
    // true.
    return ViewDataBinding.<ActivityOpenSourceLicenseBinding>inflateInternal(inflater, R.layout.activity_open_source_license, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityOpenSourceLicenseBinding>inflateInternal(inflater, R.layout.activity_open_source_license, null, false, component);
  }

  public static ActivityOpenSourceLicenseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityOpenSourceLicenseBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of this layout for the cast to hold.
    return (ActivityOpenSourceLicenseBinding)bind(component, view, R.layout.activity_open_source_license);
  }
}
