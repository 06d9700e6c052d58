/*
 * Inflates the licence screen through data binding and fills its text view with the whole asset in
 * one read. onBack takes a View so it can serve as a click handler and runs the normal back
 * handling, and finish() adds a slide-out animation to the close.
 */
package com.pelbedex.ovenstreamencoder.camera.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.pelbedex.android.ovenlivesdk.utils.AssetsHelper;
import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.databinding.ActivityOpenSourceLicenseBinding;

import java.io.IOException;

/**
 * Shows the licences of the libraries the app ships, from the asset open_source_license.txt.
 */
public class OpenSourceLicenseActivity extends BaseActivity {
    static final String LOGTAG = "OpenSourceLicense";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityOpenSourceLicenseBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_open_source_license);

        // A failed read is only logged, and the screen still opens with whatever text the layout
        // gives the view.
        try {
            binding.licenseText.setText(AssetsHelper.loadString(getAssets(), "open_source_license.txt"));
        } catch (IOException e) {
            Log.e(LOGTAG, "open_source_license.txt: " + e);
        }
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void finish() {
        // overridePendingTransition has to come right after finish() to apply to this activity's
        // exit.
        super.finish();
        // The reverse of the slide SettingActivity plays when it opens this screen.
        overridePendingTransition(R.anim.pending_enter_from_left, R.anim.pending_exit_to_right);
    }
}
