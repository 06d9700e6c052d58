/*
 * Factory for a fade-out animation.
 */
package com.pelbedex.ovenstreamencoder.camera.util;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class Animator {

    public static AlphaAnimation animationFadeOut(Activity activity, Animation.AnimationListener listener) {
        // Alpha goes from 1 (opaque) to 0 (transparent) over 300 ms, and the listener receives the
        // animation's start, end and repeat events.
        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(listener);
        return fadeOut;
    }

}
