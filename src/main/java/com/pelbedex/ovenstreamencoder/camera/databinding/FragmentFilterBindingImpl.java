/*
 * Concrete binding for fragment_filter that sends clicks on the image view in slot 1 to the
 * listener's onBack. setListener, or setVariable with id 1, stores the listener and sets dirty bit
 * 0x1, while invalidateAll sets 0x2. executeBindings snapshots and clears the bits under the
 * object lock. When either bit is set, it retargets one cached stub and installs it on that view.
 * A null listener leaves the view with no click handler.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbedex.ovenstreamencoder.camera.R;

public class FragmentFilterBindingImpl extends FragmentFilterBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found by id take slots 2 to 4. Slot 0 is the root and slot 1 is the image view
        // found through its layout tag, which gives the five slots passed to mapBindings.
        sViewsWithIds.put(R.id.filter_text, 2);
        sViewsWithIds.put(R.id.filter_view_pager, 3);
        sViewsWithIds.put(R.id.frg_filter_list, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // variables
    @Nullable
    private OnClickListenerImpl mListenerOnBackAndroidViewViewOnClickListener;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentFilterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentFilterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order text, pager, list matches the FragmentFilterBinding constructor. Each cast
        // throws ClassCastException if a layout change puts a different widget type in that slot.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Held privately because the superclass has no field for it. It is the only view this
        // binding attaches a click listener to, and its lookup tag is cleared like the root's.
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root so DataBindingUtil can return it for that view.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the whole-layout bit 0x2 and drops any other pending bits; this is still
                // enough for executeBindings, whose mask 0x3 includes it.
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
        // Only id 1 is accepted. A value of another type under that id throws ClassCastException,
        // and other ids return false with no change.
        if (1 == variableId) {
            setListener((com.pelbedex.ovenstreamencoder.camera.fragment.FilterFragment.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.pelbedex.ovenstreamencoder.camera.fragment.FilterFragment.OnClickListener listener) {
        this.mListener = listener;
        synchronized(this) {
            // Ors rather than assigns, so a pending 0x2 survives. Example: flags 0x2 after
            // construction become 0x3 here, and one pass handles both.
            mDirtyFlags |= 0x1L;
        }
        // Same id 1 as setVariable, so observers of the listener property learn of the change.
        notifyPropertyChanged(1);
        super.requestRebind();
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
            // Clearing under the lock that the setters use means a setter racing with this pass
            // marks the next pass instead of being overwritten.
            mDirtyFlags = 0;
        }
        com.pelbedex.ovenstreamencoder.camera.fragment.FilterFragment.OnClickListener listener = mListener;
        OnClickListenerImpl listenerOnBackAndroidViewViewOnClickListener = null;

        // Tests both bits. With flags 0 the stub is not retargeted and the view's handler stays as
        // it was.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null listener the local stays null, so the later setOnClickListener call
                // removes the view's handler.
                if (listener != null) {
                    // read listener::onBack
                    listenerOnBackAndroidViewViewOnClickListener = (((mListenerOnBackAndroidViewViewOnClickListener == null) ? (mListenerOnBackAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mListenerOnBackAndroidViewViewOnClickListener).setValue(listener));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(listenerOnBackAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Only set to a non-null listener by executeBindings before the stub is installed, so an
         * installed stub always has a target.
         */
        private com.pelbedex.ovenstreamencoder.camera.fragment.FilterFragment.OnClickListener value;
        public OnClickListenerImpl setValue(com.pelbedex.ovenstreamencoder.camera.fragment.FilterFragment.OnClickListener value) {
            this.value = value;
            // A null return for a null target lets the result go straight into setOnClickListener,
            // where null clears the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped view through to onBack unchanged.
            this.value.onBack(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
