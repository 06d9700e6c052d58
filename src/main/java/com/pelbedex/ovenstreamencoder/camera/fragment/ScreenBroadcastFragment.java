/*
 * Shows a screen-broadcast control panel where the user enters a URL and stream key, saves them to
 * shared preferences, starts or stops a broadcast and watches the elapsed time. onCreateView
 * inflates the binding, restores the last saved inputs and wires the text and focus listeners. The
 * click listener routes layout clicks to the panel helpers, to setBroadcastRtmpUrl, and to
 * broadcastStart or broadcastStop. broadcastStart hands the static IFragmentListener a callback
 * whose start and stop events drive the chronometer and the input button. newInstance must set
 * that listener, and onAttach must set mActivity, before any view or click code runs.
 */
package com.pelbedex.ovenstreamencoder.camera.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.pelbedex.android.ovenlivesdk.OvenLiveCore;
import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.activity.ScreenBroadcastActivity;
import com.pelbedex.ovenstreamencoder.camera.databinding.FragmentScreenBroadcastBinding;
import com.pelbedex.ovenstreamencoder.camera.listener.IFragmentListener;
import com.pelbedex.ovenstreamencoder.camera.manager.OvenLiveKitManager;
import com.pelbedex.ovenstreamencoder.camera.ui.BasicDialog;

public class ScreenBroadcastFragment extends BaseFragment {
    /**
     * Tag passed to every Log call in this fragment.
     */
    static String LOGTAG = "ScreenBroadcastFragment";

    /***********************************************************************************
     * Member Variables
     ***********************************************************************************/
    private static IFragmentListener mListener = null;

    /**
     * Host activity, used as the Context for preferences, toasts, animations, the dialog and the
     * input method service.
     */
    private ScreenBroadcastActivity mActivity = null;
    /**
     * Null until onCreateView runs, yet every listener and helper below dereferences it, so none
     * may run before the view is created.
     */
    private FragmentScreenBroadcastBinding mBinding = null;
    /**
     * Opens the "preference_key" file, which holds the keys last_rtmp_url and last_stream_key.
     */
    private SharedPreferences mPref = null;

    /***********************************************************************************
     * onFragment Activities
     ***********************************************************************************/
    public static synchronized ScreenBroadcastFragment newInstance(IFragmentListener listener){
        ScreenBroadcastFragment fragment = new ScreenBroadcastFragment();
        // The listener field is static, so each call replaces the listener used by every existing
        // instance, not just the one returned.
        mListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The cast happens only when the host really is ScreenBroadcastActivity; any other host
        // falls through to the static getInstance lookup.
        if (activity instanceof ScreenBroadcastActivity)
            mActivity = (ScreenBroadcastActivity)activity;
        if (mActivity == null)
            mActivity = ScreenBroadcastActivity.getInstance();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Log.d(LOGTAG,"onCreateView");
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_screen_broadcast, null, false);
        // Connects the layout's click bindings to the listener field declared below.
        mBinding.setListener(listener);

        // Reads the same file and keys that setBroadcastRtmpUrl writes, defaulting to an empty
        // string when nothing has been saved yet.
        mPref = mActivity.getSharedPreferences("preference_key", Context.MODE_PRIVATE);
        mBinding.inputRtmpUrl.setText(mPref.getString("last_rtmp_url", ""));
        mBinding.inputStreamKey.setText(mPref.getString("last_stream_key",""));

        // The OK button starts disabled unless both restored values are non-empty.
        if (mBinding.inputRtmpUrl.getText().toString().isEmpty() || mBinding.inputStreamKey.getText().toString().isEmpty())
            mBinding.urlOk.setImageResource(R.drawable.btn_ok_disabled);
        else
            mBinding.urlOk.setImageResource(R.drawable.bt_ok);

        // Both fields share one focus listener and one text watcher.
        mBinding.inputRtmpUrl.setOnFocusChangeListener(listenerFocusChanged);
        mBinding.inputRtmpUrl.addTextChangedListener(listenerTextChanged);
        mBinding.inputStreamKey.setOnFocusChangeListener(listenerFocusChanged);
        mBinding.inputStreamKey.addTextChangedListener(listenerTextChanged);

        return mBinding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    /***********************************************************************************
     * Interface Listener
     ***********************************************************************************/
    public interface OnClickListener {
        /**
         * click without action
         * @param view
         */
        void onNone(View view);

        /**
         * click close of url input layout
         * @param view
         */
        void onCancel(View view);

        /**
         * click open url input layout
         * @param view
         */
        void onInputUrl(View view);

        /**
         * click confirm of url input
         * @param view
         */
        void onInputUrlConfirm(View view);

        /**
         * click broadcast button
         * @param view
         */
        void onBroadcast(View view);

        /**
         * click setting of encoder
         * @param view
         */
        void onSetting(View view);
    }

    /**
     * Re-reads both fields on each change instead of using s, so an edit in either field
     * re-evaluates the pair; for example, URL "a" with key "" gives the disabled image.
     */
    private TextWatcher listenerTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String urlString = mBinding.inputRtmpUrl.getText().toString();
            String keyString = mBinding.inputStreamKey.getText().toString();

