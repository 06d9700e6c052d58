/*
 * Shows and edits the encoder's video and audio settings on a settings screen. On startup,
 * initLayout reads the intent's mode and fills each value label with text from the shared
 * OvenLiveKitManager. Each click handler builds a BasicDialog that holds either a radio group or
 * one text field. On confirm, the handler checks the choice, writes it to the manager, and
 * refreshes the matching label from the manager's own text getter. The manager is the single store
 * for all values; this screen reads from it and writes to it, and keeps only the mode and the
 * resolution list itself.
 */
package com.pelbedex.ovenstreamencoder.camera.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.pelbedex.android.ovenlivesdk.OvenLiveDefine;
import com.pelbedex.android.ovenlivesdk.OvenSize;
import com.pelbedex.ovenstreamencoder.camera.OvenStreamEncoderApp;
import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.databinding.ActivitySettingBinding;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogAboutBinding;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogRadioButtonBinding;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogRadioButtonScrollBinding;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogSettingInputBinding;
import com.pelbedex.ovenstreamencoder.camera.manager.OvenLiveKitManager;
import com.pelbedex.ovenstreamencoder.camera.ui.BasicDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each setting has a row in activity_setting and a click handler below. Each handler opens a
 * dialog that edits one manager value.
 */
public class SettingActivity extends BaseActivity {
    static final String LOGTAG = "Setting";

    /**
     * Intent extra key that holds one of the three ACTIVITY_MODE_ values. It selects which rows
     * and which resolution list are shown.
     */
    public static final String ACTIVITY_MODE = "MODE";
    public static final String ACTIVITY_MODE_NONE = "NONE";
    public static final String ACTIVITY_MODE_CAMERA = "CAMERA";
    public static final String ACTIVITY_MODE_SCREEN = "SCREEN";

    //app
    private ActivitySettingBinding  mBinding            = null;
    /**
     * Filled once in onCreate and reused by every handler. Some handlers use the field directly,
     * others go through getManager; both reach the same instance.
     */
    private OvenLiveKitManager      mManager            = null;

    //other
    private String                  mMode               = ACTIVITY_MODE_NONE;
    /**
     * Entries offered by the resolution dialog. A radio button's id is its index in this list, so
     * the list must not change while that dialog is open.
     */
    private List<OvenSize>          ovenSizeList        = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //app instance
        mBinding    = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        // Must be set before initLayout, which reads every label value from the manager.
        mManager    = getManager();

