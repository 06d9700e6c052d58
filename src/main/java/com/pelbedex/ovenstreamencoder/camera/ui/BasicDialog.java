/*
 * Builds a dialog with no title whose body and buttons are filled in by chained setters before
 * show is called. All body content goes into one container: setText inflates a text view for it,
 * and addView and addViewNotListener add the caller's views while showing or hiding the root
 * layout. Each button setter makes its button's layout visible, sets the label and attaches a
 * click listener, either the caller's or one that only dismisses. Every setter returns this, so
 * the calls chain.
 */
package com.pelbedex.ovenstreamencoder.camera.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbedex.ovenstreamencoder.camera.R;
import com.pelbedex.ovenstreamencoder.camera.databinding.DialogOneTextBinding;

public class BasicDialog extends Dialog {

    /**
     * Used only to read the ok and cancel labels from the string resources.
     */
    private Activity mActivity;

    private FrameLayout mContainer;

    private LinearLayout mRootLayout;

    private LinearLayout mBottomLayout;
    private LinearLayout mPositiveLayout;
    private LinearLayout mNegativeLayout;

    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public BasicDialog(Activity activity) {
        super(activity);
        // The no-title feature has to be requested before setContentView, since window features
        // cannot be changed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mActivity = activity;
        setContentView(R.layout.dialog_base_view);
        mContainer = findViewById(R.id.dialog_base_container);
        mRootLayout = findViewById(R.id.dialog_base_root_layout);
        mBottomLayout = findViewById(R.id.dialog_base_bottom_layout);
        mPositiveLayout = findViewById(R.id.dialog_base_positive_layout);
        mNegativeLayout = findViewById(R.id.dialog_base_negative_layout);
        mPositiveButton = findViewById(R.id.dialog_base_bt_positive);
        mNegativeButton = findViewById(R.id.dialog_base_bt_negative);
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void show() {
        // Copies the current window attributes and changes only the width, so the dialog wraps its
        // content and keeps every other attribute.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        super.show();
    }

    public BasicDialog setText(String text) {
        // Each call inflates and appends a new text view, so two calls stack two texts in the
        // container.
        mRootLayout.setVisibility(View.VISIBLE);
        DialogOneTextBinding textBinding = DialogOneTextBinding.inflate(getLayoutInflater());
        textBinding.dialogOneText.setText(text);
        mContainer.addView(textBinding.getRoot());
        return this;
    }

    public BasicDialog addView(View view) {
        mRootLayout.setVisibility(View.VISIBLE);
        mContainer.addView(view);
        return this;
    }

    public BasicDialog addViewNotListener(View view) {
        // Unlike addView, this hides the root layout, yet the view is still added to the
        // container.
        mRootLayout.setVisibility(View.GONE);
        mContainer.addView(view);
        return this;
    }

    public BasicDialog setPositiveListener() {
        mPositiveLayout.setVisibility(View.VISIBLE);
        mPositiveButton.setText(mActivity.getString(R.string.ok));
        // setOnClickListener replaces any earlier listener, so the last positive setter called
        // decides what a click does.
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * Keeps the ok label but leaves dismissal to the listener; the dialog stays open unless the
     * listener calls dismiss.
     */
    public BasicDialog setPositiveListener(View.OnClickListener listener) {
        mPositiveLayout.setVisibility(View.VISIBLE);
        mPositiveButton.setText(mActivity.getString(R.string.ok));
        mPositiveButton.setOnClickListener(listener);
        return this;
    }

    public BasicDialog setPositiveListener(String positive, View.OnClickListener listener) {
        mPositiveLayout.setVisibility(View.VISIBLE);
        mPositiveButton.setText(positive);
        mPositiveButton.setOnClickListener(listener);
        return this;
    }

    /**
     * textColor is a color value, such as CommonUtil.getColor returns, not a resource id.
     */
    public BasicDialog setPositiveColorListener(String positive, int textColor, View.OnClickListener listener) {
        mPositiveLayout.setVisibility(View.VISIBLE);
        mPositiveButton.setText(positive);
        mPositiveButton.setTextColor(textColor);
        mPositiveButton.setOnClickListener(listener);
        return this;
    }

    public BasicDialog setNegativeListener() {
        mNegativeLayout.setVisibility(View.VISIBLE);
        mNegativeButton.setText(mActivity.getString(R.string.cancel));
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * Sets a custom label and keeps the default listener, which only dismisses.
     */
    public BasicDialog setNegativeListener(String negative) {
        mNegativeLayout.setVisibility(View.VISIBLE);
        mNegativeButton.setText(negative);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return this;
    }

    /**
     * As on the positive side, the caller's listener replaces dismissal, so it must close the
     * dialog itself if that is wanted.
     */
    public BasicDialog setNegativeListener(String negative, View.OnClickListener listener) {
        mNegativeLayout.setVisibility(View.VISIBLE);
        mNegativeButton.setText(negative);
        mNegativeButton.setOnClickListener(listener);
        return this;
    }

    public BasicDialog setNegativeColorListener(String negative, int textColor) {
        mNegativeLayout.setVisibility(View.VISIBLE);
        mNegativeButton.setText(negative);
        mNegativeButton.setTextColor(textColor);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return this;
    }
    /**
     * Same as the two-argument color version, except that the caller's listener takes the place of
     * dismissal.
     */
    public BasicDialog setNegativeColorListener(String negative, int textColor, View.OnClickListener listener) {
        mNegativeLayout.setVisibility(View.VISIBLE);
        mNegativeButton.setText(negative);
        mNegativeButton.setTextColor(textColor);
        mNegativeButton.setOnClickListener(listener);
        return this;
    }
}
