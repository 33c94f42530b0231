/*
 * Shows the privacy policy screen by recording the screen name, inflating its own layout and
 * passing that view through the inherited top-bar setup.
 */
package com.norlevo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norlevo.hd.R;
import com.norlevo.utils.Utils;

/**
 * Privacy policy text screen, laid out like FragHelp.
 */
public class FragPrivatePolicy extends FragHelp {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Utils.FireViewScreen(getActivity(), "FragPrivatePolicy");
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return initTopBar(inflater.inflate(R.layout.frag_private_policy, container, false));
    }
}
