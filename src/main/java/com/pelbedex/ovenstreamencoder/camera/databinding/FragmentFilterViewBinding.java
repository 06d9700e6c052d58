/*
 * Declares the abstract binding for the fragment_filter_view layout. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and each bind overload ends in
 * ViewDataBinding.bind. The overloads without a component argument pass DataBindingUtil's default
 * component.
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
 * Binds the fragment_filter_view layout, one blank page of the filter pager.
 */
public abstract class FragmentFilterViewBinding extends ViewDataBinding {
  /**
   * The generated concrete subclass calls this; _localFieldCount goes straight to ViewDataBinding.
   */
  protected FragmentFilterViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentFilterViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFilterViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // root may be null, and the inflated view is added to root only when attachToRoot is true.
    return ViewDataBinding.<FragmentFilterViewBinding>inflateInternal(inflater, R.layout.fragment_filter_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFilterViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // The layout is inflated with no parent and is not attached to anything.
    return ViewDataBinding.<FragmentFilterViewBinding>inflateInternal(inflater, R.layout.fragment_filter_view, null, false, component);
  }

  public static FragmentFilterViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFilterViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Builds the binding for a view that was already inflated from fragment_filter_view, using the
    // layout id to pick the binding class.
    return (FragmentFilterViewBinding)bind(component, view, R.layout.fragment_filter_view);
  }
}
