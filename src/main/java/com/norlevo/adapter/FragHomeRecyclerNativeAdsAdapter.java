/*
 * A RecyclerView adapter shows one list in which movie objects and native express ad views are
 * mixed. getItemViewType marks a position as an ad only when native lists are enabled and
 * savePosAds maps that position to 1. onBindViewHolder then casts the item at that position by its
 * view type. So every marked position must hold a NativeExpressAdView, and every other position an
 * MMovieObj. Ad rows move the ad view into the card. Movie rows show the thumbnail, title,
 * introduction and episode count, and a click stores the movie in GlobalInstance and opens the
 * details screen.
 */
package com.norlevo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;
import com.norlevo.model.MMovieObj;
import com.norlevo.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class FragHomeRecyclerNativeAdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context mContext;
	/**
	 * The caller's list is kept by reference, so addData and clearData change that same list.
	 */
	private ArrayList<Object> listData;
	private final int MOVIE_TYPE = 0;
	private final int ADS_NATIVE_TYPE = 1;
	/**
	 * Maps an adapter position to 1 when that position holds an ad.
	 */
	private HashMap< Integer,Integer> savePosAds;
	public FragHomeRecyclerNativeAdsAdapter(Context context, ArrayList<Object> list) {
		this.mContext = context;
		this.listData = list;
	}
	
	// Interface to create listener  for RecyclerView
	public interface OnRecyclerViewItemClickedListener {
		public void onItemClicked(int position);
	}
	private OnRecyclerViewItemClickedListener onItemClickedListener;
	
	public void setOnItemClickedListener(OnRecyclerViewItemClickedListener listener){
		this.onItemClickedListener = listener;
	}
	
	@Override
	public int getItemCount() {
		// A null list shows no rows.
		return listData != null ? listData.size() : 0;
	}
	
	public Object getItemIndex(int pos){
		// Returns the raw entry, either a movie or an ad view, and throws for a position outside
		// the list.
		return listData.get(pos);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		 RecyclerView.ViewHolder holder;
	        // Any view type other than ADS_NATIVE_TYPE is given a movie holder.
	        switch (viewType) {
	            case ADS_NATIVE_TYPE:
	                View nativeExpressLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adv_native_express_container,
	                        parent, false);
	                holder = new NativeExpressAdViewHolder(nativeExpressLayoutView);
	                break;
	            case MOVIE_TYPE:
	            default:
	                View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mv_home, parent, false);
	                holder = new MovieViewHolder(itemLayoutView);
	        }
	        
	        return holder;
	}
	

	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position){
		int viewType = getItemViewType(position);
        switch (viewType) {
            case ADS_NATIVE_TYPE:
            	NativeExpressAdViewHolder nativeExpressAdHolder = (NativeExpressAdViewHolder) holder;
                // Add the Native Express ad to the native express ad view.
            	NativeExpressAdView adView = (NativeExpressAdView) listData.get(position);
              
                	ViewGroup adCardView = (ViewGroup) nativeExpressAdHolder.itemView;
                	// A recycled card may still hold the ad from the position it showed before.
                	adCardView.removeAllViews();
        	        
        	        // A view can have only one parent, so without this step addView throws
        	        // IllegalStateException when the ad is still attached to another card.
        	        if(adView.getParent() !=null){
        	            ((ViewGroup)adView.getParent()).removeView(adView);
        	        }
        	        adCardView.addView(adView);
                break;
            case MOVIE_TYPE: 
            default:
            	MovieViewHolder movieHolder = (MovieViewHolder) holder;
            	MMovieObj item = (MMovieObj) listData.get(position);
            	String linkImage = "";
        		// SmallThumb is preferred and LargeThumb is the fallback. If both are empty,
        		// setImageURI is not called.
        		if (!TextUtils.isEmpty(item.SmallThumb)) {
        			linkImage = item.SmallThumb;
        		}else if (!TextUtils.isEmpty(item.LargeThumb)) {
        			linkImage = item.LargeThumb;
        		}
        		
        		if(!TextUtils.isEmpty(linkImage)){
        			Uri uri = Uri.parse(linkImage);
        			movieHolder.imgThumb.setImageURI(uri);
        		}
        		
        		movieHolder.title.setText(Utils.getTitleEn(item.Title));
        		// Concatenating with an empty string turns the value into text before it is set on
        		// the label.
        		movieHolder.year.setText(""+item.Introdution);
        		movieHolder.frameContent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The item is read again at click time, using the position captured at
						// bind time.
						GlobalInstance.getInstance().mMovieObj = (MMovieObj) listData.get(position);
						Utils.gotoAtDetails(mContext);
					}
				});
        		
        		 
             	// With CurrentEp 3 and TotalEp 12 the label reads "3/12". With TotalEp 0 the label
             	// is INVISIBLE, so it keeps its space in the layout.
             	if (item.TotalEp > 0) {
             		movieHolder.numberChapter.setVisibility(View.VISIBLE);  
             		movieHolder.numberChapter.setText(item.CurrentEp+"/"+item.TotalEp);  
             	}else{
             		movieHolder.numberChapter.setVisibility(View.INVISIBLE);  
             	}
        		 
                break;
        }
	}
		
	public void addData(ArrayList<?> list){
		// Appends the new items and rebinds every row.
		listData.addAll(list);
		notifyDataSetChanged();
	}
	public class MovieViewHolder extends RecyclerView.ViewHolder {
		private SimpleDraweeView imgThumb;
		private TextView year;
		private TextView title;
		private FrameLayout frameContent;
		private TextView numberChapter;
		public MovieViewHolder(View itemView) {
			super(itemView);
			frameContent = (FrameLayout) itemView.findViewById(R.id.item_mv_home_frame_content);
			imgThumb = (SimpleDraweeView) itemView.findViewById(R.id.item_mv_home_img);
			title = (TextView) itemView.findViewById(R.id.item_mv_home_title);
			year = (TextView) itemView.findViewById(R.id.item_mv_home_year);
			numberChapter = (TextView) itemView.findViewById(R.id.item_mv_home_numberchap);
			
		}
	}

	/**
	 * Has no fields of its own; itemView is the container that receives the ad in
	 * onBindViewHolder.
	 */
	public class NativeExpressAdViewHolder extends RecyclerView.ViewHolder {
		public NativeExpressAdViewHolder(View itemView) {
			super(itemView);
		}
	}

	public void clearData() {
		listData.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		
		// With native lists enabled and savePosAds {4:1}, position 4 is an ad and position 5 a
		// movie. With native lists disabled, every position is a movie.
		return GlobalInstance.getInstance().isNativeListEnable? (savePosAds != null
		&& savePosAds.containsKey(position) && savePosAds.get(position) == 1? ADS_NATIVE_TYPE
		: MOVIE_TYPE) : MOVIE_TYPE;
	}

	/**
	 * No notify is sent here, so the new map only takes effect the next time rows are bound.
	 */
	public void setSavePosAds(HashMap< Integer,Integer> save) {
		this.savePosAds = save;
	}
}
