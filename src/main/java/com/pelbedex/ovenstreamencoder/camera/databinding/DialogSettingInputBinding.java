/*
 * Gives typed access to a single-input settings dialog with a title, an EditText and a comment
 * TextView. Instances come from inflate, which builds R.layout.dialog_setting_input, or from bind,
 * which wraps a tree already built from that layout. Both end in ViewDataBinding, which creates
 * the concrete subclass and passes it the found views. Overloads lacking a component argument
 * supply DataBindingUtil.getDefaultComponent().
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;

public abstract class DialogSettingInputBinding extends ViewDataBinding {
  @NonNull
  public final TextView dialogOneInputComment;

  @NonNull
  public final EditText dialogOneInputEdit;

  @NonNull
  public final TextView dialogOneInputTitle;

  /**
   * Two parameters are TextViews, comment before title, so mixing them up still compiles but puts
   * the title text in the comment field.
   */
  protected DialogSettingInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView dialogOneInputComment, EditText dialogOneInputEdit, TextView dialogOneInputTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dialogOneInputComment = dialogOneInputComment;
    this.dialogOneInputEdit = dialogOneInputEdit;
    this.dialogOneInputTitle = dialogOneInputTitle;
  }

  @NonNull
  public static DialogSettingInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSettingInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root contributes only layout parameters; with true, the tree is
    // added to root.
    return ViewDataBinding.<DialogSettingInputBinding>inflateInternal(inflater, R.layout.dialog_setting_input, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSettingInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSettingInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must place the returned root into a container.
    return ViewDataBinding.<DialogSettingInputBinding>inflateInternal(inflater, R.layout.dialog_setting_input, null, false, component);
  }

  public static DialogSettingInputBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSettingInputBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a tree inflated from dialog_setting_input.
    return (DialogSettingInputBinding)bind(component, view, R.layout.dialog_setting_input);
  }
}
