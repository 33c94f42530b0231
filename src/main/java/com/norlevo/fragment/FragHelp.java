/*
 * Shows the frag_help layout and logs the screen view through Utils.FireViewScreen; its title text
 * acts as a back button.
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
 * Help text screen; its title bar goes back in the tab's stack.
 */
public class FragHelp extends BaseMainFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Utils.FireViewScreen(getActivity(), "FragHelp");
        return initTopBar(inflater.inflate(R.layout.frag_help, container, false));
    }

    protected View initTopBar(View v) {
        // Tapping the title calls the activity's onBackPressed, which in AtMain pops the tab's
        // stack when it holds more than one fragment.
        v.findViewById(R.id.item_top_bar_tvtitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }
}
