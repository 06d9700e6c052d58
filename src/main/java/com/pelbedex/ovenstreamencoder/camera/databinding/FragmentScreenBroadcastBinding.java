/*
 * Declares typed view references and a click-listener variable for the fragment_screen_broadcast
 * layout, plus static entry points that inflate that layout or attach to a view already built from
 * it. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_screen_broadcast, which return the concrete subclass that fills these fields.
 * The overloads without a component pass DataBindingUtil.getDefaultComponent(). Callers hand in a
 * ScreenBroadcastFragment.OnClickListener through setListener, and the subclass wires it to the
 * views on the next rebind.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment;

public abstract class FragmentScreenBroadcastBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bottomMenuLayout;

  @NonNull
  public final LinearLayout bottomNoticeLayout;

  @NonNull
  public final ImageView broadcast;

  @NonNull
  public final Chronometer broadcastChronometer;

  @NonNull
  public final LinearLayout broadcastTimeLayout;

  @NonNull
  public final EditText inputRtmpUrl;

  @NonNull
  public final EditText inputStreamKey;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final LinearLayout topMenuLayout;

  @NonNull
  public final FrameLayout urlInput;

  @NonNull
  public final LinearLayout urlInputBgLayout;

  @NonNull
  public final LinearLayout urlInputLayout;

  @NonNull
  public final ImageView urlOk;

  @Bindable
  protected ScreenBroadcastFragment.OnClickListener mListener;

  /**
   * Takes the fifteen views in alphabetical field order. A subclass must pass them in exactly this
   * order, because several share a type and a swapped pair would still compile.
   */
  protected FragmentScreenBroadcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bottomMenuLayout, LinearLayout bottomNoticeLayout, ImageView broadcast,
      Chronometer broadcastChronometer, LinearLayout broadcastTimeLayout, EditText inputRtmpUrl,
      EditText inputStreamKey, ProgressBar loading, RelativeLayout rootLayout, ImageView setting,
      LinearLayout topMenuLayout, FrameLayout urlInput, LinearLayout urlInputBgLayout,
      LinearLayout urlInputLayout, ImageView urlOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomMenuLayout = bottomMenuLayout;
    this.bottomNoticeLayout = bottomNoticeLayout;
    this.broadcast = broadcast;
    this.broadcastChronometer = broadcastChronometer;
    this.broadcastTimeLayout = broadcastTimeLayout;
    this.inputRtmpUrl = inputRtmpUrl;
    this.inputStreamKey = inputStreamKey;
    this.loading = loading;
    this.rootLayout = rootLayout;
    this.setting = setting;
    this.topMenuLayout = topMenuLayout;
    this.urlInput = urlInput;
    this.urlInputBgLayout = urlInputBgLayout;
    this.urlInputLayout = urlInputLayout;
    this.urlOk = urlOk;
  }

  /**
   * Abstract so the subclass can mark its listener bit dirty and schedule a rebind; writing
   * mListener alone would not change the views' click handlers.
   */
  public abstract void setListener(@Nullable ScreenBroadcastFragment.OnClickListener listener);

  @Nullable
  public ScreenBroadcastFragment.OnClickListener getListener() {
    return mListener;
  }

  /**
   * With attachToRoot true, the inflated root is added to the given parent; with false, the parent
   * only supplies layout parameters.
   */
  @NonNull
  public static FragmentScreenBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentScreenBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentScreenBroadcastBinding>inflateInternal(inflater, R.layout.fragment_screen_broadcast, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentScreenBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * container.
   */
  @NonNull
  @Deprecated
  public static FragmentScreenBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentScreenBroadcastBinding>inflateInternal(inflater, R.layout.fragment_screen_broadcast, null, false, component);
  }

  public static FragmentScreenBroadcastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Attaches to a view already inflated from fragment_screen_broadcast. The cast holds only if the
   * view came from that layout, because the binding returned is built for that layout id.
   */
  @Deprecated
  public static FragmentScreenBroadcastBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentScreenBroadcastBinding)bind(component, view, R.layout.fragment_screen_broadcast);
  }
}
