/*
 * Connects the views of the fragment_screen_broadcast layout to a
 * ScreenBroadcastFragment.OnClickListener. Construction maps the view tree into a fifteen-slot
 * array, passes the slots to the parent's fields and marks everything dirty. setListener stores
 * the listener and sets a dirty bit. The later executeBindings pass reads and clears the bits
 * under the lock and, when either bit is set, points six views at small wrappers that each forward
 * a click to one listener method. The wrappers are created once and kept in fields, so each rebind
 * only swaps the listener they hold.
 */
package com.pelbedex.ovenstreamencoder.camera.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelbedex.ovenstreamencoder.camera.R;

public class FragmentScreenBroadcastBindingImpl extends FragmentScreenBroadcastBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each R.id to its slot in the bindings array for views found by id. The slots start
        // at 6 because slots 0 to 5 hold the root and the five clickable views, which mapBindings
        // locates by their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.top_menu_layout, 6);
        sViewsWithIds.put(R.id.bottom_notice_layout, 7);
        sViewsWithIds.put(R.id.url_input_bg_layout, 8);
        sViewsWithIds.put(R.id.input_rtmp_url, 9);
        sViewsWithIds.put(R.id.input_stream_key, 10);
        sViewsWithIds.put(R.id.bottom_menu_layout, 11);
        sViewsWithIds.put(R.id.broadcast_time_layout, 12);
        sViewsWithIds.put(R.id.broadcast_chronometer, 13);
        sViewsWithIds.put(R.id.loading, 14);
    }
    /**
     * Cached forwarding wrappers, one per listener method. Each is created on the first rebind
     * with a non-null listener and then reused, with only the listener it holds replaced.
     */
    @Nullable
    private OnClickListenerImpl mListenerOnNoneAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl1 mListenerOnInputUrlAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl2 mListenerOnInputUrlConfirmAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl3 mListenerOnSettingAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl4 mListenerOnBroadcastAndroidViewViewOnClickListener;
    @Nullable
    private OnClickListenerImpl5 mListenerOnCancelAndroidViewViewOnClickListener;

    /**
     * Bit 0x1 means the listener changed and bit 0x2 means a full refresh. The value starts at -1,
     * and the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;
    public FragmentScreenBroadcastBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the highest slot used, 14 for the loading ProgressBar, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentScreenBroadcastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot that sViewsWithIds or the layout tags give that view, and
        // each cast must match its widget type, or construction throws a ClassCastException. For
        // example, R.id.loading is put at 14, so bindings[14] is the ProgressBar.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Chronometer) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ProgressBar) bindings[14]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        // Clears the mapping tags of the tagged views once they are captured; setRootTag then
        // records this binding on the root.
        this.broadcast.setTag(null);
        this.rootLayout.setTag(null);
        this.setting.setTag(null);
        this.urlInput.setTag(null);
        this.urlInputLayout.setTag(null);
        this.urlOk.setTag(null);
        setRootTag(root);
        // Sets the refresh bit so the first executeBindings attaches handlers even if setListener
        // is never called. In that case every click handler is set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending listener bit is dropped. Bit 0x2 alone
                // still makes executeBindings read mListener again, so the change is not lost.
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
        // Id 1 is the same id that setListener passes to notifyPropertyChanged. Any other id is
        // rejected with false and its value is ignored, and a value of the wrong type makes the
        // cast throw.
        if (1 == variableId) {
            setListener((com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener listener) {
        // The field is written outside the lock and only the dirty bit is guarded. executeBindings
        // reads mListener after it has taken and cleared the bits.
        this.mListener = listener;
        synchronized(this) {
            // ORs the bit so a pending refresh bit 0x2 survives; with both set, the flags are 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the listener property changed, then queues a
        // rebind that will run executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A setListener call arriving during
            // this pass therefore sets a fresh bit and schedules another rebind instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener listener = mListener;
        OnClickListenerImpl listenerOnNoneAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 listenerOnInputUrlAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 listenerOnInputUrlConfirmAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 listenerOnSettingAndroidViewViewOnClickListener = null;
        OnClickListenerImpl4 listenerOnBroadcastAndroidViewViewOnClickListener = null;
        OnClickListenerImpl5 listenerOnCancelAndroidViewViewOnClickListener = null;

        // The mask 0x3 covers both bits. After construction and one setListener call the flags are
        // 0x2 | 0x1 = 0x3, and after a lone invalidateAll they are 0x2; both are nonzero, so the
        // block runs.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null listener this block is skipped and all six locals stay null, so the
                // views below lose their click handlers.
                if (listener != null) {
                    // read listener::onBroadcast
                    listenerOnBroadcastAndroidViewViewOnClickListener = (this.mListenerOnBroadcastAndroidViewViewOnClickListener == null) ? (this.mListenerOnBroadcastAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : this.mListenerOnBroadcastAndroidViewViewOnClickListener;
                    // setValue returns the wrapper itself here because listener is non-null; it
                    // returns null only for a null value.
                    listenerOnBroadcastAndroidViewViewOnClickListener = listenerOnBroadcastAndroidViewViewOnClickListener.setValue(listener);
                    // read listener::onInputUrl
                    listenerOnInputUrlAndroidViewViewOnClickListener = (this.mListenerOnInputUrlAndroidViewViewOnClickListener == null) ? (this.mListenerOnInputUrlAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : this.mListenerOnInputUrlAndroidViewViewOnClickListener;
                    listenerOnInputUrlAndroidViewViewOnClickListener = listenerOnInputUrlAndroidViewViewOnClickListener.setValue(listener);
                    // read listener::onCancel
                    listenerOnCancelAndroidViewViewOnClickListener = (this.mListenerOnCancelAndroidViewViewOnClickListener == null) ? (this.mListenerOnCancelAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : this.mListenerOnCancelAndroidViewViewOnClickListener;
                    listenerOnCancelAndroidViewViewOnClickListener = listenerOnCancelAndroidViewViewOnClickListener.setValue(listener);
                    // read listener::onSetting
                    listenerOnSettingAndroidViewViewOnClickListener = (this.mListenerOnSettingAndroidViewViewOnClickListener == null) ? (this.mListenerOnSettingAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : this.mListenerOnSettingAndroidViewViewOnClickListener;
                    listenerOnSettingAndroidViewViewOnClickListener = listenerOnSettingAndroidViewViewOnClickListener.setValue(listener);
                    // read listener::onNone
                    listenerOnNoneAndroidViewViewOnClickListener = (this.mListenerOnNoneAndroidViewViewOnClickListener == null) ? (this.mListenerOnNoneAndroidViewViewOnClickListener = new OnClickListenerImpl()) : this.mListenerOnNoneAndroidViewViewOnClickListener;
                    listenerOnNoneAndroidViewViewOnClickListener = listenerOnNoneAndroidViewViewOnClickListener.setValue(listener);
                    // read listener::onInputUrlConfirm
                    listenerOnInputUrlConfirmAndroidViewViewOnClickListener = (this.mListenerOnInputUrlConfirmAndroidViewViewOnClickListener == null) ? (this.mListenerOnInputUrlConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : this.mListenerOnInputUrlConfirmAndroidViewViewOnClickListener;
                    listenerOnInputUrlConfirmAndroidViewViewOnClickListener = listenerOnInputUrlConfirmAndroidViewViewOnClickListener.setValue(listener);
                }
        }
        // Uses the same test as above, so views are touched only when something changed.
        // rootLayout gets onCancel and urlInputLayout gets onNone, so a tap on the input panel is
        // consumed there instead of reaching the root's onCancel.
        if ((dirtyFlags & 0x3L) != 0) {
            this.broadcast.setOnClickListener(listenerOnBroadcastAndroidViewViewOnClickListener);
            this.rootLayout.setOnClickListener(listenerOnCancelAndroidViewViewOnClickListener);
            this.setting.setOnClickListener(listenerOnSettingAndroidViewViewOnClickListener);
            this.urlInput.setOnClickListener(listenerOnInputUrlAndroidViewViewOnClickListener);
            this.urlInputLayout.setOnClickListener(listenerOnNoneAndroidViewViewOnClickListener);
            this.urlOk.setOnClickListener(listenerOnInputUrlConfirmAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Attached to urlInputLayout, this wrapper forwards clicks to onNone. onClick assumes the
         * held listener is non-null, which holds because executeBindings attaches a wrapper only
         * after setValue returned it for a non-null listener.
         */
        private com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value;
        /**
         * Stores the listener and returns this, or null for a null listener, so the result can go
         * straight to setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onNone(arg0); 
        }
    }
    /**
     * Attached to urlInput, this wrapper forwards clicks to onInputUrl. It follows the same
     * store-and-forward pattern as OnClickListenerImpl.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl1 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onInputUrl(arg0); 
        }
    }
    /**
     * Attached to urlOk, this wrapper forwards clicks to onInputUrlConfirm.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl2 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onInputUrlConfirm(arg0); 
        }
    }
    /**
     * Attached to setting, this wrapper forwards clicks to onSetting.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl3 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onSetting(arg0); 
        }
    }
    /**
     * Attached to broadcast, this wrapper forwards clicks to onBroadcast.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl4 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onBroadcast(arg0); 
        }
    }
    /**
     * Attached to rootLayout, this wrapper forwards clicks to onCancel.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value;
        public OnClickListenerImpl5 setValue(com.pelbedex.ovenstreamencoder.camera.fragment.ScreenBroadcastFragment.OnClickListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onCancel(arg0); 
        }
    }
}
