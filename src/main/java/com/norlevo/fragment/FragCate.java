/*
 * Shows the category list as a two-column grid, with Native Express ads placed between categories
 * when native list ads are enabled. The first view defers loading through DelayTimeStart, and
 * loadData then fetches the categories once, sorts them by No, inserts ad views into the item list
 * and records each ad position in savePosAds. That same map drives the span lookup, so an ad fills
 * a whole row, and it is also handed to the adapter. Once the adapter is attached, the ads are
 * sized after the RecyclerView has laid out and are then loaded one at a time in list order, each
 * load starting the next one from its listener.
 */
package com.norlevo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.norlevo.adapter.FragCateNativeAdsAdapter;
import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;
import com.norlevo.model.MCateData;
import com.norlevo.model.MCateObj;
import com.norlevo.services.DataHelper;
import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestGetCategories;
import org.galsalix.hdmovies.api.RequestListener;

public class FragCate extends BaseMainFragment {
    private String tag = "FragCate";
    private RecyclerviewCustom recyclerviewCustom;
    private MCateData cateData;
    private FragCateNativeAdsAdapter adapter;

    /*
    * google ads
    * */
    private HashMap<Integer, Integer> savePosAds = new HashMap<>();
    /**
     * The ad unit id and ad height are read from the config once, when the class is initialised,
     * so a later change to the config is not seen here. The height is passed straight to AdSize,
     * so it is in dp.
     */
    private static final String AD_UNIT_ID =
            GlobalInstance.getInstance().getConfigParam("hd.admod.id.native");
    // Height of each Native Express ad.
    private static final int NATIVE_EXPRESS_AD_HEIGHT =
            GlobalInstance.getInstance().getConfigParamInt("hd.admod.id.native.h");
    /**
     * Position where setUpAndLoadNativeExpressAds starts its scan. After a pass it is set one past
     * the last position scanned, so a later pass only configures ads that come after the earlier
     * ones.
     */
    private int indexNativeAds = 0;
    /**
     * Cursor for sequential ad loading. loadNativeExpressAd sets it to each position it inspects,
     * so after a find it holds that ad's position and the listeners resume from the next one.
     */
    private int indexLoadNativeAds = 0;
    /**
     * Content width of the ad card in pixels. It stays 0 until the card has been measured.
     */
    private int cardwidth = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_cate, container, false);
        admodBannerInit(v);
        initLayout(v);
        // An existing adapter means the data and ads are already built, so a recreated view reuses
        // the adapter and skips both the request and the loading state.
        if (adapter == null) {
            // The first load is deferred through the base class. DelayTimeFinish below is what
            // runs loadData.
            DelayTimeStart(500);
        } else {
            recyclerviewCustom.recyclerView.setAdapter(adapter);
            recyclerviewCustom.viewResultLoad.hideAll();
            recyclerviewCustom.animationShowContent();
        }
        Utils.FireViewScreen(getActivity(),tag);
        return v;
    }

    private void initLayout(View v) {
        recyclerviewCustom = (RecyclerviewCustom) v.findViewById(R.id.frag_cate_grid);
        if (GlobalInstance.getInstance().isNativeListEnable) {
            // Two columns. Positions marked 1 in savePosAds get 2 spans and every other position
            // gets 1. For example, with an ad at 2, items 0 and 1 share a row and the ad takes the
            // next row alone.
            recyclerviewCustom.setGridScrollNativeAds(2, 0, Constants.CATE_ITEMS_PER_AD,
                    new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return savePosAds != null ?
                                    ((savePosAds.containsKey(position)
                                            && savePosAds.get(position) == 1) ? 2 : 1) : 1;
                        }
                    }
            );
        } else {
            recyclerviewCustom.setGridScroll(2, 0);
        }
        recyclerviewCustom.initLoadmore();
        recyclerviewCustom.setListenerEventRecyclerViewCustom(new RecyclerviewCustom.OnRecyclerViewCustomListener() {
            @Override
            public void onRefressSwipe() {

            }

            @Override
            public void onDisConnectClick() {
                // Retries the load by calling DelayTimeFinish directly, which reruns loadData,
                // while the progress view is shown.
                recyclerviewCustom.viewResultLoad.showProgress();
                DelayTimeFinish();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    @Override
    public void DelayTimeFinish() {
        loadData();
    }

    @Override
    protected void loadData() {
        // A request is only sent while no data is held. After a response has parsed, later calls
        // do nothing.
        if (cateData == null) {
            new RequestGetCategories(getActivity(), new RequestListener() {
                @Override
                public void onRequestStart(int requestType, BaseRequest request) {
                }

                @Override
                public boolean checkRequestId(long id) {
                    // Every response id is accepted.
                    return true;
                }

                @Override
                public void onRequestComplete(int RequestType, String jString, long id) {
                    // If parsing returns null, cateData stays null and the loading view stays up,
                    // so the next loadData call sends the request again.
                    cateData = DataHelper.getMCateData(jString);
                    if (cateData != null) {
                        if (adapter == null) {
                            // Categories are ordered by No, compared as Integer values in
                            // ascending order.
                            Collections.sort(cateData.Data, new Comparator<MCateObj>() {
                                @Override
                                public int compare(MCateObj lhs, MCateObj rhs) {
                                    return Integer.valueOf(lhs.No).compareTo(Integer.valueOf(rhs.No));
                                }
                            });
                            // The list is typed as Object so category objects and ad views can
                            // share one list for the adapter.
                            ArrayList<Object> listItem = new ArrayList<Object>();
                            listItem.addAll(cateData.Data);
                            if (GlobalInstance.getInstance().isNativeListEnable) {
                                addNativeExpressAds(listItem);
                            }
                            adapter = new FragCateNativeAdsAdapter(getActivity(), listItem);
                            // The adapter must be attached before the ad setup below, because
                            // sizing and loading read the ad views back through
                            // adapter.getItemIndex.
                            recyclerviewCustom.recyclerView.setAdapter(adapter);
                            recyclerviewCustom.animationShowContent();
                            if (GlobalInstance.getInstance().isNativeListEnable) {
                                adapter.setSavePosAds(savePosAds);
                                setUpAndLoadNativeExpressAds();
                            }
                        }
                        recyclerviewCustom.viewResultLoad.hideAll();
                    }
                }
            }, Constants.BASE_URL_SERVER).execute(
                    GlobalInstance.getInstance().getUserID(),
                    GlobalInstance.getInstance().getUserKey(),
                    Constants.VERSION_CODE);
        }
    }

    /* *************************
    * native express ads
    * *************************
    * */
    private void addNativeExpressAds(ArrayList<Object> listItem) {
        // Ad keys are offset by the adapter's current item count. On the call from loadData the
        // adapter is still null, so the offset is 0 and each key equals the list position of its
        // ad.
        int size = 0;
        if (adapter != null) {
            size = adapter.getItemCount();
        }
        // Loop through the items array and place a new Native Express ad in every ith position in
        // the items List.
        for (int i = 0; ((Constants.CATE_ITEMS_PER_AD * i) + i + Constants.CATE_ITEMS_AD_START) <= listItem.size(); i++) {
            // The view is created empty. Its size and unit id are set in
            // setUpAndLoadNativeExpressAds, before it is loaded.
            final NativeExpressAdView adView = new NativeExpressAdView(getActivity());
            listItem.add(((Constants.CATE_ITEMS_PER_AD * i) + i)
                    + Constants.CATE_ITEMS_AD_START, adView);
            savePosAds.put(((Constants.CATE_ITEMS_PER_AD * i) + i)
                    + Constants.CATE_ITEMS_AD_START + size, 1);
        }
    }

    private void setUpAndLoadNativeExpressAds() {
        // Use a Runnable to ensure that the RecyclerView has been laid out before setting the
        // ad size for the Native Express ad.
        recyclerviewCustom.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Density converts the measured pixel width into the dp width that AdSize takes.
                // For example, 720 px at density 2.0 gives a width of 360.
                final float scale = getResources().getDisplayMetrics().density;
                Debug.logError("create native ads", "create native ads before= " + indexNativeAds);
                for (int i = indexNativeAds; i <= adapter.getItemCount(); i++) {
                    if (savePosAds.containsKey(i)) {
                        if (savePosAds.get(i) == 1) {
                            Debug.logError("create native ads", "create native= " + i);
                            final NativeExpressAdView adView =
                                    (NativeExpressAdView) adapter.getItemIndex(i);
                            // Measure the ad card width once and reuse it for every ad.
                            if (cardwidth == 0) {
                                CardView cardView = (CardView) getActivity().findViewById(R.id.ad_card_view);
                                // If the card is not found yet, cardwidth stays 0 and the lookup
                                // is tried again for the next ad.
                                if (cardView != null) {
                                    cardwidth = cardView.getWidth()
                                            - cardView.getPaddingLeft()
                                            - cardView.getPaddingRight();
                                }
                            }
                            AdSize adSize = new
                                    AdSize((int) (cardwidth / scale), NATIVE_EXPRESS_AD_HEIGHT);

                            adView.setAdSize(adSize);
                            adView.setAdUnitId(AD_UNIT_ID);
                        }

                    }
                    indexNativeAds = i;
                }
                Debug.logError("create native ads", "create native ads after= " + indexNativeAds);
                indexNativeAds = indexNativeAds + 1;
                // Ads are loaded only after every pending ad has a size and unit id. Loading
                // starts from indexLoadNativeAds, which is 0 on the first pass.
                loadNativeExpressAd(indexLoadNativeAds);
            }
        });
    }

    private void loadNativeExpressAd(final int index) {
        Debug.logError("create native ads", "loadNativeExpressAd start= " + index);
        // An index past the end ends the loading chain.
        if (index >= adapter.getItemCount()) {
            return;
        }

        int indexfind = -1;
        for (int i = index; i < adapter.getItemCount(); i++) {
            indexLoadNativeAds = i;
            if (savePosAds.containsKey(i)) {
                if (savePosAds.get(i) == 1) {
                    indexfind = i;
                    break;
                }
            }
        }

        Debug.logError("create native ads", "loadNativeExpressAd at= " + indexfind);
        // No ad is left after index, so the chain stops here.
        if (indexfind < 0) {
            return;
        }

        Object item = adapter.getItemIndex(indexfind);
        // This guard makes sure savePosAds and the item list agree. A key that points at a
        // category instead of an ad view throws at once.
        if (!(item instanceof NativeExpressAdView)) {
            throw new ClassCastException("Expected item at index " + indexfind + " to be a Native"
                    + " Express ad.");
        }

        final NativeExpressAdView adView = (NativeExpressAdView) item;

        // Set an AdListener on the NativeExpressAdView to wait for the previous Native Express ad
        // to finish loading before loading the next ad in the items list.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The previous Native Express ad loaded successfully, call this method again to
                // load the next ad in the items list.
                loadNativeExpressAd(indexLoadNativeAds + 1);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The previous Native Express ad failed to load. Call this method again to load
                // the next ad in the items list.
                Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting"
                        + " to" + " load the next Native Express ad in the items list.");
                loadNativeExpressAd(indexLoadNativeAds + 1);
            }
        });

        // Load the Native Express ad.
        adView.loadAd(new AdRequest.Builder().addTestDevice("C041426BFC1B6F8DF9CD2C63A4240169").build());
    }
}
