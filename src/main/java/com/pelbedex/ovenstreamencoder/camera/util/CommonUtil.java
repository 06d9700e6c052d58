/*
 * Stateless static helpers that wrap Android resource, package, settings, connectivity and window
 * calls. Lookups that can throw return an empty string instead, and lookups by name return 0 when
 * nothing matches.
 */
package com.pelbedex.ovenstreamencoder.camera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class CommonUtil {

    public static int getDrawableResource(Context context, String resource) {
        // Every ".png" in the name is removed, so "logo.png" looks up the drawable logo; the
        // result is 0 when no such drawable exists.
        String res = resource.replace(".png","");
        return context.getResources().getIdentifier("@drawable/" + res, "drawable", context.getPackageName());
    }

    public static boolean isDrawableResource(Context context, String resource) {
        String res = resource.replace(".png","");
        // Same lookup as getDrawableResource, and true for any nonzero id.
        return context.getResources().getIdentifier("@drawable/" + res, "drawable", context.getPackageName()) != 0;
    }

    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html);
    }

    public static int getColor(Context context, int color) {
        return ContextCompat.getColor(context, color);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static String getAppVersion(Context context) {
        String version = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) { }
        return version;
    }

    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            // Reads Settings.Secure.ANDROID_ID; an exception leaves the empty string.
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) { }
        return deviceId;
    }

    public static int getConnectedNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // Returns 1 for Wi-Fi and 2 for mobile. It returns 0 when there is no active network or
        // its type is anything else, such as Ethernet.
        if(networkInfo != null) {
            int networkType = networkInfo.getType();
            if(networkType == ConnectivityManager.TYPE_WIFI) { return 1;
            } else if(networkType == ConnectivityManager.TYPE_MOBILE) { return 2;
            }
        }
        return 0;
    }

    public static float convertDpToPixel(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 10 dp gives 10 * 3 = 30 px.
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return px;
    }

    public static float convertPixelsToDp(Context context, float px){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of convertDpToPixel: at 480 dpi, 30 px gives 30 / 3 = 10 dp.
        float dp = px / ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return dp;
    }

    public static void statusbarVisibility(final Window window, boolean isVisible){
        if(isVisible){
            // Before Jelly Bean the fullscreen window flag is toggled. Later versions set the
            // decor view's system UI flags, which replaces every flag set there before, so showing
            // the bar also clears other hidden-UI flags.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else { window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE); }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) { window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else { window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN); }
        }
    }
}
