/*
 * Declares typed references to the four views of the item_filter layout: an image, a check-mark
 * image, a text label and the RelativeLayout root. It also provides static entry points that
 * inflate that layout or attach to an existing view of it. Each overload without a component
 * passes DataBindingUtil.getDefaultComponent(), and all of them end in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_filter, which return the concrete
 * subclass. No variables are declared, so the binding offers only view lookup.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;

public abstract class ItemFilterBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemFilterCheck;

  @NonNull
  public final ImageView itemFilterImage;

  @NonNull
  public final RelativeLayout itemFilterRootLayout;

  @NonNull
  public final TextView itemFilterText;

  /**
   * Views arrive in alphabetical field order. The two ImageViews share a type, so a subclass that
   * swaps them still compiles but puts the check mark and the image in each other's field.
   */
  protected ItemFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemFilterCheck, ImageView itemFilterImage, RelativeLayout itemFilterRootLayout,
      TextView itemFilterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFilterCheck = itemFilterCheck;
    this.itemFilterImage = itemFilterImage;
    this.itemFilterRootLayout = itemFilterRootLayout;
    this.itemFilterText = itemFilterText;
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFilterBinding>inflateInternal(inflater, R.layout.item_filter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root gets no layout parameters from a container.
    return ViewDataBinding.<ItemFilterBinding>inflateInternal(inflater, R.layout.item_filter, null, false, component);
  }

  public static ItemFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFilterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFilterBinding)bind(component, view, R.layout.item_filter);
  }
}
