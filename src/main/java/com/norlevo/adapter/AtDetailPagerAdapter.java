package com.norlevo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.norlevo.fragment.FragDetailInfo;
import com.norlevo.fragment.FragDetailListMovie;

/**
 * The two pages of AtDetails: the movie info, then the episode list.
 */
public class AtDetailPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Set only in instantiateItem. It is null until the list page exists, so clickPlayMovie does
	 * nothing before then.
	 */
	private FragDetailListMovie fragListMovie;

	public AtDetailPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 is the info page. Every other position gives the episode list.
		return position == 0 ? FragDetailInfo.newInstance() : FragDetailListMovie.newInstance();
	}

	@Override
	public int getCount() {
		return 2;
	}

	// Keeps the list page actually shown, also when the manager restored it instead of getItem.
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		if (item instanceof FragDetailListMovie) {
			fragListMovie = (FragDetailListMovie) item;
		}
		return item;
	}

	/**
	 * Forwards the play click to the episode list page.
	 */
	public void clickPlayMovie() {
		if (fragListMovie != null) {
			fragListMovie.clickPlayMovie();
		}
	}
}
