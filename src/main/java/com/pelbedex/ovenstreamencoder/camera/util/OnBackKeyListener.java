/*
 * Single-method callback for handling a back-key press, returning a boolean.
 */
package com.pelbedex.ovenstreamencoder.camera.util;

public interface OnBackKeyListener {
    boolean onBackKey();
}
