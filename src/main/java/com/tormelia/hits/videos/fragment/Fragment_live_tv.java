/*
 * Fetches the live channels and shows them in a two-column grid inside a full-screen dialog. The
 * channels list is shared by the adapter, the response callback that refills it and the click
 * handlers that read it by position, so the adapter is created empty and told to refresh once the
 * response is parsed. A failed request goes to the shared lostConnection handler, which hides the
 * spinner and shows a toast.
 */
package com.tormelia.hits.videos.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.activity.Video_player;
import com.tormelia.hits.videos.adapter.Adapter_ArtistSinger_video;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.FullScreenDialog;
import com.tormelia.hits.videos.util.SD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Live TV: the live channels from the server in the video grid; choosing one plays it in the
 * video player.
 */
public class Fragment_live_tv extends FullScreenDialog implements Adapter_ArtistSinger_video.ItemClickListener {
    /**
     * The adapter holds this same list, so it is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<App_Model> channels = new ArrayList<>();

    public static Fragment_live_tv newInstance() {
        return new Fragment_live_tv();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.repo, container, false);
        setToolbar(v, "Live TV", R.drawable.icon_cross);
        final ProgressBar progressBar = v.findViewById(R.id.progressBar);
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The grid starts with no items and fills when the response arrives.
        final Adapter_ArtistSinger_video adapter = new Adapter_ArtistSinger_video(getActivity(), channels);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        AppController.getInstance().addToRequestQueue(new StringRequest(SD.common1 + "LiveTv", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressBar.setVisibility(View.GONE);
                // Cleared before filling so a response never adds to an older list.
                channels.clear();
                try {
                    JSONArray array = new JSONObject(response).getJSONArray("LiveTv");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        App_Model channel = new App_Model();
                        channel.setTitle(obj.getString("vid_title"));
                        channel.setVideo_id(obj.getString("player_content"));
                        // Reused slots: duration goes in thumbnail and viewCount in thumbnail2.
                        channel.setThumbnail(obj.getString("duration"));
                        channel.setThumbnail2(obj.getString("viewCount"));
                        channels.add(channel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called even after a parse failure, so the channels parsed before it still show;
                // with none parsed the grid stays empty.
                adapter.notifyDataSetChanged();
            }
        }, lostConnection(progressBar)));
        return v;
    }

    @Override
    public void card_viewOnClick(View view, int position) {
        Intent intent = new Intent(getActivity(), Video_player.class);
        // The grid position equals the index in channels because the adapter shows that very list;
        // the player gets the channel's player_content as youtube_id.
        intent.putExtra("youtube_id", channels.get(position).getVideo_id());
        intent.putExtra("title", channels.get(position).getTitle());
        startActivity(intent);
    }

    /** Shares the app's store link, as the other video grids do. */
    @Override
    public void shareVideo(View view, int position) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Download the latest " + getString(R.string.app_name)
                + " app.\nDownload this at: http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
        // The chooser lets the user pick which app sends the text.
        startActivity(Intent.createChooser(intent, "Share link:"));
    }
}
