/*
 * Gives typed access to a dialog layout that holds a title TextView and a RadioGroup. A caller
 * gets an instance from inflate, which builds the views from R.layout.dialog_radio_button_scroll,
 * or from bind, which wraps a tree already built from that layout. Both paths go through
 * ViewDataBinding, which creates the concrete subclass and hands the views it found to the
 * protected constructor. The overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent().
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;

public abstract class DialogRadioButtonScrollBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup dialogRadioButtonGroup;

  @NonNull
  public final TextView dialogRadioButtonTitle;

  /**
   * Both views are final and set once here, group first and then title, in the order the subclass
   * passes them.
   */
  protected DialogRadioButtonScrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup dialogRadioButtonGroup, TextView dialogRadioButtonTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogRadioButtonGroup = dialogRadioButtonGroup;
    this.dialogRadioButtonTitle = dialogRadioButtonTitle;
  }

  @NonNull
  public static DialogRadioButtonScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRadioButtonScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only lends layout parameters to the inflated tree; when
    // true, the tree is also added to root.
    return ViewDataBinding.<DialogRadioButtonScrollBinding>inflateInternal(inflater, R.layout.dialog_radio_button_scroll, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRadioButtonScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRadioButtonScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent with attachToRoot false, so the tree comes back detached and the caller
    // must add it to a container.
    return ViewDataBinding.<DialogRadioButtonScrollBinding>inflateInternal(inflater, R.layout.dialog_radio_button_scroll, null, false, component);
  }

  public static DialogRadioButtonScrollBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRadioButtonScrollBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on view being the root of a tree inflated from dialog_radio_button_scroll.
    return (DialogRadioButtonScrollBinding)bind(component, view, R.layout.dialog_radio_button_scroll);
  }
}
