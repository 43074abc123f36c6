/*
 * A full-screen dialog fragment that requests the story list from SD.common1 each time its view is
 * created. The reply fills the static list_storylist and a parallel list of titles, and the titles
 * are shown in a ListView. A tap passes the story's title, id and list position to a
 * Fragment_FullStory shown through the parent fragment manager.
 */
package com.tormelia.hits.videos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;


import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.FullScreenDialog;
import com.tormelia.hits.videos.util.SD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * List of stories from the server. The loaded stories stay in list_storylist, through which the
 * full story moves to the next and previous one; a tap opens the full story at that position.
 */
public class Fragment_Dialog_Storylist extends FullScreenDialog {
    /**
     * Static and public, so it outlives this dialog and is read elsewhere by position. It is
     * cleared and refilled on every successful load.
     */
    public static ArrayList<App_Model> list_storylist = new ArrayList<>();

    public static Fragment_Dialog_Storylist newInstance() {
        return new Fragment_Dialog_Storylist();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_dialog, container, false);
        setToolbar(v, "Stories", R.drawable.icon_back);
        final ProgressBar progress_bar = v.findViewById(R.id.progress_bar);
        final ListView list = v.findViewById(R.id.list);
        // The listener is attached before any adapter exists; taps become possible only once the
        // reply sets one.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Rows and list_storylist entries are built in the same loop, so the ListView
                // position is also the story's index.
                App_Model story = list_storylist.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("title", story.getTitle());
                bundle.putString("id", story.getId());
                bundle.putInt("position", position);
                Fragment_FullStory fullStory = Fragment_FullStory.newInstance();
                fullStory.setArguments(bundle);
                // The parent manager is the one holding this dialog, so the full story opens above
                // the list.
                fullStory.show(getParentFragmentManager(), "slideshow");
            }
        });
        AppController.getInstance().addToRequestQueue(new StringRequest(SD.common1 + "StoryList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress_bar.setVisibility(View.GONE);
                        // Cleared only when a reply arrives; a failed request leaves the previous
                        // load in place.
                        list_storylist.clear();
                        ArrayList<String> titles = new ArrayList<>();
                        try {
                            // A parse error ends the loop and keeps the entries read so far in
                            // both lists, which stay the same length.
                            JSONArray stories = new JSONObject(response).getJSONArray("StoryList");
                            for (int i = 0; i < stories.length(); i++) {
                                App_Model story = new App_Model();
                                story.setId(stories.getJSONObject(i).getString("id"));
                                story.setTitle(stories.getJSONObject(i).getString("title"));
                                list_storylist.add(story);
                                titles.add(story.getTitle());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Set even after a parse failure, so whatever titles were read are shown.
                        // Each title becomes one row of list_item.
                        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.list_item, titles));
                    }
                }, lostConnection(progress_bar)));
        return v;
    }
}
