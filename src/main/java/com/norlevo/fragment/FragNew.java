/*
 * Home grid for the "moi" category, logged under its own screen tag.
 */
package com.norlevo.fragment;

public class FragNew extends FragHome {

	public FragNew() {
		super();
	}

	@Override
	public void initCategory() {
		super.initCategory();
		category = "moi";
		tag = "FragNew";
	}

}
