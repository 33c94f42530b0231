/*
 * Shows the same movie grid without ads: each request sends the category and page index, the first
 * non-empty page creates the adapter and later pages are appended to it. Load-more advances the
 * page, swipe refresh returns to page zero and empties the list, and a disconnect retry requests
 * the current page again.
 */
package com.norlevo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norlevo.adapter.FragHomeRecyclerAdapter;
import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;
import com.norlevo.model.MListMovieData;
import com.norlevo.services.DataHelper;
import com.norlevo.utils.Utils;

import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestGetMovieList;
import org.galsalix.hdmovies.api.RequestListener;

public class FragHomeBackup extends BaseMainFragment {
	/**
	 * Reports the screen under the same name as the ad-enabled home grid.
	 */
	public String tag = "FragHome";
	public String category;

	// GRID
	private int pageindex = 0;

	private RecyclerviewCustom recyclerviewCustom;
	private LinearLayout linearContent;

	private FragHomeRecyclerAdapter adapter;

	private MListMovieData mHomeData;

	public FragHomeBackup() {
		super();
	}

	public static FragHomeBackup newInstance() {
		return new FragHomeBackup();
	}

	/**
	 * Sets the home category and returns to page zero; called on first view creation and on
	 * refresh.
	 */
	public void initValue() {
		category = "chieu.rap";
		pageindex = 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_home, container, false);
		initViewStart(view);
		Utils.FireViewScreen(getActivity(), tag);
		return view;
	}

	public void initViewStart(View v) {
		admodBannerInit(v);
		// The category and page index are set on the first view creation. A reused adapter keeps
		// them, so load-more goes on after the pages already loaded.
		if (adapter == null) {
			initValue();
		}
		initLayout(v);
		if (adapter == null) {
			// Only the first creation schedules a load, after 500; a reused adapter is reattached
			// without fetching again.
			DelayTimeStart(500);
		} else {
			recyclerviewCustom.recyclerView.setAdapter(adapter);
			recyclerviewCustom.viewResultLoad.hideAll();
			recyclerviewCustom.animationShowContent();
		}

	}

	private void initLayout(View v) {
		recyclerviewCustom = (RecyclerviewCustom) v.findViewById(R.id.frag_home_grid);
		recyclerviewCustom.setGridScroll(3, 5);
		recyclerviewCustom.initLoadmore();

		recyclerviewCustom.setListenerEventRecyclerViewCustom(new RecyclerviewCustom.OnRecyclerViewCustomListener() {

			@Override
			public void onLoadMore() {
				// The page moves forward before the request, so each load-more asks for the next
				// page.
				pageindex = pageindex + 1;
				loadData();
			}

			@Override
			public void onRefressSwipe() {
				onReset();
			}

			@Override
			public void onDisConnectClick() {
				recyclerviewCustom.viewResultLoad.showProgress();
				DelayTimeFinish();
			}
		});
	}

	@Override
	public void DelayTimeFinish() {
		loadData();
	}

	@Override
	protected void loadData() {
		// Sends user ID, user key, category, page index and version code to the server.
		new RequestGetMovieList(getActivity(), new RequestListener() {
					@Override
					public void onRequestStart(int requestType, BaseRequest request) {

					}

					@Override
					public void onRequestComplete(int requestType, String jString,
							long requestId) {
						// Responses after detach are dropped; a null or empty body is treated as a
						// failure.
						if (FragHomeBackup.this.isAdded()) {
							if (!TextUtils.isEmpty(jString)) {
								onLoadDataSuccess(jString);
							} else {
								onLoadDataFailure(jString);
							}
						}
					}

					@Override
					public boolean checkRequestId(long requestId) {
						return true;
					}
				}, Constants.BASE_URL_SERVER).execute(GlobalInstance.getInstance().getUserID(),
						GlobalInstance.getInstance().getUserKey(), category, pageindex, Constants.VERSION_CODE);
	}

	@Override
	protected void onLoadDataSuccess(String result) {
		MListMovieData listData = DataHelper.getMListMovieData(result);

		// A null result or an empty page switches load-more off and keeps the list as it is.
		if(listData != null && listData.Data.size() > 0) {
			if (adapter == null) {
				adapter = new FragHomeRecyclerAdapter(getActivity(), listData.Data);
				recyclerviewCustom.recyclerView.setAdapter(adapter);
				recyclerviewCustom.animationShowContent();
			} else {
				adapter.addData(listData.Data);
			}
			recyclerviewCustom.setIsLoadMore(true);
		} else {
			recyclerviewCustom.setIsLoadMore(false);
		}
		recyclerviewCustom.swipe.setRefreshing(false);
		recyclerviewCustom.viewResultLoad.hideAll();
	}

	@Override
	protected void onLoadDataFailure(String result) {
		// The page index is kept, so a retry asks for the same page.
		recyclerviewCustom.viewResultLoad.showDisconnect();
	}

	@Override
	public void reloadDisconnect() {
		viewResultLoad.showProgress();
		DelayTimeFinish();
	}

	private void onReset() {
		// Because initValue also resets the category, a refresh always returns to the home
		// category at page zero.
		initValue();
		if (adapter != null) {
			adapter.clearData();
		}
		recyclerviewCustom.viewResultLoad.showProgress();
		loadData();
	}
}
