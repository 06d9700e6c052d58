/*
 * Shows a dialog with no title that offers two clickable layouts, screen mode and camera mode. The
 * caller attaches their click handlers through chained setters before calling show.
 */
package com.pelbedex.ovenstreamencoder.camera.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pelbedex.ovenstreamencoder.camera.R;

public class BroadcastModeSelectionDialog extends Dialog {

    private Activity mActivity;

    private LinearLayout mScreenModeButton;
    private LinearLayout mCameraModeButton;

    public BroadcastModeSelectionDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = activity;

        // Must come after requestWindowFeature.
        setContentView(R.layout.dialog_select_broadcast_mode);
        mScreenModeButton = findViewById(R.id.screen_mode_button);
        mCameraModeButton = findViewById(R.id.camera_mode_button);
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void show() {
        // Forces the window width to wrap its content and keeps the other attributes as they were.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        super.show();
    }

    public BroadcastModeSelectionDialog setScreenModeClickListener(View.OnClickListener listener) {
        // No listener is set by default, and a click does not dismiss the dialog, so the listener
        // has to close it if wanted.
        mScreenModeButton.setOnClickListener(listener);
        return this;
    }

    public BroadcastModeSelectionDialog setCameraModeClickListener(View.OnClickListener listener) {
        mCameraModeButton.setOnClickListener(listener);
        return this;
    }
}
