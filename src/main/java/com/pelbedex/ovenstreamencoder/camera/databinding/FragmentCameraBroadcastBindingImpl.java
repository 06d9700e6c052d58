/*
 * Wires the views of the camera broadcast screen to a CameraBroadcastFragment.OnClickListener by
 * wrapping each callback in a small View.OnClickListener stub. setListener, or setVariable with id
 * 1, stores the listener, sets dirty bit 0x1 and requests a rebind. executeBindings later
 * snapshots and clears the bits under the object lock, retargets the cached stubs and installs
 * them on the views. Stubs are created once and reused; only their target changes. A null listener
 * leaves every local stub null, which removes click handling from all the wired views.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelbedex.ovenstreamencoder.camera.R;

/**
 * Binds ten click targets and the root to the methods of CameraBroadcastFragment.OnClickListener.
 */
public class FragmentCameraBroadcastBindingImpl extends FragmentCameraBroadcastBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to create for this screen.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views found by id take slots 11 to 20. Slots 0 to 10 hold the views found through their
        // layout tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_menu_layout, 11);
        sViewsWithIds.put(R.id.url_input_bg_layout, 12);
        sViewsWithIds.put(R.id.input_rtmp_url, 13);
        sViewsWithIds.put(R.id.input_stream_key, 14);
        sViewsWithIds.put(R.id.history_list_bg_layout, 15);
        sViewsWithIds.put(R.id.history_refresh, 16);
        sViewsWithIds.put(R.id.history_list, 17);
        sViewsWithIds.put(R.id.broadcast_time_layout, 18);
        sViewsWithIds.put(R.id.broadcast_chronometer, 19);
        sViewsWithIds.put(R.id.loading, 20);
    }
    // views
    // variables
    @Nullable
    private OnClickListenerImpl mListenerOnCancelAndroidViewViewOnClickListener;
    /**
     * Like the other cached stub fields, this one is created lazily in executeBindings the first
     * time a non-null listener is bound. After that it is reused, and only its target is replaced
     * through setValue.
     */
    @Nullable
    private OnClickListenerImpl1 mListenerOnSettingAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mListenerOnFlashAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mListenerOnCameraSwitchAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mListenerOnFilterAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl5 mListenerOnUrlHistoryAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl6 mListenerOnInputUrlAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl7 mListenerOnNoneAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl8 mListenerOnInputUrlConfirmAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl9 mListenerOnBroadcastAndroidViewViewOnClickListener;
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentCameraBroadcastBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots cover indices 0 to 20: the tag-located views in 0 to 10 and the id-located
        // views in 11 to 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragmentCameraBroadcastBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments must follow the superclass constructor's parameter order. Each cast checks
        // that its slot holds the expected widget type, so a layout edit that moves a view to
        // another slot fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.Chronometer) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ListView) bindings[17]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[16]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[14]
            , (android.widget.ProgressBar) bindings[20]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[8]
            );
        // Once the views are held in fields their lookup tags are no longer needed, so each one is
        // reset to null. setRootTag then marks the root so DataBindingUtil can map that view back
        // to this binding.
        this.rootLayout.setTag(null);
        this.setting.setTag(null);
        this.flash.setTag(null);
        this.cameraSwitch.setTag(null);
        this.filter.setTag(null);
        this.urlHistory.setTag(null);
        this.urlInput.setTag(null);
        this.urlInputLayout.setTag(null);
        this.urlOk.setTag(null);
        this.historyListLayout.setTag(null);
        this.broadcast.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x2, the whole-layout bit, and replaces any pending bits.
                // executeBindings tests the mask 0x3, so this bit alone forces every click
                // listener to be reinstalled from the current mListener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero from construction until the first pass, because the constructor calls
            // invalidateAll; it is also nonzero after any setListener call until the next pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this layout accepts. A value of the wrong type under that id
        // throws ClassCastException, and any other id returns false and changes nothing.
        if (1 == variableId) {
            setListener((com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener listener) {
        this.mListener = listener;
        synchronized(this) {
            // Ors the bit in rather than assigning it, so a pending whole-layout bit is kept.
            // Example: after construction the flags are 0x2; setListener makes them 0x3, and the
            // next pass handles both together.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 1 that setVariable accepts, so observers registered for the listener
        // property are told it changed.
        notifyPropertyChanged(1);
        // Schedules a binding pass rather than running one now, so a burst of setter calls before
        // the pass is handled by a single executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked here, so a field change never marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock that setListener and invalidateAll take. A setter that
        // races with this pass then sets a bit for the next pass instead of having it wiped after
        // the read.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once, so every view in this pass is wired to the same listener even if
        // setListener runs concurrently.
        com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener listener = mListener;
        // Each local starts null and stays null when the listener is null. The install step below
        // then passes null to setOnClickListener, which clears that view's click handler.
        OnClickListenerImpl listenerOnCancelAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 listenerOnSettingAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 listenerOnFlashAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 listenerOnCameraSwitchAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 listenerOnFilterAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 listenerOnUrlHistoryAndroidViewViewOnClickListener = null;
        OnClickListenerImpl6 listenerOnInputUrlAndroidViewViewOnClickListener = null;
        OnClickListenerImpl7 listenerOnNoneAndroidViewViewOnClickListener = null;
        OnClickListenerImpl8 listenerOnInputUrlConfirmAndroidViewViewOnClickListener = null;
        OnClickListenerImpl9 listenerOnBroadcastAndroidViewViewOnClickListener = null;

        // 0x3 covers the listener bit 0x1 and the whole-layout bit 0x2. With no bits set, the
        // stubs are not touched and no view is rewired.
        if ((dirtyFlags & 0x3L) != 0) {

                // setValue returns the stub itself for a non-null target, so each local ends up
                // holding its cached stub, now pointing at this listener.
                if (listener != null) {
                    // read listener::onCancel
                    listenerOnCancelAndroidViewViewOnClickListener = (((mListenerOnCancelAndroidViewViewOnClickListener == null) ? (mListenerOnCancelAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mListenerOnCancelAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onSetting
                    listenerOnSettingAndroidViewViewOnClickListener = (((mListenerOnSettingAndroidViewViewOnClickListener == null) ? (mListenerOnSettingAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mListenerOnSettingAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onFlash
                    listenerOnFlashAndroidViewViewOnClickListener = (((mListenerOnFlashAndroidViewViewOnClickListener == null) ? (mListenerOnFlashAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mListenerOnFlashAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onCameraSwitch
                    listenerOnCameraSwitchAndroidViewViewOnClickListener = (((mListenerOnCameraSwitchAndroidViewViewOnClickListener == null) ? (mListenerOnCameraSwitchAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mListenerOnCameraSwitchAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onFilter
                    listenerOnFilterAndroidViewViewOnClickListener = (((mListenerOnFilterAndroidViewViewOnClickListener == null) ? (mListenerOnFilterAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mListenerOnFilterAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onUrlHistory
                    listenerOnUrlHistoryAndroidViewViewOnClickListener = (((mListenerOnUrlHistoryAndroidViewViewOnClickListener == null) ? (mListenerOnUrlHistoryAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mListenerOnUrlHistoryAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onInputUrl
                    listenerOnInputUrlAndroidViewViewOnClickListener = (((mListenerOnInputUrlAndroidViewViewOnClickListener == null) ? (mListenerOnInputUrlAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mListenerOnInputUrlAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onNone
                    listenerOnNoneAndroidViewViewOnClickListener = (((mListenerOnNoneAndroidViewViewOnClickListener == null) ? (mListenerOnNoneAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : mListenerOnNoneAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onInputUrlConfirm
                    listenerOnInputUrlConfirmAndroidViewViewOnClickListener = (((mListenerOnInputUrlConfirmAndroidViewViewOnClickListener == null) ? (mListenerOnInputUrlConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl8()) : mListenerOnInputUrlConfirmAndroidViewViewOnClickListener).setValue(listener));
                    // read listener::onBroadcast
                    listenerOnBroadcastAndroidViewViewOnClickListener = (((mListenerOnBroadcastAndroidViewViewOnClickListener == null) ? (mListenerOnBroadcastAndroidViewViewOnClickListener = new OnClickListenerImpl9()) : mListenerOnBroadcastAndroidViewViewOnClickListener).setValue(listener));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.rootLayout.setOnClickListener(listenerOnCancelAndroidViewViewOnClickListener);
            // Each stub calls the listener method of the same name. For example, a tap on setting
            // reaches onSetting with the tapped view as its argument.
            this.setting.setOnClickListener(listenerOnSettingAndroidViewViewOnClickListener);
            this.flash.setOnClickListener(listenerOnFlashAndroidViewViewOnClickListener);
            this.cameraSwitch.setOnClickListener(listenerOnCameraSwitchAndroidViewViewOnClickListener);
            this.filter.setOnClickListener(listenerOnFilterAndroidViewViewOnClickListener);
            this.urlHistory.setOnClickListener(listenerOnUrlHistoryAndroidViewViewOnClickListener);
            this.urlInput.setOnClickListener(listenerOnInputUrlAndroidViewViewOnClickListener);
            // urlInputLayout and historyListLayout receive the same onNone stub instance. Setting
            // a click listener makes a view clickable, so taps on these containers go to onNone
            // and do not fall through to views behind them.
            this.urlInputLayout.setOnClickListener(listenerOnNoneAndroidViewViewOnClickListener);
            this.urlOk.setOnClickListener(listenerOnInputUrlConfirmAndroidViewViewOnClickListener);
            this.historyListLayout.setOnClickListener(listenerOnNoneAndroidViewViewOnClickListener);
            this.broadcast.setOnClickListener(listenerOnBroadcastAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Target of the forwarded click. executeBindings calls setValue only with a non-null
         * listener, and only then installs the stub, so any stub that sits on a view has a target.
         */
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            // Returning null for a null target lets the result go straight into
            // setOnClickListener, where null removes the handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view through unchanged; this stub is installed on rootLayout.
            this.value.onCancel(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl but forwards to onSetting; it is installed on setting.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl1 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSetting(arg0); 
        }
    }
    /**
     * Forwards to onFlash; installed on flash.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl2 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFlash(arg0); 
        }
    }
    /**
     * Forwards to onCameraSwitch; installed on cameraSwitch.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl3 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCameraSwitch(arg0); 
        }
    }
    /**
     * Forwards to onFilter; installed on filter.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl4 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFilter(arg0); 
        }
    }
    /**
     * Forwards to onUrlHistory; installed on urlHistory.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl5 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onUrlHistory(arg0); 
        }
    }
    /**
     * Forwards to onInputUrl; installed on urlInput.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl6 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onInputUrl(arg0); 
        }
    }
    /**
     * Forwards to onNone. One instance serves both urlInputLayout and historyListLayout, so
     * retargeting it changes where taps on either container go.
     */
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl7 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNone(arg0); 
        }
    }
    /**
     * Forwards to onInputUrlConfirm; installed on urlOk.
     */
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl8 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onInputUrlConfirm(arg0); 
        }
    }
    /**
     * Forwards to onBroadcast; installed on broadcast.
     */
    public static class OnClickListenerImpl9 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl9 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.CameraBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBroadcast(arg0); 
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
