/*
 * Loads the quotes of one category and lists them as plain text rows in a full-screen dialog. The
 * arguments must hold "title" for the toolbar and "id" for the request, and both are read in
 * onCreateView, so they must be set before the dialog is shown.
 */
package com.tormelia.hits.videos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;


import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.FullScreenDialog;
import com.tormelia.hits.videos.util.SD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The quotes of one category (argument id) from the server, under argument title.
 */
public class Shayari_quotes extends FullScreenDialog {

    public static Shayari_quotes newInstance() {
        return new Shayari_quotes();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_dialog, container, false);
        setToolbar(v, getArguments().getString("title"), R.drawable.icon_back);
        final ProgressBar progress_bar = v.findViewById(R.id.progress_bar);
        final ListView list = v.findViewById(R.id.list);
        // The category id is appended as the cat parameter of the Quotes action.
        String url = SD.common1 + "Quotes&cat=" + getArguments().getString("id");
        AppController.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress_bar.setVisibility(View.GONE);
                // A fresh list for each response, one entry per quote text.
                ArrayList<String> quotes = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("Quotes");
                    for (int i = 0; i < array.length(); i++) {
                        quotes.add(array.getJSONObject(i).getString("quote"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter is set even when parsing fails part way or finds nothing, so the
                // spinner gives way to the quotes read so far or to an empty list.
                list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item, quotes));
            }
        }, lostConnection(progress_bar)));
        return v;
    }
}
