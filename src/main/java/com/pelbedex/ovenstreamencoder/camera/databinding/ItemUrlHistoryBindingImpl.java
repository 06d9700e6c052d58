/*
 * Binds one row of URL history: a root layout, a delete icon and two text views taken from the
 * inflated view. Clicks on the delete icon go to a HistoryAdapterClickListener's onDelete. Setting
 * the listener marks a dirty flag and requests a rebind. executeBindings later takes and clears
 * the flags under the object's lock, then installs or clears the click handler.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;

public class ItemUrlHistoryBindingImpl extends ItemUrlHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id go into fixed slots of the four-slot array built by mapBindings: the
        // date text at 2 and the URL text at 3. Slot 0 holds the root layout and slot 1 the delete
        // icon.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.item_history_date, 2);
        sViewsWithIds.put(R.id.item_history_url, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    private com.pelbedex.ovenstreamencoder.camera.databinding.ItemUrlHistoryBindingImpl.OnClickListenerImpl mListenerOnDeleteAndroidViewViewOnClickListener;

    public ItemUrlHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemUrlHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        this.itemHistoryDelete.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x2, so the first executeBindings sets the
        // click handler even if no listener is ever given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the listener variable; any other id is left unset and reported with false.
        if (1 == variableId) {
            setListener((com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.HistoryAdapterClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setListener(@Nullable com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.HistoryAdapterClickListener listener) {
        this.mListener = listener;
        synchronized(this) {
            // Flag 0x1 makes the next executeBindings reapply the click handler; the lock is the
            // same one executeBindings holds while it takes the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no observed field triggers a rebind; the only variable is a plain
        // listener set through setListener.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags inside the lock means a setListener that arrives
            // during binding sets a fresh flag and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.HistoryAdapterClickListener listener = mListener;
        com.pelbedex.ovenstreamencoder.camera.databinding.ItemUrlHistoryBindingImpl.OnClickListenerImpl androidViewViewOnClickListener = null;

        // Both flags fall inside the 0x3 mask, so a listener change and a full invalidate take
        // this same path.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null listener the handler stays null, and the setOnClickListener below
                // removes any earlier handler. One OnClickListenerImpl is created lazily and
                // reused, and setValue swaps in the new listener each time.
                if (listener != null) {
                    // read listener::onDelete
                    androidViewViewOnClickListener = (((mListenerOnDeleteAndroidViewViewOnClickListener == null) ? (mListenerOnDeleteAndroidViewViewOnClickListener = new com.pelbedex.ovenstreamencoder.camera.databinding.ItemUrlHistoryBindingImpl.OnClickListenerImpl()) : mListenerOnDeleteAndroidViewViewOnClickListener).setValue(listener));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.itemHistoryDelete.setOnClickListener(androidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.HistoryAdapterClickListener value;
        /**
         * Returns this only for a non-null listener, so the result can go straight to
         * setOnClickListener and becomes null when there is nothing to call.
         */
        public OnClickListenerImpl setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.HistoryAdapterClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDelete(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
}
