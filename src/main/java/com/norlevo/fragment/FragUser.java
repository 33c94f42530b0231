/*
 * Builds the user profile screen inside a host that must be AtMain, since several click handlers
 * cast getActivity() to it. onCreateView inflates the layout, fills in the version and user ID
 * text, and wires each row either to push a fragment onto tab TAB_5 or to open the store link read
 * from the config param hd.link.update. GlobalInstance.isTrailer decides what is shown: when it is
 * set, the get-more button and the update, rate and request rows are hidden; otherwise
 * checkStatusVersion compares the server version code with the installed one. onResume refreshes
 * the view count each time the screen returns.
 */
package com.norlevo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norlevo.at.AtMain;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;
import com.norlevo.utils.Utils;

public class FragUser extends BaseMainFragment {

    private SimpleDraweeView imgUser;
    private TextView tvUserID;
    private TextView tvView, bntHelp, bntRequestMovies, bntVersion, bntYourMovie, tvPolicty;
    private Button bntGetmore;
    private TextView bntRate;
    /**
     * Screen name sent with Utils.FireViewScreen when the view is created.
     */
    private String tag = "FragUser";
    private TextView tvVersion;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_user, container, false);
        admodBannerInit(v);

        String version = Utils.getVersionName(getActivity());
        tvVersion = (TextView) v.findViewById(R.id.frag_user_tv_version);
        tvVersion.setText("Version : " + version);
        imgUser = (SimpleDraweeView) v.findViewById(R.id.frag_user_img);
        tvUserID = (TextView) v.findViewById(R.id.frag_user_tv_user);
        // Read once at creation; unlike the view count, it is not refreshed in onResume.
        tvUserID.setText("User ID : " + GlobalInstance.getInstance().getUserID());

        // Left empty here; onResume fills it, so the count is current whenever the screen is shown
        // again.
        tvView = (TextView) v.findViewById(R.id.frag_user_tv_view);

        bntHelp = (TextView) v.findViewById(R.id.frag_user_tv_help);
        // Opens FragHelp in tab TAB_5; the cast throws ClassCastException if the host activity is
        // not AtMain.
        bntHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AtMain) getActivity()).pushFragments("TAB_5", new FragHelp(), true, true);
            }
        });

        bntGetmore = (Button) v.findViewById(R.id.frag_user_bnt_getmoreview);
        bntGetmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.gotoAtAds(getActivity());
            }
        });

        // Trailer mode hides this button; the same flag hides three more rows further down.
        if (GlobalInstance.getInstance().isTrailer) {
            bntGetmore.setVisibility(View.GONE);
        }

        bntRequestMovies = (TextView) v.findViewById(R.id.frag_user_tv_requestmovies);
        bntRequestMovies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AtMain) getActivity()).pushFragments("TAB_5", new FragRequestMovies(), true, true);
            }
        });

        bntVersion = (TextView) v.findViewById(R.id.frag_user_tv_update_version);
        bntVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openGooglePlayApp(getActivity(), GlobalInstance.getInstance().getConfigParam("hd.link.update"));
            }
        });

        bntRate = (TextView) v.findViewById(R.id.frag_user_tv_rate_app);
        // Rate reads the same hd.link.update config link as the update row, so both open the same
        // store page.
        bntRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.openGooglePlayApp(getActivity(), GlobalInstance.getInstance().getConfigParam("hd.link.update"));
            }
        });

        bntYourMovie = (TextView) v.findViewById(R.id.frag_user_tv_your_movie);
        bntYourMovie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AtMain) getActivity()).pushFragments("TAB_5", new FragYourMovie(), true, true);
            }
        });

        tvPolicty = (TextView) v.findViewById(R.id.frag_user_tv_private_policy);
        tvPolicty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AtMain) getActivity()).pushFragments("TAB_5", new FragPrivatePolicy(), true, true);
            }
        });

        // This runs after bntVersion is bound because checkStatusVersion sets its visibility; in
        // trailer mode the version check is skipped.
        if (GlobalInstance.getInstance().isTrailer) {
            bntVersion.setVisibility(View.GONE);
            bntRate.setVisibility(View.GONE);
            bntRequestMovies.setVisibility(View.GONE);
        } else {
            checkStatusVersion();
        }

        Utils.FireViewScreen(getActivity(), tag);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (tvView != null) {
            tvView.setText("Your View : " + GlobalInstance.getInstance().getUserNumberView());
        }
    }

    /**
     * Shows the update row only when the code in hd.versioncode.current is greater than the
     * installed one. For example, server "42" with installed 40 shows it, while installed 42 or 45
     * hides it. An empty or null value leaves the layout's visibility unchanged, and non-numeric
     * text makes Integer.parseInt throw NumberFormatException up through onCreateView.
     */
    private void checkStatusVersion() {
        String versionServer = GlobalInstance.getInstance().getConfigParam("hd.versioncode.current");
        if (!TextUtils.isEmpty(versionServer)) {
            int currentServer = Integer.parseInt(versionServer);
            int version = Utils.getVersionCode(getActivity());
            if (version < currentServer) {
                bntVersion.setVisibility(View.VISIBLE);
            } else {
                bntVersion.setVisibility(View.GONE);
            }
        }
    }
}
