/*
 * Lists chapter link strings as rows, marks the current chapter and offers a download icon, then
 * turns a play or download request into a chosen video link. The download click and playMV while
 * casting store the chapter in indexChapter and the action in type_cast_download. Both then call
 * getCaptra, whose reply is shown by showCaptcha. The typed answer goes to loadLinkParsingCaptcha,
 * whose reply fills listQuality for a single-choice dialog. That dialog downloads or casts the
 * picked URL, so those two fields must be set before the request starts. The context must be an
 * AtDetails, since loading dialogs, casting and view counting are cast to it.
 */
package com.norlevo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norlevo.at.AtDetails;
import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.customview.DialogCaptra;
import com.norlevo.hd.R;
import com.norlevo.model.CaptraData;
import com.norlevo.model.MQualityData;
import com.norlevo.model.QualityObject;
import com.norlevo.services.DataHelper;
import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import java.util.ArrayList;

import org.galsalix.hdmovies.api.BaseRequest;
import org.galsalix.hdmovies.api.RequestCaptra;
import org.galsalix.hdmovies.api.RequestListener;
import org.galsalix.hdmovies.api.RequestParsing;
import org.galsalix.hdmovies.api.RequestParsingCaptcha;

public class FragDetailListAdapter extends BaseAdapterApp<String> {
	/**
	 * Preselected entry of the quality dialog; when a new list is shorter it is reset to 0, so a
	 * stale 3 with a two-entry list selects entry 0.
	 */
	private int indexQuality = 0;
	/**
	 * Position of the playing chapter; it also selects which item the parsing requests read and
	 * which title a download gets.
	 */
	private int indexChapter = 0;
	private int indexDownload = 0;
	private Boolean isShowiconDownload = false;
	private String provider ="";
	private QualityObject []listQuality;
	private CharSequence listNameQuality[];
	private int TYPE_CAST =1;
	private int TYPE_DOWNLOAD =2;
	/**
	 * Read only when a quality is picked, so it must be set before getCaptra starts the chain.
	 */
	private int type_cast_download =TYPE_DOWNLOAD;  // type for TYPE_CAST or TYPE_DOWNLOAD 
	/**
	 * Last captcha reply; its Data.k is sent back together with the user's answer.
	 */
	private CaptraData captraData;
	private String path ="";
	/**
	 * Cached quality dialog, cleared whenever a new quality list arrives.
	 */
	private AlertDialog dialogQuality;
	public FragDetailListAdapter(Context context, ArrayList<String> objects) {
		super(context, objects);
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (view == null) {
			view = mInflater.inflate(R.layout.item_chapter, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.item_chapter_title);
			holder.imgIndex = (ImageView) view.findViewById(R.id.item_chapter_img_index);
			holder.imgDownload = (ImageView) view.findViewById(R.id.item_chapter_img_download);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}

		// show image playing
		if (indexChapter == position) {
			holder.imgIndex.setVisibility(View.VISIBLE);
		} else {
			holder.imgIndex.setVisibility(View.GONE);
		}
		
		final String item = getItem(position);
		String title = Utils.splitTitleMV(item);
		holder.title.setText(title);

		if (Constants.IS_DOWNLOAD_MV) {
			holder.imgDownload.setVisibility(View.VISIBLE);
		} else {
			holder.imgDownload.setVisibility(View.GONE);
		}
		
		// The listener is set again on every bind so the captured position follows the row's
		// current item after recycling.
		holder.imgDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				type_cast_download = TYPE_DOWNLOAD;  
				indexChapter =position;
				// With no views left the user is sent to the ads screen instead of starting the
				// captcha request.
				if(GlobalInstance.getInstance().getUserNumberView() > 0){
					getCaptra();
				}else{
					Utils.gotoAtAds(mContext);
					Debug.toast(mContext,mContext.getString(R.string.click_ads_more_view));
				}
			}
		});

		return view;
	}

	public void setShowIconDownload(Boolean status) {
		this.isShowiconDownload = status;
	}

	/**
	 * Rebinds every row so the playing marker moves to the new index.
	 */
	public void setIndexCurrent(int index) {
		this.indexChapter = index;
		notifyDataSetChanged();

	}

	private static class ViewHolder {
		ImageView imgDownload;
		public TextView title;
		public ImageView imgIndex;
	}
	
	/**
	 * Trailer mode takes priority and only needs a trailer id. Otherwise, when isForceClick is
	 * set, playing requires a positive view count, and without it playback starts directly.
	 */
	public void clickMV(int index, int indexServer,String provider) {
		if(GlobalInstance.getInstance().isTrailer){
			String idtrailer = GlobalInstance.getInstance().getIDtrailer();
			if(!TextUtils.isEmpty(idtrailer)){
				Utils.gotoPlayerYoutubeDemo(mContext, idtrailer);
			}else{
				Debug.toast(mContext,mContext.getString(R.string.no_trailer));
			}
		}else{
			if(GlobalInstance.getInstance().isForceClick){
				if (GlobalInstance.getInstance().getUserNumberView() > 0) {
					playMV(index, indexServer, provider);
				} else {
					Utils.gotoAtAds(mContext);
					Debug.toast(mContext, mContext.getString(R.string.click_ads_more_view));
				}
			}else{
				playMV(index, indexServer, provider);
			}
		}
		
	}
	/**
	 * With a cast session connected, playback goes through the captcha and quality flow and casts
	 * the chosen link of chapter index.
	 */
	private void playMV(int index, int indexServer,String provider){
		if(GlobalInstance.getInstance().isConnectCast){
			this.type_cast_download = TYPE_CAST;
			indexChapter = index;
			getCaptra(); 	
		}else{
			// This checks the provider argument, not the provider field that the parsing requests
			// send.
			if(provider.equals("ytb")){
				String url = getItem(index);
				String idYtb = Utils.splitlinkPlayMV(url);
				Utils.gotoPlayerYoutubeDemo(mContext, idYtb);
			}else{
				Utils.gotoAtPlayer(mContext, index, indexServer);
			}
		}
	}
	
	public void setProvider(String pr){
		this.provider = pr;
	}
	
	/**
	 * Requests quality options for the current chapter without a captcha answer. An empty link or
	 * an empty extracted path sends nothing.
	 */
	private void loadLinkPlay() {
		String link = getItem(indexChapter);
		path = Utils.splitlinkPlayMV(link);
		if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(path)) {
			((AtDetails) mContext).showDialogLoading();
			new RequestParsing(mContext, new RequestListener() {
				@Override
				public void onRequestStart(int requestType, BaseRequest mBaseRequest) {
				}
				@Override
				public void onRequestComplete(int requestType, String jString, long requestId) {
					((AtDetails) mContext).hideDialogLoading();
					// An empty reply only hides the loading dialog; no message is shown.
					if (!TextUtils.isEmpty(jString)) {
						MQualityData data = DataHelper.getMQualityData(jString);
						listQuality = data.Data;
						// Clearing the cache makes showDialogQuality build a dialog whose labels
						// match the new listQuality.
						dialogQuality = null;
						if (listQuality != null && listQuality.length > 0) {
							if(indexQuality >= listQuality.length){
								indexQuality =0;
							}
							listNameQuality = new CharSequence[listQuality.length];
							for(int i=0;i<listQuality.length;i++){
								listNameQuality[i] ="Quality = "+getTitleQuality(listQuality[i]);
							}
							showDialogQuality(listNameQuality,indexQuality);
						} else {
							Debug.toast(mContext, "Error get data, Please click Button Report Movies, We will update right now");
						}
					}
				}

				@Override
				public boolean checkRequestId(long requestId) {
					return true;
				}
			}, Constants.BASE_URL_SERVER).execute(GlobalInstance.getInstance().getUserID(),
					GlobalInstance.getInstance().getUserKey(),path,this.provider, GlobalInstance.getInstance().getMVID());
		}

	}
	
	/**
	 * A width of "720" gives "720p". An empty width, or the literal text "null", falls back to the
	 * quality field.
	 */
	private String getTitleQuality(QualityObject obj){
		String quality = "";
		if(!TextUtils.isEmpty(obj.width) && !obj.width.equals("null")){
			quality = obj.width+"p";
		}else{
			quality = obj.quality;
		}
		return quality;
	}
	public void showDialogQuality(CharSequence []items, int position) {
		if (items != null && items.length > 0) {
			// The dialog is built once per quality list and then reused; a new list clears it, so
			// its labels always match the listQuality that the click handler picks from.
			if (dialogQuality == null) {
				if (items != null && items.length > 0) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("Choose Quality");
					builder.setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
							// The clicked index maps straight into listQuality, because the labels
							// were built from the same array in the same order.
							String link = listQuality[item].url;
							if(type_cast_download == TYPE_DOWNLOAD){
								Utils.downloadVideo(mContext, GlobalInstance.getInstance().getTitleMoviesDownload(indexChapter), link);
							}else if(type_cast_download == TYPE_CAST){
								((AtDetails)mContext).playCastVideoLink(link);
							}
							((AtDetails) mContext).decreaseView();
							dialog.dismiss();
						}
					});
					builder.setNegativeButton("Cancel", null);
					dialogQuality = builder.create();
				}
			}
			if (dialogQuality != null) {
				dialogQuality.show();
			}
		} else {
			Toast.makeText(mContext, "No more Quality", Toast.LENGTH_LONG).show();
		}
	}
	
	/*
	 * 
	 * Get Captra
	 */
	private void getCaptra() {
		((AtDetails) mContext).showDialogLoading();
		// Sends the user id and key. If the reply cannot be parsed into CaptraData, nothing
		// follows after the loading dialog is hidden.
		new RequestCaptra(mContext, new RequestListener() {
			@Override
			public void onRequestStart(int requestType, BaseRequest mBaseRequest) {

			}

			@Override
			public void onRequestComplete(int requestType, String jString, long requestId) {
				((AtDetails) mContext).hideDialogLoading();
				// Kept in a field because loadLinkParsingCaptcha later reads captraData.Data.k.
				captraData = DataHelper.getCaptraData(jString);
				if (captraData != null) {
					 // Data.p is the text shown to the user as the captcha.
					 showCaptcha(captraData.Data.p);
				} 
			}
			@Override
			public boolean checkRequestId(long requestId) {
				return true;
			}
		}, Constants.BASE_URL_SERVER).execute(GlobalInstance.getInstance().getUserID(),
				GlobalInstance.getInstance().getUserKey());
	}
	
	/*
	 * 
	 * Show Captcha
	 */
	private void showCaptcha(String captcha) {
		DialogCaptra dialog = new DialogCaptra(mContext);
		dialog.setText(captcha);
		dialog.showDialog();
		// The listener is attached after showDialog, and the answer arrives as an int.
		dialog.setListenerFinishedDialog(new DialogCaptra.FinishDialogCaptraListener() {
			@Override
			public void onFinishDialogCaptra(int value) {
				loadLinkParsingCaptcha(value);
			}
		});
	}
	
	/**
	 * Works like loadLinkPlay, but also sends the captcha answer and the key from the last captcha
	 * reply. It therefore depends on getCaptra having completed first.
	 */
	private void loadLinkParsingCaptcha(int value) {
		String link = getItem(indexChapter);
		path = Utils.splitlinkPlayMV(link);
		if (!TextUtils.isEmpty(link) && !TextUtils.isEmpty(path)) {
			((AtDetails) mContext).showDialogLoading();
			new RequestParsingCaptcha(mContext, new RequestListener() {
				@Override
				public void onRequestStart(int requestType, BaseRequest mBaseRequest) {
				}

				@Override
				public void onRequestComplete(int requestType, String jString, long requestId) {
					((AtDetails) mContext).hideDialogLoading();
					if (!TextUtils.isEmpty(jString)) {
						// The reply handling matches loadLinkPlay: it resets the cached dialog,
						// clamps indexQuality and builds the "Quality = ..." labels.
						MQualityData data = DataHelper.getMQualityData(jString);
						listQuality = data.Data;
						dialogQuality = null;
						if (listQuality != null && listQuality.length > 0) {
							if(indexQuality >= listQuality.length){
								indexQuality =0;
							}
							listNameQuality = new CharSequence[listQuality.length];
							for(int i=0;i<listQuality.length;i++){
								 listNameQuality[i] ="Quality = "+getTitleQuality(listQuality[i]);
							}
							showDialogQuality(listNameQuality,indexQuality);
						} else {
							Debug.toast(mContext, "Error get data, Please click Button Report Movies, We will update right now");
						}
					}
				}

				@Override
				public boolean checkRequestId(long requestId) {
					return true;
				}
			}, Constants.BASE_URL_SERVER).execute(GlobalInstance.getInstance().getUserID(),
					GlobalInstance.getInstance().getUserKey(),path,this.provider, GlobalInstance.getInstance().getMVID(), value
							,captraData.Data.k);
		}
	}
}
