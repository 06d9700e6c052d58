/*
 * Gives typed access to the broadcast-mode dialog, whose two choices are the LinearLayouts
 * cameraModeButton and screenModeButton. An instance comes from inflate, which builds
 * R.layout.dialog_select_broadcast_mode, or from bind, which wraps a tree already built from that
 * layout. ViewDataBinding creates the concrete subclass and passes it the found views. The
 * overloads without a component argument use DataBindingUtil.getDefaultComponent().
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;

public abstract class DialogSelectBroadcastModeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cameraModeButton;

  @NonNull
  public final LinearLayout screenModeButton;

  /**
   * Both arguments have the same type, so swapping them still compiles but would route camera
   * clicks to the screen field; the order is camera, then screen.
   */
  protected DialogSelectBroadcastModeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cameraModeButton, LinearLayout screenModeButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraModeButton = cameraModeButton;
    this.screenModeButton = screenModeButton;
  }

  @NonNull
  public static DialogSelectBroadcastModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectBroadcastModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters; with true, the inflated tree
    // is added to it.
    return ViewDataBinding.<DialogSelectBroadcastModeBinding>inflateInternal(inflater, R.layout.dialog_select_broadcast_mode, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSelectBroadcastModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSelectBroadcastModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is detached and must be added to a container by the
    // caller.
    return ViewDataBinding.<DialogSelectBroadcastModeBinding>inflateInternal(inflater, R.layout.dialog_select_broadcast_mode, null, false, component);
  }

  public static DialogSelectBroadcastModeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSelectBroadcastModeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a tree inflated from dialog_select_broadcast_mode for this cast to
    // hold.
    return (DialogSelectBroadcastModeBinding)bind(component, view, R.layout.dialog_select_broadcast_mode);
  }
}
