/*
 * Drives the overlay of the camera broadcast screen. A data-bound layout sends every click to one
 * OnClickListener, which opens and closes the URL input and history panels, toggles the flash, and
 * forwards camera, settings, filter and broadcast actions to the shared IFragmentListener.
 * onCreateView reads the RTMP URL and stream key from SharedPreferences. Confirming the input
 * writes them back and adds a row through DBHelper; opening the history panel, pulling to refresh
 * and deleting a row all reload that list from the database. A broadcast start checks both fields
 * and resets the chronometer, and its start and stop callbacks then switch the button, the timer
 * and the error messages. onCreateView must run before the panel and input helpers are called,
 * because they use mBinding.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelbedex.android.ovenlivesdk.OvenLiveCore;
import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.activity.CameraBroadcastActivity;
import com.pelbedex.ovenstreamencoder.camera.databinding.FragmentCameraBroadcastBinding;
import com.pelbedex.ovenstreamencoder.camera.databinding.ItemUrlHistoryBinding;
import com.pelbedex.ovenstreamencoder.camera.db.DBHelper;
import com.pelbedex.ovenstreamencoder.camera.listener.IFragmentListener;
import com.pelbedex.ovenstreamencoder.camera.manager.OvenLiveKitManager;
import com.pelbedex.ovenstreamencoder.camera.object.HistoryObject;
import com.pelbedex.ovenstreamencoder.camera.ui.BasicDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Overlay of the camera screen: the top menu (settings, flash, camera switch, filter, URL history
 * and URL input), the input and history panels, and the broadcast button with its time.
 */
public class CameraBroadcastFragment extends BaseFragment {
    static String LOGTAG = "CameraBroadcastFragment";

    /***********************************************************************************
     * Member Variables
     ***********************************************************************************/
    private static IFragmentListener mListener = null;

    /**
     * Set in onAttach; when the host is not a CameraBroadcastActivity,
     * CameraBroadcastActivity.getInstance() supplies it. The preference, database, toast and
     * animation code all use it.
     */
    private CameraBroadcastActivity mActivity = null;
    private FragmentCameraBroadcastBinding mBinding = null;
    /**
     * Opened in onCreateView on the "preference_key" file; it holds last_rtmp_url and
     * last_stream_key.
     */
    private SharedPreferences mPref = null;
    private DBHelper mDBHelper = null;
    /**
     * The rows behind mHistoryAdapter. loadHistory refills this same list object, so the positions
     * passed to the item click match the adapter's positions.
     */
    private final ArrayList<HistoryObject> mHistoryList = new ArrayList<>();
    private final HistoryAdapter mHistoryAdapter = new HistoryAdapter();

    /***********************************************************************************
     * onFragment Activities
     ***********************************************************************************/
    public static synchronized CameraBroadcastFragment newInstance(IFragmentListener listener) {
        // As in ScreenBroadcastFragment, the listener is shared by every instance.
        CameraBroadcastFragment fragment = new CameraBroadcastFragment();
        // The field is static, so a later newInstance call replaces the listener that fragments
        // created earlier also use.
        mListener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // For a host of any other type, mActivity stays null here and the static instance below
        // fills it.
        if (activity instanceof CameraBroadcastActivity)
            mActivity = (CameraBroadcastActivity) activity;
        if (mActivity == null)
            mActivity = CameraBroadcastActivity.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOGTAG, "onCreateView");
        // Inflated with no parent and not attached; the fragment attaches the root that
        // onCreateView returns.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_camera_broadcast, null, false);
        // Gives the layout its click handler; the layout's click bindings call methods of this
        // object.
        mBinding.setListener(listener);

        mPref = mActivity.getSharedPreferences("preference_key", Context.MODE_PRIVATE);
        // Each field gets its last saved value, or an empty string when nothing has been saved
        // yet.
        mBinding.inputRtmpUrl.setText(mPref.getString("last_rtmp_url", ""));
        mBinding.inputStreamKey.setText(mPref.getString("last_stream_key", ""));
        // Called by hand because the text watcher is added only below, after these setText calls.
        updateConfirmButton();

        // From here on, every edit in either field re-evaluates the OK icon.
        mBinding.inputRtmpUrl.addTextChangedListener(listenerTextChanged);
        mBinding.inputStreamKey.addTextChangedListener(listenerTextChanged);

