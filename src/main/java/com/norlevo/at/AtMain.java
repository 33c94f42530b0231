/*
 * Runs the startup chain and then hosts the tabs. onCreate gives every child of the tab bar its
 * own fragment stack, keyed by that child's tag, and sends the account request for this device.
 * onRequestComplete moves the chain on: an account answer leads to the config request, or first to
 * account creation. The config answer stores the entries, hides the loading cover, shows the tab
 * bar and selects TAB_1. Every empty or failed answer ends in the finish dialog. selectTab,
 * pushFragments, popFragments and onBackPressed share mStacks and mCurrentTab, and each shown
 * fragment replaces whatever the content area holds.
 */
package com.norlevo.at;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.fragment.FragCate;
import com.norlevo.fragment.FragHome;
import com.norlevo.fragment.FragNew;
import com.norlevo.fragment.FragUser;
import com.norlevo.hd.R;
import com.norlevo.model.MAccountData;
import com.norlevo.model.MConfigData;
import com.norlevo.services.DataHelper;
import com.norlevo.utils.Debug;

import java.util.HashMap;
import java.util.Stack;

import org.galsalix.hdmovies.api.ApiConst;
import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestCreateAccount;
import org.galsalix.hdmovies.api.RequestGetAccountInfo;
import org.galsalix.hdmovies.api.RequestGetConfig;
import org.galsalix.hdmovies.api.RequestListener;

/**
 * Launcher: gets the account (creating it for a new device), then the config entries, then shows
 * the tabs. Each tab keeps its own stack of fragments in R.id.at_main_content.
 */
public class AtMain extends AtBase implements RequestListener {
	public static final String TAB_1 = "TAB_1";
	public static final String TAB_2 = "TAB_2";
	public static final String TAB_3 = "TAB_3";
	public static final String TAB_5 = "TAB_5";

	private String tag = "AtMain";
	/**
	 * Keyed by each tab view's tag; the last element of a stack is the fragment that tab shows.
	 */
	private HashMap<String, Stack<Fragment>> mStacks = new HashMap<String, Stack<Fragment>>();
	/**
	 * Stays null until the first selectTab, which runs only after the config has loaded;
	 * onBackPressed checks for that.
	 */
	private String mCurrentTab;
	private ViewGroup tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.at_main);
		initViewLoadResult();
		tabBar = (ViewGroup) findViewById(R.id.at_main_tabbar);
		// Each tab view carries its tab name as its tag.
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			View tab = tabBar.getChildAt(i);
			// The tag must be a String, because it is cast here and in the click listener.
			mStacks.put((String) tab.getTag(), new Stack<Fragment>());
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					selectTab((String) v.getTag());
				}
			});
		}
		// First step of the chain; the answer arrives in onRequestComplete along with those of
		// every later request.
		new RequestGetAccountInfo(this, this, Constants.BASE_URL_SERVER).execute(getDeviceID(), Constants.VERSION_CODE);
	}

	private String getDeviceID() {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// An empty or null ANDROID_ID falls back to the build fingerprint, so an id is always
		// sent.
		return TextUtils.isEmpty(id) ? Build.FINGERPRINT : id;
	}

	@Override
	public boolean checkRequestId(long requestId) {
		// Accepts every answer; no request is filtered by its id.
		return true;
	}

	@Override
	public void onRequestStart(int requestType, BaseRequest request) {
	}

	@Override
	public void onRequestComplete(int requestType, String jString, long requestId) {
		// An empty answer ends the app whatever request it belongs to.
		if (TextUtils.isEmpty(jString)) {
			showFinishDialog(R.string.error_connect);
		} else if (requestType == ApiConst.REQUEST_GET_DIC_ENTRIES_ENCODE) {
			MConfigData config = DataHelper.getMConfigData(jString);
			if (config == null || config.Status != 1) {
				showFinishDialog(R.string.error_connect);
				return;
			}
			// Stored before startAppInit and before any tab fragment exists, so the ad flags they
			// read from GlobalInstance are already set.
			GlobalInstance.getInstance().setConfig(config.Data);
			startAppInit(this);
			viewResultLoad.hideAll();
			tabBar.setVisibility(View.VISIBLE);
			selectTab(TAB_1);
		} else {
			// Answers from both the account lookup and the account creation land here. A creation
			// is sent only for an answer of type REQUEST_ACCOUNT_INFO, so the chain stops once an
			// answer of another type still has no usable account.
			MAccountData account = DataHelper.getMAccountData(jString);
			if (account != null && account.Status == 1 && account.Data != null) {
				GlobalInstance.getInstance().setAccount(account.Data);
				new RequestGetConfig(this, this, Constants.BASE_URL_SERVER).execute(Constants.CONFIG_ENTRIES);
			} else if (account != null && requestType == ApiConst.REQUEST_ACCOUNT_INFO) {
				// An unknown device gets a new account.
				new RequestCreateAccount(this, this, Constants.BASE_URL_SERVER).execute(getDeviceID(), "android", "",
						Constants.VERSION_CODE);
			} else {
				Debug.logError(tag, "account failed: " + jString);
				showFinishDialog(R.string.error_connect);
			}
		}
	}

	private void selectTab(String tab) {
		// Tapping the current tab again does nothing; its stack and the fragment it shows stay as
		// they are.
		if (tab.equals(mCurrentTab)) {
			return;
		}
		mCurrentTab = tab;
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			// Only the child whose tag equals tab is marked selected.
			tabBar.getChildAt(i).setSelected(tab.equals(tabBar.getChildAt(i).getTag()));
		}
		Stack<Fragment> stack = mStacks.get(tab);
		// On the first visit the root fragment is created and pushed. On later visits the top
		// fragment is shown again without a push, so the stack size does not change.
		if (stack.isEmpty()) {
			pushFragments(tab, createTabFragment(tab), false, true);
		} else {
			pushFragments(tab, stack.lastElement(), false, false);
		}
	}

	private Fragment createTabFragment(String tab) {
		// Any other tag, TAB_1 included, gets FragHome.
		if (TAB_2.equals(tab)) {
			return new FragNew();
		} else if (TAB_3.equals(tab)) {
			return new FragCate();
		} else if (TAB_5.equals(tab)) {
			return new FragUser();
		}
		return FragHome.newInstance();
	}

	/**
	 * Shows fragment in the content area; with add it also goes on top of tab's stack.
	 */
	public void pushFragments(String tab, Fragment fragment, boolean animate, boolean add) {
		if (add) {
			mStacks.get(tab).push(fragment);
		}
		showFragment(fragment, animate);
	}

	/**
	 * Drops the top fragment of the current tab and shows the one below it.
	 */
	public void popFragments() {
		// The caller must leave at least two fragments on the stack, as onBackPressed checks, so
		// that one is still there to show after the pop.
		Stack<Fragment> stack = mStacks.get(mCurrentTab);
		stack.pop();
		showFragment(stack.lastElement(), true);
	}

	private void showFragment(Fragment fragment, boolean animate) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (animate) {
			ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		// The replaced fragment leaves the container but stays in its stack, so the same instance
		// can be shown again later.
		ft.replace(R.id.at_main_content, fragment);
		// Tabs may first show from a server answer arriving after the state was saved.
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// With one fragment left, or before any tab is shown, back falls through to the default
		// and leaves the activity.
		if (mCurrentTab != null && mStacks.get(mCurrentTab).size() > 1) {
			popFragments();
		} else {
			super.onBackPressed();
		}
	}
}
