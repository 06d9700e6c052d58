/*
 * Declares the typed view fields and the listener slot for the fragment_filter layout, plus the
 * factory methods that create a binding from it. Component-free inflate and bind overloads pass
 * DataBindingUtil's default component to deprecated overloads. Those overloads hand
 * R.layout.fragment_filter to ViewDataBinding's helpers and receive the concrete subclass. Callers
 * set the listener through setListener; the subclass stores it in mListener and wires it on its
 * next binding pass, while getListener reads it back at any time.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.fragment.FilterFragment;

/**
 * Binds the fragment_filter layout: the filter strip, the pager and the name label, plus a
 * bindable FilterFragment.OnClickListener whose onBack the back button calls.
 */
public abstract class FragmentFilterBinding extends ViewDataBinding {
  @Bindable
  protected FilterFragment.OnClickListener mListener;

  @NonNull
  public final TextView filterText;

  @NonNull
  public final ViewPager filterViewPager;

  @NonNull
  public final RecyclerView frgFilterList;

  protected FragmentFilterBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView filterText, ViewPager filterViewPager, RecyclerView frgFilterList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.filterText = filterText;
    this.filterViewPager = filterViewPager;
    this.frgFilterList = frgFilterList;
  }

  /**
   * Left abstract because storing the listener must also set a dirty bit and request a rebind, and
   * only the subclass owns the dirty flags.
   */
  public abstract void setListener(@Nullable FilterFragment.OnClickListener listener);

  @Nullable
  public FilterFragment.OnClickListener getListener() {
    // Returns the last value set, possibly null, even if the binding pass that installs it on the
    // view has not run yet.
    return mListener;
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFilterBinding>inflateInternal(inflater, R.layout.fragment_filter, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must add getRoot() to a container
    // itself.
    return ViewDataBinding.<FragmentFilterBinding>inflateInternal(inflater, R.layout.fragment_filter, null, false, component);
  }

  public static FragmentFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from fragment_filter; any other layout makes the cast fail.
    return (FragmentFilterBinding)bind(component, view, R.layout.fragment_filter);
  }
}
