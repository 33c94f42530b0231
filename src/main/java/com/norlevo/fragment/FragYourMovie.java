/*
 * Lists the movies stored through MMovieObj in a grid and lets the user delete, back up and
 * restore them. onCreateView makes the title a back button and wires the backup and restore rows,
 * then initViewStart sets up the banner and grid and reattaches any adapter kept from an earlier
 * view. Data is not loaded at creation: onResume calls DelayTimeStart(500), and the
 * DelayTimeFinish override runs loadDataHistory, which reads every stored movie. Backup and
 * restore move the whole list through one JSON file via Utils, and a restore rewrites storage
 * before reloading the grid.
 */
package com.norlevo.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlevo.adapter.FragHomeRecyclerAdapter;
import com.norlevo.customview.DialogConfirm;
import com.norlevo.customview.RecyclerviewCustom;
import com.norlevo.hd.R;
import com.norlevo.model.MMovieObj;
import com.norlevo.utils.Debug;
import com.norlevo.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class FragYourMovie extends BaseMainFragment {
    public String tag = "FragYourMovie";
    private TextView tvClear, tvBntBackup, tvBntRestore;
    private RecyclerviewCustom recyclerviewCustom;
    private LinearLayout linearContent;
    /**
     * Kept across view recreation; stays null until a load finds at least one stored movie.
     */
    private FragHomeRecyclerAdapter adapter;
    private ArrayList<MMovieObj> listMovie;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_your_movies, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.frag_your_movies_tv_title);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        tvBntBackup = (TextView) view.findViewById(R.id.frag_your_movies_tv_backupmv);
        tvBntBackup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backupDB();
            }
        });

        tvBntRestore = (TextView) view.findViewById(R.id.frag_your_movies_tv_retoremv);
        tvBntRestore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreDB();
            }
        });
        initViewStart(view);

        Utils.FireViewScreen(getActivity(), tag);

        return view;
    }

    public void initViewStart(View v) {
        admodBannerInit(v);
        initLayout(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        DelayTimeStart(500);
    }

    private void initLayout(View v) {
        tvClear = (TextView) v.findViewById(R.id.frag_your_movies_tv_clear);
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete();
            }
        });

        recyclerviewCustom = (RecyclerviewCustom) v.findViewById(R.id.frag_your_movies_grid);
        recyclerviewCustom.setGridScroll(3, 5);
        recyclerviewCustom.initLoadmore();
        // All three callbacks do nothing, so swipe, load-more and reconnect trigger no reload;
        // loadDataHistory reads the whole table at once.
        recyclerviewCustom.setListenerEventRecyclerViewCustom(new RecyclerviewCustom.OnRecyclerViewCustomListener() {
            @Override
            public void onRefressSwipe() {
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void onDisConnectClick() {
            }
        });

        // On a recreated view the old adapter is reattached, so its rows show until the delayed
        // reload replaces them.
        if (adapter != null) {
            recyclerviewCustom.recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void DelayTimeFinish() {
        loadDataHistory();
    }

    /**
     * When at least one movie is stored, the first call creates the adapter and later calls clear
     * it and add a fresh copy, then the content animation plays. When none is stored, load-more is
     * turned off and the adapter, if one exists, keeps its rows. Both branches end by stopping the
     * swipe spinner and hiding the result views.
     */
    private void loadDataHistory() {
        List<MMovieObj> queryResults = MMovieObj.listAll(MMovieObj.class);
        if (queryResults != null && queryResults.size() > 0) {
            ArrayList<MMovieObj> array = new ArrayList<MMovieObj>();
            array.addAll(queryResults);
            if (adapter == null) {
                adapter = new FragHomeRecyclerAdapter(getActivity(), array);
                recyclerviewCustom.recyclerView.setAdapter(adapter);
            } else {
                adapter.clearData();
                adapter.addData(array);
            }
            recyclerviewCustom.animationShowContent();
        } else {
            recyclerviewCustom.setIsLoadMore(false);
        }
        recyclerviewCustom.swipe.setRefreshing(false);
        recyclerviewCustom.viewResultLoad.hideAll();
    }

    private void confirmDelete() {
        DialogConfirm dialog = new DialogConfirm(getActivity(), 2);
        dialog.setText("", getString(R.string.doyouwanttodeleteall));
        dialog.setListenerFinishedDialog(new DialogConfirm.FinishDialogConfirmListener() {
            @Override
            public void onFinishConfirmDialog(int status) {
                // Only status 1 deletes; any other result from the dialog leaves storage alone.
                if (status == 1) {
                    deleteAllMovies();
                }
            }
        });
        dialog.show();
    }

    /**
     * Empties storage first, then the adapter, which is null if nothing has been loaded yet.
     */
    private void deleteAllMovies() {
        MMovieObj.deleteAll(MMovieObj.class);
        if (adapter != null) {
            adapter.clearData();
        }
    }

    private void backupDB() {
        List<MMovieObj> queryResults = MMovieObj.listAll(MMovieObj.class);
        // With an empty table nothing is written, so an existing backup file is left as it was.
        if (queryResults != null && queryResults.size() > 0) {
            String json = new Gson().toJson(queryResults);
            Utils.writeStringtoFile(json);
            Debug.toast(getActivity(), "Backup movies on SDCard success");
        } else {
            Debug.toast(getActivity(), "There is nothing to backup");
        }
    }

    /**
     * Local movies are deleted only once the file has been read and parsed, so a missing, empty
     * or unparsable file leaves them as they are.
     */
    private void restoreDB() {
        try {
            String json = Utils.readStringFromFile();
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                MMovieObj[] data = gson.fromJson(json, MMovieObj[].class);
                // A backup holding an empty array still wipes the local movies at this point and
                // then only shows the No Movies toast, without reloading the grid.
                deleteAllMovies();
                if (data != null && data.length > 0) {
                    for (int i = 0; i < data.length; i++) {
                        data[i].save();
                    }
                    // The grid is rebuilt from storage, not from data, so it shows the rows
                    // exactly as they were saved.
                    loadDataHistory();
                } else {
                    Debug.toast(getActivity(), "No Movies");
                }
            }
        } catch (Exception e) {
            // Failures from reading, parsing or saving all land here; if saving failed, the old
            // movies have already been deleted.
            Debug.toast(getActivity(), "Restore failed, the backup file is not readable");
        }


    }
}
