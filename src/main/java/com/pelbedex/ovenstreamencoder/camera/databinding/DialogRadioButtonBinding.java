/*
 * Gives typed access to the title text and radio group of the dialog_radio_button layout. The
 * binding is built either by inflating that layout or by wrapping a view already inflated from it.
 * Each inflate or bind overload without a component forwards DataBindingUtil's default component
 * to a deprecated overload. That overload hands R.layout.dialog_radio_button to ViewDataBinding's
 * shared helpers, and the concrete subclass resolves both views and passes them into the
 * constructor.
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

/**
 * Binds the dialog_radio_button layout: a title and the group the choices are added to.
 */
public abstract class DialogRadioButtonBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup dialogRadioButtonGroup;

  @NonNull
  public final TextView dialogRadioButtonTitle;

  protected DialogRadioButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioGroup dialogRadioButtonGroup, TextView dialogRadioButtonTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // Both fields are final, so code that adds choices to the group or changes the title works on
    // the same instances for the binding's life.
    this.dialogRadioButtonGroup = dialogRadioButtonGroup;
    this.dialogRadioButtonTitle = dialogRadioButtonTitle;
  }

  @NonNull
  public static DialogRadioButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRadioButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogRadioButtonBinding>inflateInternal(inflater, R.layout.dialog_radio_button, root, attachToRoot, component);
  }

  @NonNull
  public static DialogRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogRadioButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must place getRoot() in a
    // container itself.
    return ViewDataBinding.<DialogRadioButtonBinding>inflateInternal(inflater, R.layout.dialog_radio_button, null, false, component);
  }

  public static DialogRadioButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogRadioButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only if view was inflated from dialog_radio_button, since the helper is
    // asked for a binding of that layout id.
    return (DialogRadioButtonBinding)bind(component, view, R.layout.dialog_radio_button);
  }
}