            if(urlString.length() > 0 && keyString.length() > 0
                    && mBinding.urlOk.getDrawable() != ContextCompat.getDrawable(mActivity,R.drawable.bt_ok)) {
                mBinding.urlOk.setImageResource(R.drawable.bt_ok);
            }
            else {
                mBinding.urlOk.setImageResource(R.drawable.btn_ok_disabled);
            }
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * The (EditText) casts rely on this listener being registered only on the two input fields.
     */
    private View.OnFocusChangeListener listenerFocusChanged = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Sets one text color when the field loses focus and another when it gains it.
            if(!hasFocus) {
                ((EditText)v).setTextColor(0xFF9E9E9E);
            }
            else {
                ((EditText)v).setTextColor(0xFF212121);
            }
        }
    };

    private OnClickListener listener = new OnClickListener() {

        @Override
        public void onNone(View v) {
            Log.i(LOGTAG,"onNone");
        }

        @Override
        public void onCancel(View v) {
            // Closes the panel without saving what was typed.
            updateInputLayout(false);
        }

        @Override
        public void onSetting(View v) {
            // Hides the panel first, then delegates the settings action to the host listener.
            updateInputLayout(false);
            mListener.onClickSetting();
        }

        @Override
        public void onInputUrl(View v) {
            updateInputLayout(true);
        }

        @Override
        public void onInputUrlConfirm(View v) {
            // When a field is empty, isEmptyInputs has already shown a toast and focused that
            // field, and returning here keeps the panel open.
            if(isEmptyInputs())
                return;

            // Persists the inputs before the panel closes.
            setBroadcastRtmpUrl();
            updateInputLayout(false);
        }

        @Override
        public void onBroadcast(View v) {
            updateInputLayout(false);
            // Acts as a toggle: while broadcasting, a click only requests a stop and leaves the
            // rest of the layout as it is.
            if(mListener.isBroadcasting()) {
                broadcastStop();
                return;
            }

            broadcastStart();
            // Sets the panel GONE right away rather than waiting for the hide animation's end
            // callback.
            mBinding.urlInputLayout.setVisibility(View.GONE);
            mBinding.urlInputBgLayout.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * The visibility checks make repeated calls with the same flag no-ops, so the animation runs
     * only on a real change: url_out when showing, url_in when hiding.
     */
    private void updateInputButtonLayout(boolean show) {
        if(show) {
            if(mBinding.urlInput.getVisibility() == View.INVISIBLE) {
                mBinding.urlInput.setVisibility(View.VISIBLE);
                mBinding.urlInput.setAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.url_out));
            }
        }
        else {
            if(mBinding.urlInput.getVisibility() == View.VISIBLE) {
                mBinding.urlInput.setVisibility(View.INVISIBLE);
                mBinding.urlInput.setAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.url_in));
            }
        }
    }

    private void updateInputLayout(boolean show) {
        if(show) {
            // The panel must be VISIBLE before the background animation runs, or nothing would be
            // drawn.
            mBinding.urlInputLayout.setVisibility(View.VISIBLE);
            mBinding.urlInputBgLayout.setVisibility(View.VISIBLE);
            mBinding.urlInputBgLayout.setAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.url_out));
        }
        else {
            mBinding.urlInputBgLayout.setVisibility(View.INVISIBLE);

            // The panel is set GONE only in onAnimationEnd, so it stays on screen until the url_in
            // animation finishes.
            Animation animation = AnimationUtils.loadAnimation(mActivity,R.anim.url_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) { }
                @Override public void onAnimationRepeat(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mBinding.urlInputLayout.setVisibility(View.GONE);
                }
            });
            mBinding.urlInputBgLayout.setAnimation(animation);

            // Dismisses the keyboard through each field's window token, since either field may
            // have been the one focused.
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mBinding.inputRtmpUrl.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mBinding.inputStreamKey.getWindowToken(), 0);
        }
    }

    /***********************************************************************************
     * Broadcast
     ***********************************************************************************/
    /**
     * check empty inputs
     */
    private boolean isEmptyInputs(){
        // Checks the URL field before the key field, so when both are empty the URL field gets
        // focus. The thrown Exception only jumps to the shared handler; emptyView is always set
        // just before each throw, so requestFocus is never called on null there.
        View emptyView = null;
        try {
            String inputUrl = mBinding.inputRtmpUrl.getText().toString();
            String inputKey = mBinding.inputStreamKey.getText().toString();

            if(TextUtils.isEmpty(inputUrl)) {
                emptyView = mBinding.inputRtmpUrl;
                throw new Exception();
            }

            if(TextUtils.isEmpty(inputKey)) {
                emptyView = mBinding.inputStreamKey;
                throw new Exception();
            }
            // Reached only when both fields are non-empty.
            return false;
        } catch (Exception e) {
            emptyView.requestFocus();
            Toast.makeText(mActivity, getString(R.string.error_broadcast_start), Toast.LENGTH_SHORT).show();
        }
        return true;
    }

    /**
     * set rtmp url and stream key
     */
    private void setBroadcastRtmpUrl() {
        String urlString = mBinding.inputRtmpUrl.getText().toString();
        String keyString = mBinding.inputStreamKey.getText().toString();

        mPref = mActivity.getSharedPreferences("preference_key", Context.MODE_PRIVATE);
        // Each key is written in its own editor, and commit() writes synchronously.
        mPref.edit().putString("last_rtmp_url", urlString).commit();
        mPref.edit().putString("last_stream_key", keyString).commit();
    }

    /**
     * Broadcast start from start button click
     */
    private void broadcastStart(){
        Log.d(LOGTAG, "broadcastStart");
        // Validates the live field contents, not the saved preferences.
        if(isEmptyInputs()) {
            Toast.makeText(mActivity, getString(R.string.error_broadcast_start), Toast.LENGTH_SHORT).show();
            return;
        }
        // Resets the chronometer base before the start request, so the elapsed time counts from
        // the request, not from the moment the connection succeeds.
        timerInit();
        mListener.doBroadcastStart(new OvenLiveKitManager.CallbackCameraViewListener() {
            @Override
            public void onStartBroadcast(OvenLiveCore kitViewCore, int error, String message) {
                Log.d(LOGTAG, String.format("onStartBroadcst = %d", error));
                // The host is notified and the input button hidden before the error code is
                // checked, so this happens even when the start fails.
                mListener.onBroadcastStart();
                updateInputButtonLayout(false);
                // Error 0 starts the timer and error 1 only shows a connection toast; any other
                // code, for example 5, shows "error(5)" and requests a stop.
                if(error == 0){
                    timerStart();
                }
                else if(error == 1){
                    Toast.makeText(mActivity, getString(R.string.error_broadcast_start_connection), Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(mActivity, String.format("Error occurred whiling broadcast start. error(%d)", error), Toast.LENGTH_SHORT).show();
                    mListener.doBroadcastStop();
                }
            }

            @Override
            public void onStopBroadcast(OvenLiveCore kitViewCore, int error, String message) {
                Log.d(LOGTAG, "onStopBroadcast");
                mListener.onBroadcastStop();
                timerStop();
                updateInputButtonLayout(true);

                // Error 0 is a normal stop and shows no dialog.
                if(error == 0)
                    return;

                String errorString;
                // Codes 1 to 4 show the message with its code, for example "msg[3]".
                // ERROR_CONNECTION_FAILED is tested only afterward, so if it falls in 1 to 4 the
                // first branch wins.
                if(error >= 1 && error <= 4)
                    errorString = String.format("%s[%d]", message, error);
                else if(error == OvenLiveCore.ERROR_CONNECTION_FAILED)
                    errorString = "Connection failed. Please check your input URL.";
                else
                    errorString = "Unknown error";

                BasicDialog dialog = new BasicDialog(mActivity);
                dialog.setText(errorString);
                dialog.setPositiveListener();
                dialog.show();

                // After any error stop, a stop is also requested from the host once the dialog is
                // shown.
                mListener.doBroadcastStop();
            }
        });
    }

    /**
     * Broadcast stop from stop button click
     */
    private void broadcastStop(){
        Log.d(LOGTAG, "broadcastStop");
        mListener.doBroadcastStop();
    }

    /***********************************************************************************
     * Time Chronometer
     ***********************************************************************************/
    private void timerInit(){
        mBinding.broadcastChronometer.setFormat("00:%s");
        mBinding.broadcastChronometer.setBase(SystemClock.elapsedRealtime());
        // The tick listener replaces the displayed text with its own hh:mm:ss string on each tick.
        mBinding.broadcastChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Worked example: 3,725,000 ms gives h=1, m=(3,725,000−3,600,000)/60,000=2 and
                // s=(125,000−120,000)/1,000=5, which displays "01:02:05".
                long time = SystemClock.elapsedRealtime() - chronometer.getBase();
                int h   = (int)(time /3600000);
                int m = (int)(time - h*3600000)/60000;
                int s= (int)(time - h*3600000- m*60000)/1000 ;
                // Pads each part to two digits; 100 or more hours would show three digits.
                String hh = h < 10 ? "0"+h: h+"";
                String mm = m < 10 ? "0"+m: m+"";
                String ss = s < 10 ? "0"+s: s+"";
                chronometer.setText(hh+":"+mm+":"+ss);
            }
        });
    }

    private void timerStart(){
        // Swaps the broadcast button to the end icon and reveals the time display; timerStop
        // reverses both.
        mBinding.broadcast.setImageResource(R.drawable.ic_camera_end);
        mBinding.broadcastTimeLayout.setVisibility(View.VISIBLE);
        mBinding.broadcastChronometer.start();
    }

    private void timerStop(){
        // Called from onStopBroadcast for every error code, so the timer and button reset even on
        // failure.
        mBinding.broadcastChronometer.stop();
        mBinding.broadcast.setImageResource(R.drawable.ic_camera_start);
        mBinding.broadcastTimeLayout.setVisibility(View.GONE);
    }

}
