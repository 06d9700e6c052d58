/*
 * Gives typed access to the camera broadcast screen: twenty-one views held as non-null final
 * fields, plus one bindable variable of type CameraBroadcastFragment.OnClickListener. A caller
 * gets an instance from inflate, which builds R.layout.fragment_camera_broadcast, or from bind,
 * which wraps a tree already built from that layout. ViewDataBinding creates the concrete
 * subclass, which must implement setListener. This class never assigns mListener, so what
 * getListener returns depends on the subclass's setListener. Overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent().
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment;

public abstract class FragmentCameraBroadcastBinding extends ViewDataBinding {
  @Bindable
  protected CameraBroadcastFragment.OnClickListener mListener;

  @NonNull
  public final ImageView broadcast;

  @NonNull
  public final Chronometer broadcastChronometer;

  @NonNull
  public final LinearLayout broadcastTimeLayout;

  @NonNull
  public final ImageView cameraSwitch;

  @NonNull
  public final ImageView filter;

  @NonNull
  public final ImageView flash;

  @NonNull
  public final ListView historyList;

  @NonNull
  public final LinearLayout historyListBgLayout;

  @NonNull
  public final LinearLayout historyListLayout;

  @NonNull
  public final SwipeRefreshLayout historyRefresh;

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
  public final FrameLayout urlHistory;

  @NonNull
  public final FrameLayout urlInput;

  @NonNull
  public final LinearLayout urlInputBgLayout;

  @NonNull
  public final LinearLayout urlInputLayout;

  @NonNull
  public final ImageView urlOk;

  /**
   * Views are passed by position, and several share a type: six ImageViews, two FrameLayouts
   * and six LinearLayouts. A reordered argument still compiles but lands in the wrong field.
   */
  protected FragmentCameraBroadcastBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView broadcast, Chronometer broadcastChronometer,
      LinearLayout broadcastTimeLayout, ImageView cameraSwitch, ImageView filter, ImageView flash,
      ListView historyList, LinearLayout historyListBgLayout, LinearLayout historyListLayout,
      SwipeRefreshLayout historyRefresh, EditText inputRtmpUrl, EditText inputStreamKey,
      ProgressBar loading, RelativeLayout rootLayout, ImageView setting, LinearLayout topMenuLayout,
      FrameLayout urlHistory, FrameLayout urlInput, LinearLayout urlInputBgLayout,
      LinearLayout urlInputLayout, ImageView urlOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.broadcast = broadcast;
    this.broadcastChronometer = broadcastChronometer;
    this.broadcastTimeLayout = broadcastTimeLayout;
    this.cameraSwitch = cameraSwitch;
    this.filter = filter;
    this.flash = flash;
    this.historyList = historyList;
    this.historyListBgLayout = historyListBgLayout;
    this.historyListLayout = historyListLayout;
    this.historyRefresh = historyRefresh;
    this.inputRtmpUrl = inputRtmpUrl;
    this.inputStreamKey = inputStreamKey;
    this.loading = loading;
    this.rootLayout = rootLayout;
    this.setting = setting;
    this.topMenuLayout = topMenuLayout;
    this.urlHistory = urlHistory;
    this.urlInput = urlInput;
    this.urlInputBgLayout = urlInputBgLayout;
    this.urlInputLayout = urlInputLayout;
    this.urlOk = urlOk;
  }

  /**
   * Abstract, so the concrete binding decides how the listener is stored and which views change
   * with it; the parameter may be null.
   */
  public abstract void setListener(@Nullable CameraBroadcastFragment.OnClickListener listener);

  /**
   * Returns the field as it is and triggers no rebind; it can be null.
   */
  @Nullable
  public CameraBroadcastFragment.OnClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static FragmentCameraBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only provides layout parameters; with true, the inflated
    // screen is added to root.
    return ViewDataBinding.<FragmentCameraBroadcastBinding>inflateInternal(inflater, R.layout.fragment_camera_broadcast, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCameraBroadcastBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the two-argument overload, which inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCameraBroadcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the returned root is detached and the caller
    // must add it to a container.
    return ViewDataBinding.<FragmentCameraBroadcastBinding>inflateInternal(inflater, R.layout.fragment_camera_broadcast, null, false, component);
  }

  public static FragmentCameraBroadcastBinding bind(@NonNull View view) {
    // Uses the default component when wrapping an existing view tree.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCameraBroadcastBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when view is the root of a tree inflated from fragment_camera_broadcast.
    return (FragmentCameraBroadcastBinding)bind(component, view, R.layout.fragment_camera_broadcast);
  }
}
