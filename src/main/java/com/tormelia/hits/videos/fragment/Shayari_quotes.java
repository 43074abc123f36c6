package com.tormelia.hits.videos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.SD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The quotes of one category (argument id) from the server, under argument title.
 */
public class Shayari_quotes extends DialogFragment {

    public static Shayari_quotes newInstance() {
        return new Shayari_quotes();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_dialog, container, false);
        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle(getArguments().getString("title"));
        toolbar.setNavigationIcon(R.drawable.icon_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        final ProgressBar progress_bar = v.findViewById(R.id.progress_bar);
        final ListView list = v.findViewById(R.id.list);
        String url = SD.common1 + "Quotes&cat=" + getArguments().getString("id");
        AppController.getInstance().addToRequestQueue(new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress_bar.setVisibility(View.GONE);
                ArrayList<String> quotes = new ArrayList<>();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("Quotes");
                    for (int i = 0; i < array.length(); i++) {
                        quotes.add(array.getJSONObject(i).getString("quote"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item, quotes));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(AppController.getInstance(), "Lost Internet Connection", Toast.LENGTH_LONG).show();
            }
        }));
        return v;
    }
}
