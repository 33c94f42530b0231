package com.norlevo.adapter;

import android.content.Context;

import com.norlevo.model.MMovieObj;

import java.util.ArrayList;

/**
 * Movie grid without ads: FragHomeRecyclerNativeAdsAdapter with no ad positions.
 */
public class FragHomeRecyclerAdapter extends FragHomeRecyclerNativeAdsAdapter {
	public FragHomeRecyclerAdapter(Context context, ArrayList<MMovieObj> list) {
		// Copied into an Object list, which the parent takes. Later changes to list do not reach
		// the adapter.
		super(context, new ArrayList<Object>(list));
	}
}
