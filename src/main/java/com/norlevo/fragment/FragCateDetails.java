/*
 * Reuses FragHome's listing for a single category. initCategory runs the base setup and then sets
 * category to the Id of the category held in GlobalInstance. The layout shows that category's
 * title, and tapping the title acts as the back button.
 */
package com.norlevo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;

public class FragCateDetails extends FragHome {
    @Override
    public void initCategory() {
        super.initCategory();
        // This assignment comes after super.initCategory(), so it replaces whatever category the
        // base setup chose.
        category = GlobalInstance.getInstance().mCateObj.Id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_cate_details, container, false);
        initViewStart(v);
        TextView tvTitle = (TextView) v.findViewById(R.id.frag_cate_details_tv_title);
        tvTitle.setText(GlobalInstance.getInstance().getTitleCate());
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return v;
    }
}
