/*
 * Declares the callbacks a fragment can invoke on its host. They cover rotating or switching the
 * camera, replacing or adding fragments, stopping the preview, starting a session or broadcast,
 * opening settings, and setting or reading the camera filter and broadcast state.
 */
package com.pelbedex.ovenstreamencoder.camera.listener;

import androidx.fragment.app.Fragment;

import com.pelbedex.ovenstreamencoder.camera.manager.OvenLiveKitManager;

public interface IFragmentListener {

    void onCameraOrientation();
    void onCameraSwitch();
    void onFragmentReplace(Fragment fr);
    void onFragmentAdd(Fragment fromFrag, Fragment toFrag);

    void doCameraPreviewStop();

    void doStartSession();
    /**
     * The listener passed here is the one that receives the broadcast start and stop results with
     * their error code and reason.
     */
    void doBroadcastStart(OvenLiveKitManager.CallbackCameraViewListener callbackCameraViewListener);
    void doBroadcastStop();

    void onBroadcastStart();
    void onBroadcastStop();
    void onClickSetting();

    void setCameraFilter(int type, int filterTarget);
    boolean isBroadcasting();
    int getCameraFilterType();
}
