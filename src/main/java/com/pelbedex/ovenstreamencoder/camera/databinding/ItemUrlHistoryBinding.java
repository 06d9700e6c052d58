/*
 * Declares typed references to the item_url_history layout's two text views and its delete
 * ImageView, along with a bindable CameraBroadcastFragment.HistoryAdapterClickListener variable.
 * It also provides static entry points that inflate that layout or attach to an existing view of
 * it. Each overload without a component passes DataBindingUtil.getDefaultComponent(), and all of
 * them end in ViewDataBinding.inflateInternal or bind with R.layout.item_url_history, which return
 * the concrete subclass. Callers set the listener through the abstract setListener, which that
 * subclass implements.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment;

public abstract class ItemUrlHistoryBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemHistoryDate;

  @NonNull
  public final ImageView itemHistoryDelete;

  @NonNull
  public final TextView itemHistoryUrl;

  @Bindable
  protected CameraBroadcastFragment.HistoryAdapterClickListener mListener;

  /**
   * Views arrive in alphabetical field order. itemHistoryDate and itemHistoryUrl are both
   * TextViews, so a swapped pair of arguments still compiles.
   */
  protected ItemUrlHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView itemHistoryDate, ImageView itemHistoryDelete, TextView itemHistoryUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemHistoryDate = itemHistoryDate;
    this.itemHistoryDelete = itemHistoryDelete;
    this.itemHistoryUrl = itemHistoryUrl;
  }

  public abstract void setListener(@Nullable CameraBroadcastFragment.HistoryAdapterClickListener listener);

  @Nullable
  public CameraBroadcastFragment.HistoryAdapterClickListener getListener() {
    return mListener;
  }

  @NonNull
  public static ItemUrlHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUrlHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUrlHistoryBinding>inflateInternal(inflater, R.layout.item_url_history, root, attachToRoot, component);
  }

  @NonNull
  public static ItemUrlHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUrlHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root has no container layout
    // parameters until it is added to one.
    return ViewDataBinding.<ItemUrlHistoryBinding>inflateInternal(inflater, R.layout.item_url_history, null, false, component);
  }

  public static ItemUrlHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUrlHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemUrlHistoryBinding)bind(component, view, R.layout.item_url_history);
  }
}
