/*
 * Shows a RecyclerView list that mixes category entries (MCateObj) with native express ad views,
 * all held as plain Objects in one listData list. getItemViewType picks the row type from the
 * savePosAds position map, but only while the global isNativeListEnable flag is on.
 * onCreateViewHolder inflates a matching layout, and onBindViewHolder casts the element at that
 * position to the expected class. Tapping a category stores it in the shared GlobalInstance and
 * opens a details fragment through the host activity.
 */
package com.norlevo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.norlevo.at.AtMain;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.fragment.FragCateDetails;
import com.norlevo.hd.R;
import com.norlevo.model.MCateObj;
import com.norlevo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FragCateNativeAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final int CATE_TYPE = 0;
	private final int ADS_NATIVE_TYPE = 1;

	private Context mContext;
	private ArrayList<Object> listData;
	private OnCateItemClickedListener onItemClickedListener;
	/**
	 * Maps a list position to a view type; a null map or a missing key means a category row.
	 */
	private HashMap<Integer, Integer> savePosAds;

	public FragCateNativeAdsAdapter(Context ctx, ArrayList<Object> listData) {
		this.mContext = ctx;
		this.listData = listData;
	}

	public void setOnItemClickedListener(OnCateItemClickedListener listener) {
		this.onItemClickedListener = listener;
	}

	public interface OnCateItemClickedListener {
		public void onItemClicked(int position);
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty.
		return listData != null ? listData.size() : 0;
	}

	public Object getItemIndex(int index) {
		return listData.get(index);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		RecyclerView.ViewHolder vh;
		switch (viewType) {
		case ADS_NATIVE_TYPE:
			View nativeExpressLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adv_native_express_container, viewGroup, false);
			vh = new NativeExpressAdViewHolder(nativeExpressLayoutView);
			break;

		default:
			View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_cate_item, viewGroup, false);
			vh = new CateViewHolder(itemLayoutView);
			break;
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		final int viewType = getItemViewType(position);
		switch (viewType) {
		case ADS_NATIVE_TYPE:
			NativeExpressAdViewHolder nativeExpressAdHolder = (NativeExpressAdViewHolder) viewHolder;
			NativeExpressAdView adView = (NativeExpressAdView) listData.get(position);
			ViewGroup adCardView = (ViewGroup) nativeExpressAdHolder.itemView;

			// The recycled container may still hold an ad from an earlier bind, so it is cleared
			// first. A view can have only one parent, so the ad is also detached from any earlier
			// container before addView.
			adCardView.removeAllViews();
			if (adView.getParent() != null) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			adCardView.addView(adView);
			break;

		default:
			CateViewHolder cateHolder = (CateViewHolder) viewHolder;
			MCateObj item = (MCateObj) listData.get(position);

			// Both branches go through Utils.getTitleEn; the flag only chooses ViName or EnName.
			if (GlobalInstance.getInstance().isLanguageVi) {
				cateHolder.title.setText(Utils.getTitleEn(item.ViName));
			} else {
				cateHolder.title.setText(Utils.getTitleEn(item.EnName));
			}
			cateHolder.frameContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the item at click time by the captured position, then pushes a new
					// FragCateDetails on "TAB_3"; mContext must be an AtMain or the cast throws.
					GlobalInstance.getInstance().mCateObj = (MCateObj) listData.get(position);
					((AtMain) mContext).pushFragments("TAB_3", new FragCateDetails(), true, true);
				}
			});
			break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Example: with the flag on and the map {3→1}, position 3 gives ADS_NATIVE_TYPE and
		// position 4 gives CATE_TYPE. With the flag off, every position is CATE_TYPE.
		if (GlobalInstance.getInstance().isNativeListEnable) {
			if (savePosAds != null) {
				if (savePosAds.containsKey(position)) {
					if (savePosAds.get(position) == ADS_NATIVE_TYPE) {
						return ADS_NATIVE_TYPE;
					} else {
						return CATE_TYPE;
					}
				}
			}
		}
		return CATE_TYPE;
	}

	public class CateViewHolder extends RecyclerView.ViewHolder {

		LinearLayout frameContent;
		TextView title;

		public CateViewHolder(View itemLayoutView) {
			super(itemLayoutView);
			frameContent = (LinearLayout) itemLayoutView.findViewById(R.id.dialog_cate_item_linear);
			title = (TextView) itemLayoutView.findViewById(R.id.dialog_filter_genre_item_title);
		}
	}

	/*
	 * Advertisement Native.
	 */
	public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {

		public NativeExpressAdViewHolder(View itemLayoutView) {
			super(itemLayoutView);
		}
	}

	/**
	 * The map is kept by reference, and its keys must match indices in listData whose elements are
	 * NativeExpressAdView.
	 */
	public void setSavePosAds(HashMap<Integer, Integer> save) {
		this.savePosAds = save;
	}
}
