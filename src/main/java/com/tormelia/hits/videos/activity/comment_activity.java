/*
 * A full-screen dialog fragment that takes the videoid argument, fetches that video's comments
 * with a GET to SD.common1 and shows them in a RecyclerView through comment_adopter. Sending a
 * comment posts the text with the name, picture and user id from the mine preferences and the
 * regId from ah_firebase. The POST reply is then parsed as a fresh comment list. comment_list is
 * the one list the adapter holds, so showComments refills it in place and notifies the adapter.
 */
package com.tormelia.hits.videos.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.adapter.comment_adopter;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.FullScreenDialog;
import com.tormelia.hits.videos.util.SD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comments of one status video (argument videoid): lists them and posts a new one, as the full
 * story posts its comments.
 */
public class comment_activity extends FullScreenDialog {
    /**
     * Final and shared with the adapter: it is only cleared and refilled, never replaced, so the
     * adapter always sees the current contents.
     */
    private final ArrayList<App_Model> comment_list = new ArrayList<>();
    private comment_adopter adapter;
    private ProgressBar progress_bar;
    private EditText ed_comment;
    private String videoid;

    public static comment_activity newInstance() {
        return new comment_activity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.comment_lay, container, false);
        // The caller must pass a videoid argument; with no arguments, getArguments returns null
        // and this line throws.
        videoid = getArguments().getString("videoid");
        setToolbar(v, "Comments", R.drawable.icon_back);
        progress_bar = v.findViewById(R.id.progress_bar);
        ed_comment = v.findViewById(R.id.edit_name);
        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created before any request is made, so showComments always has an adapter to notify.
        adapter = new comment_adopter(getActivity(), comment_list);
        recyclerView.setAdapter(adapter);
        v.findViewById(R.id.img_fav66).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only comments of six or more characters are posted.
                if (ed_comment.getText().toString().length() > 5) {
                    // The text is sent as typed, without trimming, so leading and trailing spaces
                    // count toward the six characters.
                    postComment(ed_comment.getText().toString());
                } else {
                    Toast.makeText(getActivity(), "Please Enter Valid Comment", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Stays visible until the list arrives. showComments hides it, and lostConnection receives
        // it for the error path.
        progress_bar.setVisibility(View.VISIBLE);
        // The video id is appended to the query: id 42 gives SD.common1 followed by
        // VdoComment&vdo=42.
        AppController.getInstance().addToRequestQueue(new StringRequest(SD.common1 + "VdoComment&vdo=" + videoid,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showComments(response);
                    }
                }, lostConnection(progress_bar)));
        return v;
    }

    /** Replaces the list with the Comment array of a server response. */
    private void showComments(String response) {
        progress_bar.setVisibility(View.GONE);
        // Cleared before parsing, so a reply with no Comment array leaves the list empty, and a
        // bad entry partway through keeps the entries parsed before it.
        comment_list.clear();
        try {
            JSONArray comments = new JSONObject(response).getJSONArray("Comment");
            for (int i = 0; i < comments.length(); i++) {
                JSONObject com = comments.getJSONObject(i);
                // App_Model fields are reused: title holds the text, video_id the name, thumbnail
                // the picture, and id the date_time string that comment_adopter parses.
                App_Model q = new App_Model();
                q.setTitle(com.getString("comment"));
                q.setVideo_id(com.getString("name"));
                q.setThumbnail(com.getString("pic"));
                q.setId(com.getString("date_time"));
                comment_list.add(q);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the view matches the cleared or partial list.
        adapter.notifyDataSetChanged();
    }

    private void postComment(final String comment) {
        progress_bar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, SD.api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only a status of Fail stops here. Any other status, or a reply that isn't
                    // such JSON, takes the success path.
                    if (new JSONObject(response).getString("status").equalsIgnoreCase("Fail")) {
                        progress_bar.setVisibility(View.GONE);
                        Toast.makeText(AppController.getInstance(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(AppController.getInstance(), "Your comment submit successfully.", Toast.LENGTH_SHORT).show();
                // The input is cleared only on that path, so a comment that fails stays in the box
                // for another try.
                ed_comment.setText("");
                // The POST reply is parsed like the GET reply: its Comment array replaces the
                // list, and showComments hides the progress bar.
                showComments(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(AppController.getInstance(), "No Internet Please Check and Retry.", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read when Volley builds the body, so values saved after the tap are still picked
                // up. Missing keys fall back to Anonymous, Unknown or an empty string.
                SharedPreferences mine = AppController.getInstance().getSharedPreferences("mine", Context.MODE_PRIVATE);
                SharedPreferences token = AppController.getInstance().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
                Map<String, String> params = new HashMap<>();
                params.put("action", "commentVdo");
                params.put("userName", mine.getString("name", "Anonymous"));
                params.put("vdoId", videoid);
                params.put("comment", comment);
                params.put("device", token.getString("regId", "Unknown"));
                params.put("userid", mine.getString("userid", ""));
                params.put("pic", mine.getString("pic", ""));
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
