/*
 * Loads the home screen in one request and splits it into a horizontal artist row and a vertical
 * list of video sections. onCreateView builds the views and calls FetchJson, whose success
 * callback hands the body to parseJsonFeed; the retry panel calls FetchJson again after a failure.
 * parseJsonFeed fills list_sections, which both adapters and view_more read, so its layout of
 * artists first and then only non-empty sections is what keeps the row-to-element mapping in
 * view_more right.
 */
package com.tormelia.hits.videos.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.activity.Singer_video;
import com.tormelia.hits.videos.adapter.mor_artadop;
import com.tormelia.hits.videos.adapter.new_homeAdop;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.SD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home sections and artists from one server response: element 0 of the list is the artists,
 * shown above by mor_artadop; the elements after it are the video sections, shown by
 * new_homeAdop, each section's id and name in every one of its videos (song_id, thumbnail).
 */
public class Fragment_Sections extends Fragment implements new_homeAdop.ItemClickListener {
    /**
     * Read by parseJsonFeed, the section adapter and view_more; once a parse gets past the
     * artists, element 0 is the artist list.
     */
    private final ArrayList<ArrayList<App_Model>> list_sections = new ArrayList<>();
    private ProgressBar progress_bar;
    private LinearLayout lin_main, lin_retry;
    private RecyclerView recycler_artist, recycler_view;

    public static Fragment_Sections newInstance() {
        return new Fragment_Sections();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sections, container, false);
        progress_bar = view.findViewById(R.id.progress_bar);
        lin_main = view.findViewById(R.id.lin_main);
        lin_retry = view.findViewById(R.id.lin_retry);
        recycler_artist = view.findViewById(R.id.recycler_artist);
        // The artist row scrolls sideways and the sections list below it scrolls vertically.
        recycler_artist.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // After a failed request only the retry panel is visible, and tapping it repeats the whole
        // load.
        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FetchJson();
            }
        });
        FetchJson();
        return view;
    }

    private void FetchJson() {
        // Each load starts with the spinner on and the retry panel hidden, so a retry never shows
        // both at once.
        progress_bar.setVisibility(View.VISIBLE);
        lin_retry.setVisibility(View.GONE);
        // The request goes through the one app-wide queue; Volley runs the callbacks on the main
        // thread, which is why they can touch views directly.
        AppController.getInstance().addToRequestQueue(new StringRequest(SD.common1 + "HomeSections",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress_bar.setVisibility(View.GONE);
                        // The main panel is shown before parsing, so a body that fails to parse
                        // still leaves it visible with whatever part was parsed.
                        lin_main.setVisibility(View.VISIBLE);
                        parseJsonFeed(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar.setVisibility(View.GONE);
                // On any network or server error the content is hidden and only the retry panel
                // remains.
                lin_main.setVisibility(View.GONE);
                lin_retry.setVisibility(View.VISIBLE);
            }
        }));
    }

    private void parseJsonFeed(String response) {
        // Clearing first keeps a retry from appending a second copy of the artists and sections.
        list_sections.clear();
        try {
            JSONObject root = new JSONObject(response);
            ArrayList<App_Model> artists = new ArrayList<>();
            JSONArray artistArray = root.getJSONArray("Artist");
            for (int i = 0; i < artistArray.length(); i++) {
                JSONObject obj = artistArray.getJSONObject(i);
                App_Model artist = new App_Model();
                artist.setSong_id(obj.getString("id"));
                artist.setSong_name(obj.getString("name"));
                // Artist thumbnails arrive as file names and are turned into full addresses under
                // the artist folder of uploads.
                artist.setThumbnail(SD.uploads + "artist/" + obj.getString("thumb"));
                // The artist's count and description are kept in song_url_path and desc.
                artist.setSong_url_path(obj.getString("count"));
                artist.setDesc(obj.getString("desc"));
                artists.add(artist);
            }
            // The artists are added only after all of them parse; a failure inside that loop
            // leaves list_sections empty, and the method then returns at the isEmpty check without
            // setting any adapter.
            list_sections.add(artists);
            JSONArray sectionArray = root.getJSONArray("Sections");
            for (int i = 0; i < sectionArray.length(); i++) {
                JSONObject section = sectionArray.getJSONObject(i);
                JSONArray videos = section.getJSONArray("videos");
                ArrayList<App_Model> list = new ArrayList<>();
                for (int j = 0; j < videos.length(); j++) {
                    JSONObject obj = videos.getJSONObject(j);
                    App_Model video = new App_Model();
                    // Every video repeats its section's id and name, so view_more can read them
                    // from any one video of the section.
                    video.setSong_id(section.getString("id"));
                    video.setThumbnail(section.getString("name"));
                    video.setTitle(obj.getString("vid_title"));
                    video.setVideo_id(obj.getString("player_content"));
                    // The remaining video fields go into reused slots: viewCount in desc, duration
                    // in song_name and date_time in song_url_path.
                    video.setDesc(obj.getString("viewCount"));
                    video.setSong_name(obj.getString("duration"));
                    video.setSong_url_path(obj.getString("date_time"));
                    list.add(video);
                }
                // Empty sections are dropped, so every element after the artists has at least one
                // video.
                if (!list.isEmpty()) {
                    list_sections.add(list);
                }
            }
        } catch (Exception e) {
            // A failure part way keeps what was already added; for example, a missing "Sections"
            // key leaves a single element, the artists, and the adapters are still set.
            e.printStackTrace();
        }
        if (list_sections.isEmpty()) {
            return;
        }
        // Both adapters are rebuilt from the current list after every parse that produced at least
        // the artists.
        recycler_artist.setAdapter(new mor_artadop(getActivity(), list_sections.get(0)));
        new_homeAdop sections = new new_homeAdop(getActivity(), list_sections);
        sections.setClickListener(this);
        recycler_view.setAdapter(sections);
    }

    /** butt_Position is the row, which shows element butt_Position + 1 of the list. */
    @Override
    public void view_more(View view, int butt_Position) {
        // Row 0 reads list_sections.get(1); its element 0 always exists because parseJsonFeed adds
        // no empty section, and any video of the section carries the same id and name.
        App_Model section = list_sections.get(butt_Position + 1).get(0);
        Intent intent = new Intent(getActivity(), Singer_video.class);
        intent.putExtra("artist_id", section.getSong_id());
        // The section name was stored in the thumbnail field during parsing, so it is read back
        // from there.
        intent.putExtra("artist_name", section.getThumbnail());
        startActivity(intent);
    }
}
