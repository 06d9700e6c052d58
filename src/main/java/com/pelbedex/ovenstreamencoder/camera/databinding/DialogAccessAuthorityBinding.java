/*
 * Entry points for the dialog_access_authority layout, which exposes no view fields. Each overload
 * without a component fetches DataBindingUtil's default component and forwards to a deprecated
 * overload. Those either inflate the resource through inflateInternal, with or without a parent,
 * or cast the binding found for an existing view.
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
 * Binds the dialog_access_authority layout, which explains the permissions asked for.
 */
public abstract class DialogAccessAuthorityBinding extends ViewDataBinding {
  /**
   * The subclass passes 0 for _localFieldCount, since it observes no fields.
   */
  protected DialogAccessAuthorityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogAccessAuthorityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccessAuthorityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The parent lends layout params and receives the root only when attachToRoot is true.
    return ViewDataBinding.<DialogAccessAuthorityBinding>inflateInternal(inflater, R.layout.dialog_access_authority, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAccessAuthorityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccessAuthorityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflated without a parent, so the root is detached and has no parent layout params.
    return ViewDataBinding.<DialogAccessAuthorityBinding>inflateInternal(inflater, R.layout.dialog_access_authority, null, false, component);
  }

  public static DialogAccessAuthorityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAccessAuthorityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view should be the root of this layout for the cast to hold.
    return (DialogAccessAuthorityBinding)bind(component, view, R.layout.dialog_access_authority);
  }
}
