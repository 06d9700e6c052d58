package com.pelbedex.ovenstreamencoder.camera.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base fragment of the broadcast screens' overlays.
 */
public class BaseFragment extends Fragment {
}
