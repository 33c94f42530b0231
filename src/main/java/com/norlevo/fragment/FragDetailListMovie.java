/*
 * Lists the episode links of the current movie for the server chosen by the user, using the
 * servers in GlobalInstance.mDetailData. The server button is made visible only when there are two
 * or more servers, and its dialog rebuilds the list for the chosen server. A tap on an entry, or a
 * call to clickPlayMovie, passes the episode position, server index and provider to the adapter's
 * clickMV.
 */
package com.norlevo.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.calveria.utils.Encryption;
import com.norlevo.adapter.FragDetailListAdapter;
import com.norlevo.constants.GlobalInstance;
import com.norlevo.hd.R;
import com.norlevo.model.MServerObj;
import com.norlevo.utils.Debug;

import java.util.ArrayList;
import java.util.Arrays;

public class FragDetailListMovie extends BaseMainFragment {

    public static FragDetailListMovie newInstance() {
        return new FragDetailListMovie();
    }

    private FragDetailListAdapter adapter;
    private ListView listview;
    private Button bntChooseServer;
    /**
     * Index into listServer. It is 0 by default, which matches the initial "Server1" label.
     */
    private int indexServer = 0;
    private ArrayList<MServerObj> listServer;
    private String currentProvider = "";
    /**
     * Position of the last tapped entry, reused by clickPlayMovie. It is 0 before any tap, so the
     * first entry plays.
     */
    private int currentChapter = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_detail_list_video, container, false);
        listview = (ListView) v.findViewById(R.id.frag_detail_listvideo_list);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentChapter = position;
                adapter.clickMV(position, indexServer, currentProvider);
            }
        });
        bntChooseServer = (Button) v.findViewById(R.id.frag_detail_list_video_bnt_server);
        bntChooseServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogChooseServer();
            }
        });
        bntChooseServer.setText("Server1");
        // Without detail data, only a toast is shown: listServer stays null and no list is built.
        if (GlobalInstance.getInstance().mDetailData != null && GlobalInstance.getInstance().mDetailData.Data != null) {
            listServer = GlobalInstance.getInstance().mDetailData.Data.Servers;
            if (listServer != null && listServer.size() > 1) {
                bntChooseServer.setVisibility(View.VISIBLE);
            }
            setListLink();
        } else {
            Debug.toast(getActivity(), "Movies is Error");
        }

        if (GlobalInstance.getInstance().isNativeDetailsEnable) {
            admodNativeInit(v);
        } else {
            admodBannerInit(v);
        }
        DelayTimeStart(1500);
        return v;
    }

    @Override
    public void DelayTimeFinish() {
        super.DelayTimeFinish();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void showDialogChooseServer() {
        // Labels are 1-based, so index 0 shows as "Server1", and the dialog opens with the current
        // server checked.
        final CharSequence[] items = new CharSequence[listServer.size()];
        for (int i = 0; i < listServer.size(); i++) {
            items[i] = "Server" + (i + 1);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_server));
        builder.setSingleChoiceItems(items, indexServer, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choosing the server that is already selected does nothing. Any other choice
                // relabels the button and rebuilds the list at once; the OK button only closes the
                // dialog.
                if (indexServer != item) {
                    indexServer = item;
                    bntChooseServer.setText(items[indexServer]);
                    setListLink();
                }
            }
        });
        builder.setNegativeButton("OK", null);
        builder.create().show();
    }

    private void setListLink() {
        // No server list, or an out-of-range index, leaves the current list untouched.
        if (listServer != null && indexServer < listServer.size()) {
            MServerObj currentServer = listServer.get(indexServer);
            // The provider is kept with the list because every clickMV call needs it together with
            // the server index.
            currentProvider = currentServer.provider;
            String link = Encryption.decodelink(currentServer.url);
            // The decoded link holds one episode URL per "<n>"-separated entry.
            ArrayList<String> listLink = new ArrayList<String>(Arrays.asList(link.split("<n>")));
            if (listServer != null) {
                adapter = new FragDetailListAdapter(getActivity(), listLink);
                adapter.setProvider(currentProvider);
                listview.setAdapter(adapter);
            } else {
                Debug.toast(getActivity(), "Turn off App and Open again");
            }
        }
    }

    public void clickPlayMovie() {
        // Before any list has been built this does nothing.
        if (adapter != null) {
            adapter.clickMV(currentChapter, indexServer, currentProvider);
        }
    }
}