        mDBHelper = new DBHelper(mActivity);
        mBinding.historyList.setAdapter(mHistoryAdapter);
        mBinding.historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A picked entry fills the inputs, which confirm then saves.
                HistoryObject history = mHistoryList.get(position);
                mBinding.inputRtmpUrl.setText(history.getRtmpUrl());
                mBinding.inputStreamKey.setText(history.getStreamKey());
                // The history panel slides out and the input panel slides in, so the picked values
                // can be edited or confirmed.
                updateHistoryLayout(false);
                updateInputLayout(true);
            }
        });
        mBinding.historyRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHistory();
                // loadHistory has already replaced the list by the time it returns, so the spinner
                // is cleared at once.
                mBinding.historyRefresh.setRefreshing(false);
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is held only while this screen is in front, unless it is broadcasting.
        if (!mListener.isBroadcasting())
            mListener.doStartSession();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The preview stops when the screen leaves the front only if no broadcast is running,
        // which matches the condition in onResume.
        if (!mListener.isBroadcasting())
            mListener.doCameraPreviewStop();
    }

    /***********************************************************************************
     * Interface Listener
     ***********************************************************************************/
    public interface OnClickListener {
        /**
         * Click targets bound from the layout. onNone only logs.
         */
        void onNone(View view);
        void onCancel(View view);
        void onInputUrl(View view);
        void onInputUrlConfirm(View view);
        void onUrlHistory(View view);
        void onBroadcast(View view);
        void onSetting(View view);
        void onFlash(View view);
        void onCameraSwitch(View view);
        void onFilter(View view);
    }

    /**
     * Delete button of one URL history row.
     */
    public interface HistoryAdapterClickListener {
        /**
         * The adapter sets a new implementation on each row in getView, tied to that row's entry.
         */
        void onDelete(View view);
    }

    /**
     * Only onTextChanged acts, so the OK icon follows every change to either field.
     */
    private TextWatcher listenerTextChanged = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateConfirmButton();
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * The single handler for every overlay button, set on the binding in onCreateView.
     */
    private OnClickListener listener = new OnClickListener() {
        @Override
        public void onNone(View v) {
            Log.i(LOGTAG, "onNone");
        }

        @Override
        public void onCancel(View v) {
            // Closes both panels. updatePanel does not animate a panel that is not visible, so
            // closing one already hidden is harmless.
            updateInputLayout(false);
            updateHistoryLayout(false);
        }

        @Override
        public void onInputUrl(View v) {
            // Opening one panel always closes the other first, so at most one of them is on
            // screen.
            updateHistoryLayout(false);
            updateInputLayout(true);
        }

        @Override
        public void onInputUrlConfirm(View v) {
            // If either field is empty, isEmptyInputs focuses it and shows a toast; nothing is
            // saved and the panel stays open.
            if (isEmptyInputs())
                return;

            // The values are saved first, then the panel closes, which also hides the keyboard.
            setBroadcastRtmpUrl();
            updateInputLayout(false);
        }

        @Override
        public void onUrlHistory(View v) {
            updateInputLayout(false);
            // The list is reloaded before the panel shows, so it includes rows added by earlier
            // confirms.
            loadHistory();
            updateHistoryLayout(true);
        }

        @Override
        public void onBroadcast(View v) {
            updateInputLayout(false);
            updateHistoryLayout(false);
            // The same button stops a running broadcast. Both panels are closed first in either
            // case.
            if (mListener.isBroadcasting()) {
                mListener.doBroadcastStop();
                return;
            }

            broadcastStart();
        }

        @Override
        public void onSetting(View v) {
            updateInputLayout(false);
            mListener.onClickSetting();
        }

        @Override
        public void onFlash(View v) {
            OvenLiveKitManager manager = mActivity.getManager();
            // The current flash state is read from the manager and flipped.
            if (manager.isTurnedOnFlash())
                manager.turnOffFlash();
            else
                manager.turnOnFlash();
        }

        @Override
        public void onCameraSwitch(View v) {
            mListener.onCameraSwitch();
        }

        @Override
        public void onFilter(View v) {
            // The filter overlay is added on top of this fragment and receives the same shared
            // listener.
            mListener.onFragmentAdd(CameraBroadcastFragment.this, FilterFragment.newInstance(mListener));
        }
    };

    private void updateConfirmButton() {
        // Both fields must be non-empty for the enabled icon. Only the image changes here; the
        // emptiness check that actually blocks an action is in isEmptyInputs.
        boolean filled = mBinding.inputRtmpUrl.getText().length() > 0 && mBinding.inputStreamKey.getText().length() > 0;
        mBinding.urlOk.setImageResource(filled ? R.drawable.bt_ok : R.drawable.btn_ok_disabled);
    }

    private void updateInputButtonLayout(boolean show) {
        // INVISIBLE keeps the buttons' space, so the menu does not shift while they are hidden
        // during a broadcast.
        mBinding.urlInput.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        mBinding.urlHistory.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateInputLayout(boolean show) {
        updatePanel(mBinding.urlInputLayout, mBinding.urlInputBgLayout, show);
        // Closing the input panel hides the keyboard for both fields, whichever one had focus.
        if (!show) {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mBinding.inputRtmpUrl.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(mBinding.inputStreamKey.getWindowToken(), 0);
        }
    }

    private void updateHistoryLayout(boolean show) {
        updatePanel(mBinding.historyListLayout, mBinding.historyListBgLayout, show);
    }

    /**
     * Slides a panel in, or out and then removes it, as ScreenBroadcastFragment does with its input
     * panel.
     */
    private void updatePanel(final View layout, View bgLayout, boolean show) {
        if (show) {
            // Showing takes effect at once for both views, and the url_out animation is set on the
            // background view.
            layout.setVisibility(View.VISIBLE);
            bgLayout.setVisibility(View.VISIBLE);
            bgLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.url_out));
        } else if (layout.getVisibility() == View.VISIBLE) {
            // Hiding runs only for a visible panel. The background turns invisible at once, and
            // the panel turns GONE when url_in ends, so a panel that is already hidden is not
            // animated again.
            bgLayout.setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.url_in);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) { }
                @Override public void onAnimationRepeat(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) {
                    layout.setVisibility(View.GONE);
                }
            });
            bgLayout.setAnimation(animation);
        }
    }

    /***********************************************************************************
     * URL history
     ***********************************************************************************/
    private void loadHistory() {
        // Refilled in place because the adapter reads mHistoryList directly; notifyDataSetChanged
        // then redraws the rows.
        mHistoryList.clear();
        mHistoryList.addAll(mDBHelper.getHistoryList());
        mHistoryAdapter.notifyDataSetChanged();
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return mHistoryList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the stored entries' own ids.
            return mHistoryList.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is rebound with DataBindingUtil.bind instead of being inflated
            // again.
            ItemUrlHistoryBinding bind = (convertView == null)
                    ? ItemUrlHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : DataBindingUtil.bind(convertView);
            final HistoryObject history = mHistoryList.get(position);
            bind.itemHistoryUrl.setText(history.getRtmpUrl());
            bind.itemHistoryDate.setText(history.getDate());
            // A fresh listener on each call captures this row's entry, so a recycled view never
            // deletes the entry it showed before.
            bind.setListener(new HistoryAdapterClickListener() {
                @Override
                public void onDelete(View view) {
                    mDBHelper.deleteHistory(history.getId());
                    // Reloads after the delete so the rows and their positions match the database
                    // again.
                    loadHistory();
                }
            });
            return bind.getRoot();
        }
    }

    /***********************************************************************************
     * Broadcast
     ***********************************************************************************/
    private boolean isEmptyInputs() {
        View emptyView = null;
        // The URL is checked before the key, so when both are empty only the URL field gets focus.
        if (TextUtils.isEmpty(mBinding.inputRtmpUrl.getText()))
            emptyView = mBinding.inputRtmpUrl;
        else if (TextUtils.isEmpty(mBinding.inputStreamKey.getText()))
            emptyView = mBinding.inputStreamKey;

        if (emptyView == null)
            return false;

        emptyView.requestFocus();
        Toast.makeText(mActivity, getString(R.string.error_broadcast_start), Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Saves the inputs where the activity reads them when a broadcast starts, and adds them to the
     * URL history.
     */
    private void setBroadcastRtmpUrl() {
        String urlString = mBinding.inputRtmpUrl.getText().toString();
        String keyString = mBinding.inputStreamKey.getText().toString();

        // commit writes synchronously, so both values are stored before the history row is added.
        mPref.edit().putString("last_rtmp_url", urlString).putString("last_stream_key", keyString).commit();

        // A timestamp to the minute in the default locale; the history row shows it as its date.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        // The entry is stored with id 0 here. Deletes use the ids on the rows that getHistoryList
        // reads back.
        mDBHelper.addHistory(new HistoryObject(0, date, urlString, keyString));
    }

    private void broadcastStart() {
        Log.d(LOGTAG, "broadcastStart");
        // Returns before the timer or the listener is touched when a field is empty.
        if (isEmptyInputs())
            return;

        // The chronometer base is set now, when the start is requested, so the elapsed time counts
        // from the request rather than from the callback.
        timerInit();
        // The same outcomes as ScreenBroadcastFragment: 0 starts the timer, 1 is a refused
        // connection, and a stop with an error code shows its message.
        mListener.doBroadcastStart(new OvenLiveKitManager.CallbackCameraViewListener() {
            @Override
            public void onStartBroadcast(OvenLiveCore kitViewCore, int error, String message) {
                Log.d(LOGTAG, String.format("onStartBroadcast = %d", error));
                // onBroadcastStart runs and the input buttons are hidden for every start result,
                // whether or not it succeeded.
                mListener.onBroadcastStart();
                updateInputButtonLayout(false);
                if (error == 0) {
                    timerStart();
                } else if (error == 1) {
                    Toast.makeText(mActivity, getString(R.string.error_broadcast_start_connection), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mActivity, String.format("Error occurred whiling broadcast start. error(%d)", error), Toast.LENGTH_SHORT).show();
                    // Codes other than 0 and 1 stop the broadcast at once; code 1 only shows a
                    // toast.
                    mListener.doBroadcastStop();
                }
            }

            @Override
            public void onStopBroadcast(OvenLiveCore kitViewCore, int error, String message) {
                Log.d(LOGTAG, "onStopBroadcast");
                // Every stop, with or without an error, stops the timer, restores the start icon
                // and brings back the input buttons. Code 0 ends here.
                mListener.onBroadcastStop();
                timerStop();
                updateInputButtonLayout(true);

                if (error == 0)
                    return;

                String errorString;
                // Example: error 2 with message "Disconnected from server" shows "Disconnected
                // from server[2]". The 1 to 4 range is tested before ERROR_CONNECTION_FAILED, and
                // any other code shows "Unknown error".
                if (error >= 1 && error <= 4)
                    errorString = String.format("%s[%d]", message, error);
                else if (error == OvenLiveCore.ERROR_CONNECTION_FAILED)
                    errorString = "Connection failed. Please check your input URL.";
                else
                    errorString = "Unknown error";

                BasicDialog dialog = new BasicDialog(mActivity);
                dialog.setText(errorString);
                dialog.setPositiveListener();
                dialog.show();

                // After an error stop, the listener is also asked to stop once the dialog is
                // shown.
                mListener.doBroadcastStop();
            }
        });
    }

    /***********************************************************************************
     * Time Chronometer
     ***********************************************************************************/
    private void timerInit() {
        // The "00:" prefix turns the default minutes:seconds text into hours:minutes:seconds
        // before the first tick sets the text itself.
        mBinding.broadcastChronometer.setFormat("00:%s");
        mBinding.broadcastChronometer.setBase(SystemClock.elapsedRealtime());
        mBinding.broadcastChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Whole seconds since the base. Example: 3725 s gives 3725/3600 = 1, 3725/60 % 60
                // = 62 % 60 = 2 and 3725 % 60 = 5, shown as 01:02:05.
                long time = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
                // Locale.US keeps the digits ASCII whatever the device language.
                chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d", time / 3600, time / 60 % 60, time % 60));
            }
        });
    }

    private void timerStart() {
        // The broadcast button shows the end icon and the time row appears only once the start
        // succeeded.
        mBinding.broadcast.setImageResource(R.drawable.ic_camera_end);
        mBinding.broadcastTimeLayout.setVisibility(View.VISIBLE);
        mBinding.broadcastChronometer.start();
    }

    private void timerStop() {
        mBinding.broadcastChronometer.stop();
        mBinding.broadcast.setImageResource(R.drawable.ic_camera_start);
        mBinding.broadcastTimeLayout.setVisibility(View.GONE);
    }
}
