/*
 * Concrete binding for the settings layout. The static table maps each of eleven view ids to a
 * slot from 1 to 11. mapBindings fills a twelve-slot array from the view tree, with the
 * LinearLayout root in slot 0. The private constructor casts slots 1 to 11, in order, into the
 * base class's fields. No expressions are bound, so the dirty flag word, guarded by this object's
 * lock, only records that a rebind was requested, and executeBindings clears it.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbedex.ovenstreamencoder.camera.R;

public class ActivitySettingBindingImpl extends ActivitySettingBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots follow the base constructor's parameter order. For example, video_facing is slot
        // 5, read back as bindings[5] and cast to LinearLayout as the fifth view argument. A new
        // view needs a new slot, a larger array size and a new argument, all together.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.audio_bitrate_value, 1);
        sViewsWithIds.put(R.id.audio_channel_value, 2);
        sViewsWithIds.put(R.id.audio_samplerate_value, 3);
        sViewsWithIds.put(R.id.video_bitrate_value, 4);
        sViewsWithIds.put(R.id.video_facing, 5);
        sViewsWithIds.put(R.id.video_facing_split, 6);
        sViewsWithIds.put(R.id.video_facing_value, 7);
        sViewsWithIds.put(R.id.video_framerate_value, 8);
        sViewsWithIds.put(R.id.video_keyint_value, 9);
        sViewsWithIds.put(R.id.video_landscape_value, 10);
        sViewsWithIds.put(R.id.video_resolution_value, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the highest slot, 11, plus one for the root in slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 is cast to LinearLayout and slot 6 to plain View; every other slot from 1 to 11
        // is cast to TextView. A view of another type at one of those slots fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.view.View) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's layout tag lets setRootTag store this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
