/*
 * Shows the details of the movie held in GlobalInstance.mMovieObj and lets the user mark it as a
 * favourite. onCreateView builds the views and wires the buttons for play, trailer, report, help,
 * Facebook and like; onViewCreated then fills the views and reads the favourite state. Favourites
 * are MMovieObj rows found by id_movies. Every save or delete is followed by a dump of all stored
 * rows to a JSON file through Utils.writeStringtoFile.
 */
package com.norlevo.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlevo.at.AtDetails;
import com.norlevo.constants.Constants;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;
import com.norlevo.model.MMovieObj;
import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import java.util.List;

public class FragDetailInfo extends BaseMainFragment {

    private static final String tag = "FragDetailInfo";
    private MMovieObj movieObject;

    public static FragDetailInfo newInstance() {
        return new FragDetailInfo();
    }

    private ImageView imgIcon;
    private TextView tvTitle, tvNation, tvYear, tvActor, tvDes;
    private Button bntError, bntTrailer, bntHelpUs, bntFacebook;
    private Boolean isAlert = false;
    private String idMV = "";
    private ImageView imgLike;
    /**
     * The stored row that an unlike deletes. checkFavoriteMovies sets it from the query result,
     * and saveMovies sets it to the row it just saved.
     */
    private MMovieObj moviesSave;
    /**
     * Current favourite state. It chooses the like icon, and whether a tap saves or deletes.
     */
    private Boolean isLike = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_detail_info, container, false);
        imgIcon = (ImageView) v.findViewById(R.id.frag_detail_info_img_icon);
        FrameLayout frame = (FrameLayout) v.findViewById(R.id.frag_details_info_frame_img_movies);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AtDetails) getActivity()).clickPlay();
            }
        });
        tvTitle = (TextView) v.findViewById(R.id.frag_detail_info_tv_title);
        tvNation = (TextView) v.findViewById(R.id.frag_detail_info_tv_nation);
        tvYear = (TextView) v.findViewById(R.id.frag_detail_info_tv_year);
        tvActor = (TextView) v.findViewById(R.id.frag_detail_info_tv_actor);
        tvDes = (TextView) v.findViewById(R.id.frag_detail_info_tv_des);
        bntTrailer = (Button) v.findViewById(R.id.frag_detail_info_bnt_trailer);
        bntTrailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.ENABLE_YOUTUBE_LIST) {
                    Utils.playTrailerViewList(getActivity());
                } else {
                    Utils.playTrailer(getActivity());
                }
            }
        });
        bntError = (Button) v.findViewById(R.id.frag_detail_info_bnt_error);
        bntError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.gotoAtReport(getActivity());
            }
        });
        imgLike = (ImageView) v.findViewById(R.id.frag_detail_info_img_like);
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movieObject == null) {
                    return;
                }
                // The save or delete and its toast follow the state before the tap. The flag is
                // flipped afterwards and the icon updated to match.
                if (isLike) {
                    unSaveMovies();
                    Debug.toast(getActivity(), getString(R.string.nosavemovies));
                } else {
                    saveMovies();
                    Debug.toast(getActivity(), getString(R.string.savemovies));
                }
                isLike = !isLike;
                setStatusFavorite();
            }
        });
        bntHelpUs = (Button) v.findViewById(R.id.frag_detail_info_bnt_helpus);
        bntHelpUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.gotoAtAds(getActivity());
            }
        });
        // In trailer mode the report and help buttons are removed.
        if (GlobalInstance.getInstance().isTrailer) {
            bntError.setVisibility(View.GONE);
            bntHelpUs.setVisibility(View.GONE);
        }
        bntFacebook = (Button) v.findViewById(R.id.frag_detail_info_bnt_face);
        bntFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenFacebookPage();
            }
        });
        // The Facebook button is only made visible when the page is active. Otherwise it keeps its
        // visibility from the layout.
        if (GlobalInstance.getInstance().isFacebookPageActive) {
            bntFacebook.setVisibility(View.VISIBLE);
        }
        // Either a native ad or a banner is set up, never both.
        if (GlobalInstance.getInstance().isNativeDetailsEnable) {
            admodNativeInit(v);
        } else {
            admodBannerInit(v);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The movie comes from shared global state. If it is null, no fields are filled, the like
        // flag stays false and the like icon does nothing.
        movieObject = GlobalInstance.getInstance().mMovieObj;
        if (movieObject != null) {
            setData();
            isLike = checkFavoriteMovies();
            setStatusFavorite();
        }
    }

    private void setData() {
        String linkImage = "";
        // The small thumbnail is preferred over the large one. If both are empty, the image view
        // keeps what the layout gave it.
        if (!TextUtils.isEmpty(movieObject.SmallThumb)) {
            linkImage = movieObject.SmallThumb;
        } else if (!TextUtils.isEmpty(movieObject.LargeThumb)) {
            linkImage = movieObject.LargeThumb;
        }
        if (!TextUtils.isEmpty(linkImage)) {
            Uri uri = Uri.parse(linkImage);
            imgIcon.setImageURI(uri);
        }
        // The raw title is shown when the language flag is Vietnamese. Otherwise it goes through
        // Utils.getTitleEn.
        if (GlobalInstance.getInstance().isLanguageVi) {
            tvTitle.setText(movieObject.Title);
        } else {
            tvTitle.setText(Utils.getTitleEn(movieObject.Title));
        }
        tvNation.setText("Nation: " + movieObject.Country);
        tvYear.setText("Year: " + movieObject.Introdution);
        tvActor.setText("Actor: " + movieObject.Cast);
        // The description comes from GlobalInstance rather than from movieObject.
        tvDes.setText(GlobalInstance.getInstance().getDescription());
    }

    private Boolean checkFavoriteMovies() {
        Boolean isFav = false;
        // The movie counts as a favourite when any row matches its IdMovies. The first match is
        // kept so that an unlike can delete it.
        List<MMovieObj> item = MMovieObj.find(MMovieObj.class, "id_movies = ? ", movieObject.IdMovies);
        if (item != null && item.size() > 0) {
            moviesSave = item.get(0);
            isFav = true;
        }
        return isFav;
    }

    private void setStatusFavorite() {
        if (isLike) {
            imgLike.setImageResource(R.drawable.ico_like);
        } else {
            imgLike.setImageResource(R.drawable.ico_unlike);
        }
    }

    private void saveMovies() {
        movieObject.save();
        // Keeping this reference means an unlike right after a like deletes the same row that was
        // just saved.
        moviesSave = movieObject;
        backupDB();
    }

    private void unSaveMovies() {
        // With no stored row, nothing is deleted and no backup is written.
        if (moviesSave != null) {
            moviesSave.delete();
            backupDB();
        }
    }

    private void backupDB() {
        List<MMovieObj> queryResults = MMovieObj.listAll(MMovieObj.class);
        // An empty table writes an empty list, so the file still mirrors the table.
        if (queryResults != null) {
            // All stored favourites are serialised with Gson, so the file always holds the full
            // table and not just the change.
            final String json = new Gson().toJson(queryResults);
            Utils.writeStringtoFile(json);
        }
    }

    protected void OpenFacebookPage() {
        String facebookPageID = GlobalInstance.getInstance().getConfigParam("hd.facebook.page.id");
        // An empty config value falls back to a fixed page id.
        if (TextUtils.isEmpty(facebookPageID)) {
            facebookPageID = "SamplePage-100000000000001";
        }
        String facebookUrl = "https://www.facebook.com/" + facebookPageID;
        String facebookUrlScheme = "fb://page/" + facebookPageID;
        try {
            // getPackageInfo throws NameNotFoundException when the Facebook app is not installed;
            // that case opens the web page instead. When the app is installed, its versionCode
            // picks the URI form used to open the page.
            int versionCode = getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                //newer versions of fb app
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                //older versions of fb app
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrlScheme)));
            }
        } catch (PackageManager.NameNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
        }
    }
}
