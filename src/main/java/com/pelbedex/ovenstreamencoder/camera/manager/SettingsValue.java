/*
 * Provides one shared instance, created on the first getManager call and returned on every later
 * call. It exposes two public checked-change listeners, for a video resolution control and an
 * audio channel control, which callers attach to CompoundButtons.
 */
package com.pelbedex.ovenstreamencoder.camera.manager;

import android.widget.CompoundButton;

public class SettingsValue {
    private static SettingsValue instance = null;

    /**
     * The field is public so that a view can register it directly as its OnCheckedChangeListener.
     */
    public CompoundButton.OnCheckedChangeListener onVideoResolutionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };

    public CompoundButton.OnCheckedChangeListener onAudioChannelListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        }
    };

    public static SettingsValue getManager() {
        if (instance == null) {
            instance = new SettingsValue();
        }
        return instance;
    }

    /**
     * Returns the static field without creating it, so the result is null until getManager has
     * run.
     */
    private SettingsValue getInstance() {
        return instance;
    }
}