        //layout
        initLayout();
    }

    //layout
    private void initLayout() {
        //intent
        String mode = getIntent().getStringExtra(ACTIVITY_MODE);
        // The extra is read with no default, so callers are expected to always put one of the
        // ACTIVITY_MODE_ values.
        Log.d(LOGTAG, String.format("MODE : %s", mode));

        // Screen capture has no camera to pick, so the facing row and its separator are removed
        // from the layout.
        if(mode.equals(ACTIVITY_MODE_SCREEN)) {
            mMode = ACTIVITY_MODE_SCREEN;
            Log.e(LOGTAG, "Invisible to videoFacing Liune");
            mBinding.videoFacing.setVisibility(View.GONE);
            mBinding.videoFacingSplit.setVisibility(View.GONE);
        }
        else if(mode.equals(ACTIVITY_MODE_CAMERA)) {
            mMode = ACTIVITY_MODE_CAMERA;
        }

        // Each label takes its text from a manager getter, so the manager decides the format. Only
        // the frame rate gets a unit added here.
        mBinding.videoResolutionValue.setText(mManager.getOvenSizeText());
        // The manager returns the frame rate without a unit; "fps" is added here and again after
        // each edit so the label looks the same both times.
        mBinding.videoFramerateValue.setText(mManager.getVideoFramerateText()+"fps");
        mBinding.videoBitrateValue.setText(mManager.getVideoBitrateText());
        mBinding.videoKeyintValue.setText(mManager.getVideoKeyIntervalText());
        // Facing, orientation and channel getters take the activity, unlike the other getters
        // here.
        mBinding.videoFacingValue.setText(mManager.getCameraFacingText(this));
        mBinding.videoLandscapeValue.setText(mManager.getDisplayOrientationText(this));

        mBinding.audioBitrateValue.setText(mManager.getAudioBitrateText());
        mBinding.audioSamplerateValue.setText(mManager.getAudioSamplerateText());
        mBinding.audioChannelValue.setText(mManager.getAudioChannelText(this));
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then this class's finish so the slide-out animation is
        // applied.
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing transition slides in from the left and out to the
        // right. This is the reverse of the one used when opening the license screen.
        overridePendingTransition(R.anim.pending_enter_from_left, R.anim.pending_exit_to_right);
    }

    /**
     *  manager
     **/
    private OvenLiveKitManager getManager() {
        // Lazily fetches the singleton and registers this activity with it. Later calls return the
        // cached instance.
        if(mManager == null) {
            mManager = OvenLiveKitManager.getInstance().setActivity(this);
        }

        return mManager;
    }

    /**
     * get Radio button and select
     */
    private RadioButton addRadioButton(int radioId, int txtResId, int currentId) {
        // Resolves the label from a string resource and checks the button when its id equals the
        // current value. For example, with currentId 48000, only the 48000 button starts checked.
        String txt = getString(txtResId);

        return addRadioButton(radioId, txt, currentId == radioId);
    }

    private RadioButton addRadioButton(int radioId, String txt, int currentId) {
        // Same as above with a literal label: the button is checked only when radioId equals
        // currentId.
        return addRadioButton(radioId, txt, (currentId == radioId));
    }

    private RadioButton addRadioButton(int radioId, String txt, boolean bChecked) {

        // Built in code rather than inflated, so the id passed in is the value the dialog reads
        // back through getCheckedRadioButtonId.
        RadioButton rb = new RadioButton(this);
        // The id holds the setting value itself (or a list index for resolutions). The confirm
        // handlers can then use the checked id with no lookup table.
        rb.setId(radioId);
        rb.setText(txt);
        rb.setChecked(bChecked);
        rb.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centres the button vertically inside the group row. setGravity above only aligns the
        // text within the button.
        params.gravity = Gravity.CENTER_VERTICAL;
        rb.setLayoutParams(params);

        return rb;
    }

    /**
     * check number
     */
    private boolean isValidNumber(String input) {
        // Accepts strings made only of the characters 0 to 9. For example, "1200" matches, while
        // "12a" and "-5" do not.
        return Pattern.matches("^[0-9]*$", input);
    }

    /**
     * check decimal number
     */
    private boolean isValidDecimal(String input) {
        // One or two integer digits, optionally followed by a dot and up to two decimals. For
        // example, "29.97" and "5." match, but "120" and "1.234" do not.
        return Pattern.matches("^(\\d{1,2}([.]\\d{0,2})?)?$", input);
    }

    //onClick
    /**
     * main
     **/
    public void onBack(View v) {
        onBackPressed();
    }

    /**
     *  video
     **/
    public void onVideoResolution(View v) {
        // Resolution picker: one radio button per candidate size, checked where it equals the
        // manager's current size.
        DialogRadioButtonScrollBinding dBinding = DialogRadioButtonScrollBinding.inflate(getLayoutInflater());

        //title
        dBinding.dialogRadioButtonTitle.setText( getString(R.string.resolution) );

        //ovenSizeList
        ovenSizeList.clear();
        // Camera mode takes the sizes from the app's list. Screen mode uses the fixed list below.
        // Any other mode leaves the list empty, so the dialog shows no choices.
        if(mMode.equals(ACTIVITY_MODE_CAMERA)) {
            ovenSizeList = OvenStreamEncoderApp.getOvenSizeList();
        }
        else if(mMode.equals(ACTIVITY_MODE_SCREEN)) {
            // Fixed screen-capture sizes from largest to smallest; index 0 is 3840 X 2160.
            ovenSizeList.add(new OvenSize(3840, 2160));
            ovenSizeList.add(new OvenSize(1920, 1080));
            ovenSizeList.add(new OvenSize(1280, 720));
            ovenSizeList.add(new OvenSize(854, 480));
            ovenSizeList.add(new OvenSize(640, 360));
        }

        //ovenSize
        OvenSize currSizeInfo = getManager().getOvenSize();

        final RadioGroup group = dBinding.dialogRadioButtonGroup;
        // The loop index becomes the button id. In screen mode, id 1 therefore means 1920 X 1080.
        for(int index = 0; index < ovenSizeList.size(); index++) {
            OvenSize item = ovenSizeList.get(index);
            String text = item.getWidth() + " X " + item.getHeight();

            // Width and height are compared one by one, so only an exact match is checked. If no
            // entry matches, the dialog opens with nothing selected.
            if(item.getWidth() == currSizeInfo.getWidth() && item.getHeight() == currSizeInfo.getHeight()) {
                group.addView(addRadioButton(index, text,true));
            }
            else {
                group.addView(addRadioButton(index, text,false));
            }
        }

        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        // Turns off cancelling, so the dialog closes only through its buttons.
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the selection is read. A missing choice then still closes the
                // dialog, but nothing is saved.
                dialog.dismiss();

                //get selected item
                int selected = group.getCheckedRadioButtonId();
                //nothing selected
                if(selected < 0 || selected >= ovenSizeList.size()) {
                    // The id is -1 when nothing is checked. The range check also rejects any id
                    // outside the list before it is used as an index.
                    return;
                }
                OvenSize selectedSize = ovenSizeList.get(selected);

                Log.d(LOGTAG, String.format("%d/%d", selectedSize.getWidth(), selectedSize.getHeight()));

                //save selected item data
                getManager().setOvenSize(selectedSize);
                // The label is rebuilt from the manager rather than from the chosen item, so it
                // shows the value the manager actually holds.
                mBinding.videoResolutionValue.setText(getManager().getOvenSizeText());
            }
        });

        //negative listener
        dialog.setNegativeListener();

        //show
        dialog.show();
    }
    
    public void onVideoFramerate(View v) {
        // Frame rate editor: a text field seeded with the current value that accepts decimals.
        DialogSettingInputBinding dBinding = DialogSettingInputBinding.inflate(getLayoutInflater());
        
        //title
        dBinding.dialogOneInputTitle.setText( getString(R.string.framerate) );
        // The range hint string is formatted with the field name in its placeholder.
        dBinding.dialogOneInputComment.setText(String.format(getString(R.string.video_framerate_range), getString(R.string.framerate)));

        //input
        dBinding.dialogOneInputEdit.setText(mManager.getVideoFramerateText());
        // Moves the cursor to the end of the seeded text so the user can delete or append right
        // away.
        dBinding.dialogOneInputEdit.setSelection(dBinding.dialogOneInputEdit.getText().length());
        dBinding.dialogOneInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        dBinding.dialogOneInputEdit.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Lets the user type digits and a decimal point but no sign, so "29.97" can be typed and
        // "-5" cannot.
        dBinding.dialogOneInputEdit.setKeyListener(DigitsKeyListener.getInstance(false, true));

        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        // Not cancellable, and the confirm handler closes the dialog only on valid input, so a bad
        // entry keeps it open.
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the button is pressed, so it holds whatever the user typed last.
                String input = dBinding.dialogOneInputEdit.getText().toString();

                try {
                    // Empty or non-numeric text makes this throw a NumberFormatException, which
                    // goes down the same error path as an out-of-range value.
                    float item = Float.valueOf(input);

                    // The range is inclusive: 15 and 30 pass and 29.97 passes, while 14.9 and 60
                    // throw and reach the toast below.
                    if(false == (item >= 15 && item <= 30)) {
                        throw new Exception();
                    }

                    mManager.setVideoFramerate(item);
                    mBinding.videoFramerateValue.setText(mManager.getVideoFramerateText()+"fps");
                    // Closed only after the value is stored, so the dialog stays up until a valid
                    // value is given or the user cancels.
                    dialog.dismiss();
                }
                catch(Exception e) {
                    Toast.makeText(SettingActivity.this, getString(R.string.error_video_framerate_input), Toast.LENGTH_SHORT).show();
                    // Resets the field to the stored value instead of keeping the rejected text,
                    // and puts the cursor back at the end.
                    dBinding.dialogOneInputEdit.setText(mManager.getVideoFramerateText());
                    dBinding.dialogOneInputEdit.setSelection(dBinding.dialogOneInputEdit.getText().length());
                }
            }
        });
        
        //negative listener
        dialog.setNegativeListener();
        
        //show
        dialog.show();
    }

    public void onVideoBitrate(View v) {
        // Video bitrate editor: the stored integer is shown as text, and only whole numbers are
        // accepted.
        DialogSettingInputBinding dBinding = DialogSettingInputBinding.inflate(getLayoutInflater());

        //title
        dBinding.dialogOneInputTitle.setText( getString(R.string.bitrate) );
        dBinding.dialogOneInputComment.setText(
                String.format(getString(R.string.video_bitrate_range), getString(R.string.bitrate)));

        //input
        dBinding.dialogOneInputEdit.setText(String.valueOf(mManager.getVideoBitrate()));
        dBinding.dialogOneInputEdit.setSelection(dBinding.dialogOneInputEdit.getText().length());
        dBinding.dialogOneInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = dBinding.dialogOneInputEdit.getText().toString();

                try {
                    // Empty text, non-digits, or digits too large for an int all throw a
                    // NumberFormatException, which is handled like an out-of-range entry.
                    int item = Integer.parseInt(input);

                    // Accepts 50 to 10000 inclusive, in the unit the manager uses. For example,
                    // 2500 is stored, while 40 or 12000 shows the bitrate error toast.
                    if(item < 50 || item > 10000) {
                        throw new Exception();
                    }

                    mManager.setVideoBitrate(item);
                    mBinding.videoBitrateValue.setText(mManager.getVideoBitrateText());
                    dialog.dismiss();
                }
                catch(Exception e) {
                    Toast.makeText(SettingActivity.this, getString(R.string.error_video_bitrate_input), Toast.LENGTH_SHORT).show();
                    // Puts the last stored bitrate back into the field so the user edits from a
                    // known valid value.
                    dBinding.dialogOneInputEdit.setText(String.valueOf(mManager.getVideoBitrate()));
                    dBinding.dialogOneInputEdit.setSelection(dBinding.dialogOneInputEdit.getText().length());
                }
            }
        });

        //negative listener
        dialog.setNegativeListener();

        //show
        dialog.show();
    }

    public void onVideoKeyInt(View v) {
        // Key interval editor, which follows the same parse, range-check and reset pattern as the
        // bitrate dialog.
        DialogSettingInputBinding dBinding = DialogSettingInputBinding.inflate(getLayoutInflater());

        //title
        dBinding.dialogOneInputTitle.setText( getString(R.string.keyinterval) );
        dBinding.dialogOneInputComment.setText(
                String.format(getString(R.string.keyint_range), getString(R.string.keyinterval)));

        //input
        dBinding.dialogOneInputEdit.setText(String.valueOf(mManager.getVideoKeyInterval()));
        dBinding.dialogOneInputEdit.setSelection(dBinding.dialogOneInputEdit.getText().length());
        dBinding.dialogOneInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = dBinding.dialogOneInputEdit.getText().toString();

                try {
                    int item = Integer.parseInt(input);

                    // Accepts 1 to 600 inclusive. A value of 0 is rejected here, as is anything
                    // too large, such as 601.
                    if(item < 1 || item > 600) {
                        throw new Exception();
                    }

                    mManager.setVideoKeyInterval(item);
                    mBinding.videoKeyintValue.setText(mManager.getVideoKeyIntervalText());
                    dialog.dismiss();
                }
                catch(Exception e) {
                    // The key interval uses the gop error message.
                    Toast.makeText(SettingActivity.this, getString(R.string.error_gop_input), Toast.LENGTH_SHORT).show();
                    dBinding.dialogOneInputEdit.setText(String.valueOf(mManager.getVideoKeyInterval()));
                    dBinding.dialogOneInputEdit.setSelection(dBinding.dialogOneInputEdit.getText().length());
                }
            }
        });

        //negative listener
        dialog.setNegativeListener();

        //show
        dialog.show();
    }

    public void onVideoFacing(View v) {
        // Facing picker with two buttons whose ids are the camera facing constants.
        DialogRadioButtonBinding dBinding = DialogRadioButtonBinding.inflate(getLayoutInflater());

        //title
        dBinding.dialogRadioButtonTitle.setText( getString(R.string.facing) );

        //getCameraFacing
        int facing = getManager().getCameraFacing();

        final RadioGroup group = dBinding.dialogRadioButtonGroup;
        // Ids are Camera.CameraInfo constants, so the checked id can be passed straight to
        // setCameraFacing.
        group.addView(addRadioButton(Camera.CameraInfo.CAMERA_FACING_FRONT,     R.string.video_facing_front, facing));
        group.addView(addRadioButton(Camera.CameraInfo.CAMERA_FACING_BACK,      R.string.video_facing_rear, facing));

        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //get selected item
                int item = group.getCheckedRadioButtonId();

                //save selected item data
                mManager.setCameraFacing(item);
                // The label is refreshed from the manager so it shows the stored facing, not the
                // button text.
                mBinding.videoFacingValue.setText(getManager().getCameraFacingText(SettingActivity.this));
            }
        });

        //negative listener
        dialog.setNegativeListener();

        //show
        dialog.show();
    }

    public void onVideoLandscape(View v) {
        // Orientation picker. Its button ids are the Configuration orientation constants.
        DialogRadioButtonBinding dBinding = DialogRadioButtonBinding.inflate(getLayoutInflater());

        //title
        dBinding.dialogRadioButtonTitle.setText( getString(R.string.orientation) );

        //getDisplayOrientation
        int orientation = getManager().getDisplayOrientation();

        final RadioGroup group = dBinding.dialogRadioButtonGroup;
        // The current orientation checks the matching button. If it is neither portrait nor
        // landscape, both start unchecked.
        group.addView(addRadioButton(Configuration.ORIENTATION_PORTRAIT,  R.string.video_orientation_portrait, orientation));
        group.addView(addRadioButton(Configuration.ORIENTATION_LANDSCAPE, R.string.video_orientation_landscape, orientation));

        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //get selected item
                int item = group.getCheckedRadioButtonId();

                //save selected item data
                getManager().setDisplayOrientation(item);
                // Reads the text back from the manager after saving so the label and the stored
                // value agree.
                mBinding.videoLandscapeValue.setText(getManager().getDisplayOrientationText(SettingActivity.this));
            }
        });

        //negative listener
        dialog.setNegativeListener();

        //show
        dialog.show();
    }

    /**
     * audio
     */
    public void onAudioBitrate(View v) {
        // Audio bitrate editor, which uses the same text-field pattern as the video bitrate dialog
        // but a different range.
        DialogSettingInputBinding dBinding = DialogSettingInputBinding.inflate(getLayoutInflater());

        //title
        dBinding.dialogOneInputTitle.setText( getString(R.string.bitrate) );
        dBinding.dialogOneInputComment.setText(
                String.format(getString(R.string.audio_bitrate_range), getString(R.string.bitrate)));

        //input
        dBinding.dialogOneInputEdit.setText(String.valueOf(mManager.getAudioBitrate()));
        dBinding.dialogOneInputEdit.setSelection(dBinding.dialogOneInputEdit.getText().length());
        dBinding.dialogOneInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = dBinding.dialogOneInputEdit.getText().toString();

                try {
                    int item = Integer.parseInt(input);

                    // Accepts 32 to 512 inclusive. For example, 128 is stored, and 16 or 640 shows
                    // the audio bitrate error toast.
                    if(item < 32 || item > 512) {
                        throw new Exception();
                    }

                    mManager.setAudioBitrate(item);
                    mBinding.audioBitrateValue.setText(mManager.getAudioBitrateText());
                    dialog.dismiss();
                }
                catch(Exception e) {
                    Toast.makeText(SettingActivity.this, getString(R.string.error_audio_bitrate_input), Toast.LENGTH_SHORT).show();
                    dBinding.dialogOneInputEdit.setText(String.valueOf(mManager.getAudioBitrate()));
                    dBinding.dialogOneInputEdit.setSelection(dBinding.dialogOneInputEdit.getText().length());
                }
            }
        });

        //negative listener
        dialog.setNegativeListener();

        //show
        dialog.show();
    }

    public void onAudioSamplerate(View v) {
        // Sample rate picker with five fixed rates. Each button id is the library's rate constant.
        DialogRadioButtonBinding dBinding = DialogRadioButtonBinding.inflate(getLayoutInflater());

        //title
        dBinding.dialogRadioButtonTitle.setText( getString(R.string.samplerate) );

        //getAudioSamplerate
        int samplerate = getManager().getAudioSamplerate();

        final RadioGroup group = dBinding.dialogRadioButtonGroup;
        // Listed from lowest to highest. The button whose constant equals the current rate starts
        // checked.
        group.addView(addRadioButton(OvenLiveDefine.AUDIO_SAMPLERATE_5512,  R.string.audio_samplerate_5512,  samplerate));
        group.addView(addRadioButton(OvenLiveDefine.AUDIO_SAMPLERATE_11025, R.string.audio_samplerate_11025, samplerate));
        group.addView(addRadioButton(OvenLiveDefine.AUDIO_SAMPLERATE_22050, R.string.audio_samplerate_22050, samplerate));
        group.addView(addRadioButton(OvenLiveDefine.AUDIO_SAMPLERATE_44100, R.string.audio_samplerate_44100, samplerate));
        group.addView(addRadioButton(OvenLiveDefine.AUDIO_SAMPLERATE_48000, R.string.audio_samplerate_48000, samplerate));

        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then passes the checked id, which is the rate constant, to the
                // manager.
                dialog.dismiss();
                //get selected item
                int item = group.getCheckedRadioButtonId();

                //save selected item data
                getManager().setAudioSamplerate(item);
                mBinding.audioSamplerateValue.setText(getManager().getAudioSamplerateText());
            }
        });

        //negative listener
        dialog.setNegativeListener();

        //show
        dialog.show();
    }

    public void onAudioChannel(View v) {
        // Channel picker. Its ids are the AudioFormat input channel masks, so mono and stereo map
        // straight to recording values.
        DialogRadioButtonBinding dBinding = DialogRadioButtonBinding.inflate(getLayoutInflater());

        //title
        dBinding.dialogRadioButtonTitle.setText( getString(R.string.channel) );

        //get selected
        int channel = getManager().getAudioChannel();

        final RadioGroup group = dBinding.dialogRadioButtonGroup;
        // The manager's current channel value is compared with each mask to decide which button
        // starts checked.
        group.addView(addRadioButton(AudioFormat.CHANNEL_IN_MONO,   R.string.audio_channel_mono,   channel));
        group.addView(addRadioButton(AudioFormat.CHANNEL_IN_STEREO, R.string.audio_channel_stereo, channel));

        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //get selected item
                int item = group.getCheckedRadioButtonId();

                //save selected item data
                mManager.setAudioChannel(item);
                // The label text comes from the manager, which is given the activity as context.
                mBinding.audioChannelValue.setText(getManager().getAudioChannelText(SettingActivity.this));
            }
        });

        //negative listener
        dialog.setNegativeListener();

        //show
        dialog.show();
    }

    /**
     * other
     */
    public void onOpenSourceLicense(View v) {
        // Opens the open-source license screen on top of this one.
        Intent intent = new Intent(this, OpenSourceLicenseActivity.class);
        startActivity(intent);
        // Slides in from the right to match the reverse transition used in finish.
        overridePendingTransition(R.anim.pending_enter_from_right, R.anim.pending_exit_to_left);
    }

    public void onAbout(View v) {
        // About dialog that shows the app version and a link to the live kit's web page.
        DialogAboutBinding dBinding = DialogAboutBinding.inflate(getLayoutInflater());

        //app version
        String version = "";

        // Any lookup error is ignored, and the version label is then left blank instead of the
        // dialog failing.
        try {
            // Looks up this app's own package info. Only versionName is used, which is prefixed
            // with "Ver ".
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            version = "Ver " + info.versionName;
        }catch(Exception e){}

        //dialog
        dBinding.dialogAboutAppVersion.setText(version);
        // Tapping the kit entry hands a fixed web address to whatever app handles ACTION_VIEW.
        dBinding.dialogAboutKit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://sdk-vendor.example/kit/";

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        // The About dialog gets only a positive button, which just closes it.
        final BasicDialog dialog = new BasicDialog(this);
        dialog.addView(dBinding.getRoot());
        dialog.setCancelable(false);

        //positive listener
        dialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //show
        dialog.show();
    }
}
