/*
 * Gives typed access to the message view of the dialog_one_text layout. The binding is built
 * either by inflating that layout or by wrapping a view already inflated from it. Each inflate or
 * bind overload without a component passes DataBindingUtil's default component to its deprecated
 * counterpart. That counterpart hands R.layout.dialog_one_text to ViewDataBinding's shared
 * helpers, and the concrete subclass supplies dialogOneText from the view tree.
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
 * Binds the dialog_one_text layout, a single message line.
 */
public abstract class DialogOneTextBinding extends ViewDataBinding {
  /**
   * Final and set once in the constructor, so it refers to the same view for the binding's whole
   * life.
   */
  @NonNull
  public final TextView dialogOneText;

  protected DialogOneTextBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView dialogOneText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogOneText = dialogOneText;
  }

  @NonNull
  public static DialogOneTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOneTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogOneTextBinding>inflateInternal(inflater, R.layout.dialog_one_text, root, attachToRoot, component);
  }

  @NonNull
  public static DialogOneTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogOneTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated tree comes back detached, so the caller
    // must add getRoot() to a container itself.
    return ViewDataBinding.<DialogOneTextBinding>inflateInternal(inflater, R.layout.dialog_one_text, null, false, component);
  }

  public static DialogOneTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogOneTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from dialog_one_text, because the helper is asked
    // for a binding of that layout id.
    return (DialogOneTextBinding)bind(component, view, R.layout.dialog_one_text);
  }
}
