/*
 * Wraps a RecyclerView in a SwipeRefreshLayout under a ViewResultLoad cover. It forwards swipe
 * refresh and the cover's retry click to one listener. The grid is set up by setGridScroll or
 * setGridScrollNativeAds. After initLoadmore, the scroll listener asks for more pages, guarded by
 * the isLoading and isLoadMore flags that the caller keeps current.
 */
package com.norlevo.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.norlevo.hd.R;

// A grid with swipe refresh, load-more at the end and a loading/disconnect cover.
public class RecyclerviewCustom extends FrameLayout {
    public interface OnRecyclerViewCustomListener {
        void onLoadMore();

        void onRefressSwipe();

        void onDisConnectClick();
    }

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipe;
    public ViewResultLoad viewResultLoad;
    private OnRecyclerViewCustomListener listener;
    private GridLayoutManager layoutManager;
    private boolean isLoading;
    private boolean isLoadMore;

    public RecyclerviewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recyclerview_custom, this, true);
        recyclerView = (RecyclerView) findViewById(R.id.view_recyclerview_custom_list);
        swipe = (SwipeRefreshLayout) findViewById(R.id.view_recyclerview_custom_swipe);
        viewResultLoad = (ViewResultLoad) findViewById(R.id.view_recyclerview_custom_result);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefressSwipe();
                }
            }
        });
        viewResultLoad.setListenerClick(new ViewResultLoad.InterfaceNetworkListener() {
            @Override
            public void onclickNetwork() {
                if (listener != null) {
                    listener.onDisConnectClick();
                }
            }
        });
    }

    public void setListenerEventRecyclerViewCustom(OnRecyclerViewCustomListener listener) {
        this.listener = listener;
    }

    public void setGridScroll(int columns, int spacing) {
        layoutManager = new GridLayoutManager(getContext(), columns);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing is given in dp and turned into pixels: 4 at density 2.0 gives 8 px on every
        // side, so neighbouring items end up 16 px apart.
        final int space = Math.round(spacing * getResources().getDisplayMetrics().density);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(space, space, space, space);
            }
        });
    }

    // Ad rows are placed by the caller's lookup (every itemsPerAd items); it gives their span.
    public void setGridScrollNativeAds(int columns, int spacing, int itemsPerAd, GridLayoutManager.SpanSizeLookup lookup) {
        // The grid is built first, because layoutManager exists only after setGridScroll.
        setGridScroll(columns, spacing);
        layoutManager.setSpanSizeLookup(lookup);
    }

    // Asks for the next page when the last rows come into view, unless a load is running or
    // the last page has been reached.
    public void initLoadmore() {
        // Paging starts on; the caller turns it off with setIsLoadMore(false) when the last page
        // has come.
        isLoadMore = true;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Only downward scrolls count. Scroll events keep coming near the end, so the
                // caller sets isLoading while a page loads; otherwise onLoadMore fires on every
                // event.
                if (dy <= 0 || isLoading || !isLoadMore || listener == null || layoutManager == null) {
                    return;
                }
                // With 30 items in 3 columns, a load is asked for once position 27 or later is
                // visible, which is the last row.
                if (layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - layoutManager.getSpanCount()) {
                    listener.onLoadMore();
                }
            }
        });
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public void animationShowContent() {
        recyclerView.setVisibility(VISIBLE);
        // Makes the list visible and fades it in.
        recyclerView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fadein100));
    }
}
