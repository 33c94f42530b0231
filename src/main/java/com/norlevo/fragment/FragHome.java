/*
 * Shows a three-column grid of movies for one category, loaded page by page from the server, with
 * ad views optionally mixed into the grid. Each load sends the category and page index. A
 * non-empty page becomes a list, ads are inserted into it at fixed spacing, and their absolute
 * positions are recorded in savePosAds, which the span lookup, the adapter and both ad methods all
 * read. After the rows are added, a posted runnable sizes the new ad views, and then ads are
 * requested one at a time, each finished load starting the next. Pull-to-refresh resets the page
 * and ad counters and starts again at page zero.
 */
package com.norlevo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.norlevo.adapter.FragHomeRecyclerNativeAdsAdapter;
import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;
import com.norlevo.model.MListMovieData;
import com.norlevo.services.DataHelper;
import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestGetMovieList;
import org.galsalix.hdmovies.api.RequestListener;

public class FragHome extends BaseMainFragment {
    public String          tag       = "FragHome";

    /**
     * Category sent with every list request; initCategory sets it again on each view creation, so
     * subclasses choose theirs there.
     */
    public String          category  = "chieu.rap";

    // GRID
    private int            pageindex = 0;

    private RecyclerviewCustom           recyclerviewCustom;

    /**
     * Columns in the grid; ad rows span all of them.
     */
    private int                          NUMB_COLUM        = 3;

    /**
     * Absolute adapter positions that hold an ad view, each mapped to 1; positions absent from the
     * map are movie items.
     */
    private HashMap<Integer, Integer> savePosAds;

    /**
     * Position from which the next ad-sizing pass starts scanning, so views sized by an earlier
     * pass are skipped.
     */
    private int                       indexNativeAds    = 0;

    /**
     * Position the one-at-a-time ad loading chain has reached; the next step of the chain resumes
     * from just past it.
     */
    private int                       indexLoadNativeAds    = 0;

    /**
     * True while one ad request is in flight, so a new page does not start a second loading chain
     * alongside it.
     */
    private boolean                   isLoadingNativeAd     = false;

    /**
     * Inner width of the ad card in pixels, measured once from the first laid-out card and reused
     * for every ad.
     */
    private int cardwidth = 0;

    /**
     * Read once when the class is initialized, so the config must already be loaded by then and
     * later config changes are not seen.
     */
    private static final String AD_UNIT_ID = GlobalInstance.getInstance().getConfigParam("hd.admod.id.native");

    /**
     * Ad height in dp, also read once at class initialization.
     */
    private static final int NATIVE_EXPRESS_AD_HEIGHT = GlobalInstance.getInstance().getConfigParamInt("hd.admod.id.native.h");

    private FragHomeRecyclerNativeAdsAdapter adapter;

    public FragHome() {
        super();
        // Created with the fragment rather than the view, so saved ad positions outlive view
        // recreation together with the adapter.
        savePosAds = new HashMap<Integer, Integer>();
    }

    public static FragHome newInstance() {
        return new FragHome();
    }

    public void initCategory() {
        category = "chieu.rap";
    }

    /**
     * Puts the page and both ad scan positions back to zero; called on refresh before the first
     * page is requested again.
     */
    public void initValue() {
        pageindex = 0;
        indexLoadNativeAds = 0;
        indexNativeAds = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);

        // Overrides the shared ad spacing only when the config gives a positive value; this runs
        // before initViewStart, so the grid setup and ad insertion use the new spacing.
        int numberItemNative = GlobalInstance.getInstance().getConfigParamInt("hd.admod.nativelist.number");
        if (numberItemNative > 0) {
            Constants.ITEMS_PER_AD = numberItemNative;
        }

        initViewStart(view);
        Utils.FireViewScreen(getActivity(), tag);
        return view;
    }

    public void initViewStart(View v) {
        admodBannerInit(v);
        initCategory();
        initLayout(v);
        // The adapter is a fragment field and outlives the view, so after view recreation it is
        // reattached without a reload; only the first creation schedules a load, through
        // DelayTimeStart(500).
        if (adapter == null) {
            DelayTimeStart(500);
        } else {
            recyclerviewCustom.recyclerView.setAdapter(adapter);
            recyclerviewCustom.viewResultLoad.hideAll();
            recyclerviewCustom.animationShowContent();
        }
    }

    private void initLayout(View v) {
        recyclerviewCustom = (RecyclerviewCustom) v.findViewById(R.id.frag_home_grid);

        // With ads on, the grid gets the spacing and a span lookup; a position not saved as an ad
        // takes one of the three columns.
        if (GlobalInstance.getInstance().isNativeListEnable) {
            recyclerviewCustom.setGridScrollNativeAds(NUMB_COLUM, 5, Constants.ITEMS_PER_AD, new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Ad rows span the full width of the grid
                    return savePosAds != null ? (savePosAds.containsKey(position) && savePosAds.get(position) == 1 ? NUMB_COLUM : 1) : 1;
                }
            });
        } else {
            recyclerviewCustom.setGridScroll(NUMB_COLUM, 5);
        }

        recyclerviewCustom.initLoadmore();

        recyclerviewCustom.setListenerEventRecyclerViewCustom(new RecyclerviewCustom.OnRecyclerViewCustomListener() {

            @Override
            public void onLoadMore() {
                // The page index moves forward before the request, so each load-more fetches the
                // next page.
                pageindex = pageindex + 1;
                loadData();
            }

            @Override
            public void onRefressSwipe() {
                onReset();
            }

            @Override
            public void onDisConnectClick() {
                // Retries the current page after a disconnect.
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
        // Marks a request in progress; the success and failure paths both clear it.
        recyclerviewCustom.setIsLoading(true);
        // Sends user ID, user key, category, page index and version code to the server.
        new RequestGetMovieList(getActivity(), new RequestListener() {
            @Override
            public void onRequestStart(int requestType, BaseRequest request) {

            }

            @Override
            public void onRequestComplete(int requestType, String jString, long requestId) {
                // Responses arriving after the fragment is detached are dropped, since the
                // handlers touch views and the activity; a null or empty body counts as a failure.
                if (isAdded()) {
                    if (!TextUtils.isEmpty(jString)) {
                        onLoadDataSuccess(jString);
                    } else {
                        onLoadDataFailure(jString);
                    }
                }
            }

            @Override
            public boolean checkRequestId(long requestId) {
                // Every response is accepted whatever its ID.
                return true;
            }
        }, Constants.BASE_URL_SERVER).execute(GlobalInstance.getInstance().getUserID(),
                GlobalInstance.getInstance().getUserKey(), category, pageindex, Constants.VERSION_CODE);
    }

    @Override
    protected void onLoadDataSuccess(String result) {
        recyclerviewCustom.setIsLoading(false);
        MListMovieData listData = DataHelper.getMListMovieData(result);
        // A null result or an empty page ends paging: load-more is switched off and nothing is
        // added.
        if (listData != null && listData.Data.size() > 0) {
            if (adapter == null) {
                ArrayList<Object> listItem = new ArrayList<Object>();
                listItem.addAll(listData.Data);
                if (GlobalInstance.getInstance().isNativeListEnable) {
                    // Ads go into the first page before the adapter exists, so the offset added to
                    // saved positions is 0 and local positions equal absolute ones.
                    addNativeExpressAds(listItem);
                }
                adapter = new FragHomeRecyclerNativeAdsAdapter(getActivity(), listItem);
                recyclerviewCustom.recyclerView.setAdapter(adapter);
                recyclerviewCustom.animationShowContent();
                if (GlobalInstance.getInstance().isNativeListEnable) {
                    adapter.setSavePosAds(savePosAds);
                    // Sizing and loading run only after the adapter is set, since both read the ad
                    // views through it.
                    setUpAndLoadNativeExpressAds();
                }
            } else {
                ArrayList<Object> listItem = new ArrayList<Object>();
                listItem.addAll(listData.Data);
                if (GlobalInstance.getInstance().isNativeListEnable) {
                    // Ads must be inserted before addData, because addNativeExpressAds offsets
                    // saved positions by the adapter's current count, which must not yet include
                    // this page; the setup pass then runs after addData so the new rows fall
                    // within getItemCount.
                    addNativeExpressAds(listItem);
                    adapter.setSavePosAds(savePosAds);
                }
                adapter.addData(listItem);
                if (GlobalInstance.getInstance().isNativeListEnable) {
                    setUpAndLoadNativeExpressAds();
                }
            }
            recyclerviewCustom.setIsLoadMore(true);
        } else {
            recyclerviewCustom.setIsLoadMore(false);
        }
        // Reached for non-empty and empty pages alike, ending any swipe refresh and hiding the
        // progress view.
        recyclerviewCustom.swipe.setRefreshing(false);
        recyclerviewCustom.viewResultLoad.hideAll();
    }

    @Override
    protected void onLoadDataFailure(String result) {
        recyclerviewCustom.setIsLoading(false);
        // Leaves the page index unchanged, so the disconnect retry asks for the same page.
        recyclerviewCustom.viewResultLoad.showDisconnect();
    }

    @Override
    public void reloadDisconnect() {
        // Shows progress on the base fragment's result view rather than the grid's, then reloads
        // the current page.
        viewResultLoad.showProgress();
        DelayTimeFinish();
    }

    private void onReset() {
        // Counters go back to zero and the list is emptied before page zero is requested.
        initValue();
        if (adapter != null) {
            adapter.clearData();
        }
        recyclerviewCustom.viewResultLoad.showProgress();
        loadData();
        // Saved ad positions are dropped along with the emptied list.
        savePosAds.clear();
    }

    /**
     * Inserts an ad view every ITEMS_PER_AD items starting at ITEMS_AD_START and saves each ad's
     * local position plus the adapter's current count; the + i term allows for ads already
     * inserted. With ITEMS_PER_AD 8, ITEMS_AD_START 2 and 18 movies, ads go at 2 (list now 19), 11
     * (20) and 20 (21, appended because the bound uses the growing size); 29 > 21 stops. With 21
     * items already in the adapter, the saved keys are 23, 32 and 41.
     */
    private void addNativeExpressAds(ArrayList<Object> listItem) {
        // Loop through the items array and place a new Native Express ad in
        // every ith position in the items List.
        int size = 0;
        if(adapter != null) {
            size = adapter.getItemCount();
        }
        for (int i = 0; i * Constants.ITEMS_PER_AD + i + Constants.ITEMS_AD_START <= listItem.size(); i++) {
            NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            if (adView == null) {
                Debug.logError("create native ads", "insert native ads NULL = " + (i * Constants.ITEMS_PER_AD + i + Constants.ITEMS_AD_START + size));
            } else {
                listItem.add(i * Constants.ITEMS_PER_AD + i + Constants.ITEMS_AD_START, adView);
                savePosAds.put(i * Constants.ITEMS_PER_AD + i + Constants.ITEMS_AD_START + size, 1);
                Debug.logError("create native ads", "insert native ads = " + (i * Constants.ITEMS_PER_AD + i + Constants.ITEMS_AD_START + size));
            }
        }
    }

    /**
     * Sets up and loads the Native Express ads.
     */
    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out
        // before setting the
        // ad size for the Native Express ad. This allows us to set the Native
        // Express ad's
        // width to match the inner width of the ad card view.
        recyclerviewCustom.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Set the ad size and ad unit ID for each Native Express ad in
                // the items list.
                final float scale = getResources().getDisplayMetrics().density;
                Debug.logError("create native ads", "create native ads before= " + indexNativeAds);
                // Scans from where the last pass stopped up to the item count; each saved position
                // must hold an ad view, which gets its size and unit ID here, as the Mobile Ads
                // SDK needs both set before loadAd.
                for (int i = indexNativeAds; i <= adapter.getItemCount(); i++) {
                    if (savePosAds.containsKey(i) ) {
                        if (savePosAds.get(i) == 1) {
                            Debug.logError("create native ads", "create cardview " + i);
                            NativeExpressAdView adView = (NativeExpressAdView) adapter.getItemIndex(i);
                            // The card can only be measured after layout, which is why this runs
                            // in a posted Runnable; if no card is found the width stays 0 and the
                            // next ad tries again.
                            if (cardwidth == 0) {
                                CardView cardView = (CardView) getActivity().findViewById(R.id.ad_card_view);
                                if (cardView != null) {
                                    cardwidth = cardView.getWidth() - cardView.getPaddingLeft() - cardView.getPaddingRight();
                                }
                            }
                            // The SDK takes dp, so the pixel width is divided by density: a 1080
                            // px card at density 3 gives 360 dp.
                            AdSize adSize = new AdSize((int) (cardwidth / scale), NATIVE_EXPRESS_AD_HEIGHT);
                            adView.setAdSize(adSize);
                            adView.setAdUnitId(AD_UNIT_ID);
                        }
                    }
                    indexNativeAds = i;
                }
                Debug.logError("create native ads", "create native ads after= " + indexNativeAds);
                // The loop leaves indexNativeAds at the item count, so with 21 items the next pass
                // starts at 22.
                indexNativeAds = indexNativeAds + 1;
                // Loading starts where the previous chain stopped, so ads already requested are
                // not loaded again. A chain still waiting for an ad goes on into the new rows itself.
                if (!isLoadingNativeAd) {
                    loadNativeExpressAd(indexLoadNativeAds);
                }
            }
        });
    }

    /**
     * Loads the first NativeExpressAdView from the given index onwards. When
     * that ad has finished loading, this method is called again to load the
     * next ad in the items list, so ads are loaded one at a time.
     */
    private void loadNativeExpressAd(final int i) {
        Debug.logError("create native ads", "loadNativeExpressAd start= " + i);
        // Records where the chain stands even when nothing is left to load, so the next page's
        // setup resumes from here.
        indexLoadNativeAds = i;
        if (i < adapter.getItemCount()) {
            int indexAds = -1;
            // Finds the first saved ad position at or after i; when none exists indexAds stays -1,
            // the chain ends, and indexLoadNativeAds is left at the last position scanned.
            for (int index = i; index < adapter.getItemCount(); index++) {
                indexLoadNativeAds = index;
                if (savePosAds.containsKey(index)) {
                    if (savePosAds.get(index) == 1) {
                        indexAds = index;
                        break;
                    }
                }
            }
            Debug.logError("create native ads", "loadNativeExpressAd at= " + indexAds);
            if (indexAds >= 0) {
                Object item = adapter.getItemIndex(indexAds);
                if (!(item instanceof NativeExpressAdView)) {
                    // A saved position must hold an ad view; anything else means the saved
                    // positions and the adapter's items disagree.
                    throw new ClassCastException("Expected item at index " + indexAds + " to be a Native Express ad.");
                }

                final NativeExpressAdView adView = (NativeExpressAdView) item;

                if (adView != null) {
                    // Set an AdListener on the NativeExpressAdView to wait for the
                    // previous Native Express ad
                    // to finish loading before loading the next ad in the items list.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            isLoadingNativeAd = false;
                            // The previous Native Express ad loaded
                            // successfully, call this method again to
                            // load the next ad in the items list.
                            loadNativeExpressAd(indexLoadNativeAds + 1);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            isLoadingNativeAd = false;
                            // The previous Native Express ad failed to load.
                            // Call this method again to load
                            // the next ad in the items list.
                            Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                                    + " load the next Native Express ad in the items list.");
                            loadNativeExpressAd(indexLoadNativeAds + 1);
                        }
                    });

                    // Load the Native Express ad.
                    isLoadingNativeAd = true;
                    adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
                } else {
                    Debug.logError("create native ads", "loadNativeExpressAd null");
                }
            }
        }
    }
}
