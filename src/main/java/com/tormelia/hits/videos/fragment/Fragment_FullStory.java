/*
 * Shows one story full-screen as a dialog fragment. It reads the story id, title and list position
 * from its arguments, requests the story with its comments over Volley, and fills the views and
 * comment list from the JSON reply. The reused `story` object and `comment_list` carry data from
 * the fetch callback to setData, which draws the text, publish age, image and saved-state tint.
 * Next and previous walk Fragment_Dialog_Storylist.list_storylist by list_position and refetch. A
 * posted comment's reply refreshes the comments, and the save button writes the story to the local
 * database. The save, send, copy, navigation and text-size buttons share one mLastClickTime, so a
 * tap on any of them delays taps on the others.
 */
package com.tormelia.hits.videos.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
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
import com.tormelia.hits.videos.util.SD;
import com.tormelia.hits.videos.util.ViaMusic_Database;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The views are bound once in initialize_views, and the network callbacks later update them from
 * the story and comment fields below.
 */
public class Fragment_FullStory extends DialogFragment {
    private LinearLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private comment_adopter adapter_recent;
    TextView txt_heading;
    String toolbar_title, id;
    private ImageButton btn_send,inc,dec,next,pre,saved;
    private EditText ed_comment;
    ImageView img1;
    private Toolbar toolbar;
    LinearLayout lin_main, lin_retry;
    TextView txt_source, tv26,txt_story,txt_title;
    ProgressBar progress_bar;
    int list_position;
    private LinearLayout lin;
    private FloatingActionButton fab_copy;
    NestedScrollView scroll_view;
    /**
     * Holds the elapsedRealtime of the last accepted button tap. Each debounced listener compares
     * against it and then overwrites it. It starts at 0, so the first tap passes once the device
     * has been up longer than the window.
     */
    private long mLastClickTime = 0;
    private ViaMusic_Database db;
    /**
     * Holds the count returned by db.ceckSaved for the current id. A value above 0 is treated as
     * already saved.
     */
    private int check_fav = 0;

    /**
     * This is the list instance handed to the adapter. It is cleared and refilled by both
     * FetchJson and parseJsonFeed.
     */
    private ArrayList<App_Model> comment_list = new ArrayList<App_Model>();
    /**
     * A single story instance is shared by the fetch callback, setData, the save listener and the
     * copy button. They all read whatever story was parsed last.
     */
    private   App_Model story= new App_Model();
    /**
     * Returns a bare instance. The caller must attach arguments with "title", "id" and "position"
     * before showing it, because onCreateView reads getArguments() without a null check.
     */
    public static Fragment_FullStory newInstance() {
        return new Fragment_FullStory();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set in onCreate so it is already in place when onCreateDialog builds the
        // dialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_full_story, container, false);

        // These must be read before initialize_views, which uses toolbar_title for the toolbar. A
        // missing "position" reads as 0 through getInt.
        toolbar_title = getArguments().getString("title");
        id = getArguments().getString("id");
        list_position = getArguments().getInt("position");

        // Views must exist before FetchJson, because FetchJson toggles progress_bar and lin_retry
        // straight away and its callbacks fill the other views and the adapter.
        initialize_views(v);
        FetchJson(id);
        loadAds(v);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception thrown while dismissing is only printed, so the back arrow
                    // never crashes the screen.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry looks up the id at list_position in the shared story list instead of
                // reading the id field. Next and previous keep both in step.
                FetchJson(Fragment_Dialog_Storylist.list_storylist.get(list_position).getId());
            }
        });

        return v;
    }
    /**
     * Shows the spinner and hides retry. It then issues a GET to SD.common1 + "SingleStory&story="
     * + id on the AppController queue, and Volley runs the listeners below on the main thread.
     */
    private void FetchJson(String id) {
        progress_bar.setVisibility(View.VISIBLE);
        lin_retry.setVisibility(View.GONE);
        String url_category = SD.common1 + "SingleStory&story="
                + id;
        Log.w("category_wallpapers_url", url_category);
        StringRequest movieReq = new StringRequest(url_category,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // Cleared first, so a reply whose status1 is not "Success" leaves the
                            // comment list empty instead of keeping the previous story's comments.
                            comment_list.clear();

                            Log.w("response", " " + response);
                            // The main layout is shown before parsing, so it stays visible even if
                            // the JSON below fails to parse.
                            lin_main.setVisibility(View.VISIBLE);
                            progress_bar.setVisibility(View.GONE);
                            lin_retry.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                            // Any missing key makes getString throw JSONException. That skips the
                            // rest, including setData, so the views keep showing the previous
                            // story.
                            try {
                                JSONObject jobj = new JSONObject(response);
                                JSONArray feedArray = jobj.getJSONArray("SingleStory");

                                // Every entry overwrites the same story object, so with
                                // several entries the last one wins. The object is reused across
                                // fetches, so a field the response leaves unset keeps the previous
                                // story's value.
                                for (int i = 0; i < feedArray.length(); i++) {
                                    JSONObject feedObj = feedArray
                                            .getJSONObject(i);
                                    // The thumbnail is SD.image_story followed by banner1, so an
                                    // empty banner1 leaves exactly the prefix. That value is
                                    // tested further down.
                                    story.setThumbnail(SD.image_story + feedObj.getString("banner1"));
                                    story.setSong_name(feedObj.getString("source"));
                                    // The publish time is stored in song_id and later parsed by
                                    // setData with the pattern yyyy-MM-dd HH:mm:ss.
                                    story.setSong_id(feedObj.getString("date_time"));
                                    story.setTitle(feedObj.getString("title"));
                                    story.setDesc(feedObj.getString("message"));
                                }

                                // Comments are parsed only when status1 equals "Success" exactly,
                                // with case counted. A reply without status1 throws here and skips
                                // setData.
                                if(jobj.getString("status1").equals("Success")){
                                    JSONArray feedArraycom = jobj.getJSONArray("Comment");

                                    for (int i = 0; i < feedArraycom.length(); i++) {
                                        JSONObject com = feedArraycom
                                                .getJSONObject(i);
                                        // Each comment is stored as comment→title, name→video_id,
                                        // pic→thumbnail and date_time→id. parseJsonFeed uses the
                                        // same mapping.
                                        App_Model q = new App_Model();
                                        q.setTitle(com.getString("comment"));
                                        q.setVideo_id(com.getString("name"));
                                        q.setThumbnail(com.getString("pic"));
                                        q.setId(com.getString("date_time"));
                                        comment_list.add(q);


                                    }

                                }

                                // The image is hidden when banner1 was empty, which shows up as
                                // the thumbnail equalling the bare prefix, compared ignoring case.
                                if(story.getThumbnail().equalsIgnoreCase(SD.image_story)){
                                    img1.setVisibility(View.GONE);
                                }else{
                                    img1.setVisibility(View.VISIBLE);
                                }

                                setData();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try{
                    // Hides the story and spinner and shows the retry row. Any exception raised
                    // while doing so is ignored.
                    lin_main.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.GONE);
                    lin_retry.setVisibility(View.VISIBLE);}catch (Exception e){}

            }
        });

        AppController.getInstance().addToRequestQueue(movieReq);

    }



    /**
     * Reads the "Comment" array from a comment-post reply into comment_list with the same mapping
     * as FetchJson. It then reruns setData, even if parsing stopped partway.
     */
    private void parseJsonFeed(String response) {

        Log.w("cacheresponse", response);
        comment_list.clear();
        try {
            JSONObject jobj = new JSONObject(response);
            JSONArray feedArray = jobj.getJSONArray("Comment");

            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject com = feedArray.getJSONObject(i);
                App_Model q = new App_Model();
                q.setTitle(com.getString("comment"));
                q.setVideo_id(com.getString("name"));
                q.setThumbnail(com.getString("pic"));
                q.setId(com.getString("date_time"));
                comment_list.add(q);
            }

            // The adapter holds the same comment_list instance, so a notify is enough and no new
            // list is handed over.
            adapter_recent.notifyDataSetChanged();

        }catch (Exception e){e.printStackTrace();}
        setData();
    }

    private void setData() {
        // Jumps back to the top so a newly loaded story, including one reached by next or
        // previous, starts at its beginning.
        scroll_view.scrollTo(0, 0);
        try {
            txt_story.setText(SD.fromHtml(story.getDesc()));
            // getString reads a JSON null as the text "null", so that text is matched here and
            // shown as an unknown source.
            if(!story.getSong_name().equals("null")){
            txt_title.setText("Source : "+story.getSong_name());
            }else{
                txt_title.setText("Source : Unknown");
            }
            recyclerView.setVisibility(View.VISIBLE);
            tv26.setVisibility(View.VISIBLE);
            adapter_recent.notifyDataSetChanged();
            // SimpleDateFormat parses in the device's default time zone. The age is now minus the
            // parsed time. For example, 9,000,000 ms (2.5 hours) becomes "2 hours ago". If parsing
            // fails, txt_source keeps its old text.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = format.parse(story.getSong_id());
                long prev = date.getTime();
                long now = System.currentTimeMillis();

                txt_source.setText("Publish : "+toDuration(now-prev));
            } catch (Exception e) {
                e.printStackTrace();
            }

            txt_heading.setText(SD.fromHtml(story.getTitle()));

            try {
                // crossFade(0) shows the image without a fade. DiskCacheStrategy.SOURCE keeps the
                // downloaded original on disk. A failure, such as the activity being gone, is only
                // printed.
                Glide.with(getActivity()).load(story.getThumbnail()).crossFade(0)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // check_fav is refreshed from the database for the current id. The accent tint marks
            // an already saved story, and is cleared for one that is not.
            if(id!=null) {
                check_fav = db.ceckSaved(id);
                if (check_fav > 0) {
                    saved.setColorFilter(getResources().getColor(R.color.colorAccent));
                } else {
                    saved.clearColorFilter();
                }
            }

            // A new listener replaces the previous one on every setData. It reads the id field
            // when clicked, so it always saves the story currently shown.
            saved.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps less than 1000 ms after any debounced tap are dropped.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Queried again at tap time, so a story already in the database is not
                    // inserted a second time.
                    check_fav = db.ceckSaved(id);
                    if (check_fav < 1) {
                        try {
                            // The saved row maps id→song_id, title→song_name, source→songsCount,
                            // thumbnail, publish time→video_id and description→song_url_path.
                            App_Model post= new App_Model();
                            post.setSong_id(id);
                            post.setSong_name(story.getTitle());
                            post.setSongsCount(story.getSong_name());
                            post.setThumbnail(story.getThumbnail());
                            post.setVideo_id(story.getSong_id());
                            post.setSong_url_path(story.getDesc());
                            db.add_VideoToSaved(post);

                            saved.setColorFilter(getResources().getColor(R.color.colorAccent));
                            Toast.makeText(getActivity().getApplicationContext(), "This One Added To Your Saved Post", Toast.LENGTH_SHORT).show();
                            // Set directly after the insert, so the else branch reports the story
                            // as already saved without waiting for the next query.
                            check_fav = 1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Toast.makeText(getActivity().getApplicationContext(), "This is already added To Your Saved Post", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });


        }catch (Exception e){e.printStackTrace();}

    }


    /**
     * Divides the duration by each unit from the largest down and reports the first whole,
     * non-zero count, truncated. For example, 90,000,000 ms gives 0 years, 0 months, then 1 day,
     * so it returns "1 day ago" with no "s". Durations under 1000 ms, or negative ones, match no
     * unit and give "0 seconds ago".
     */
    public static String toDuration(long duration) {
        StringBuffer res = new StringBuffer();
        for(int i = 0; i< times.size(); i++){
            Long current = times.get(i);
            long temp = duration/current;
            if(temp>0){
                res.append(temp).append(" ").append( timesString.get(i)).append(temp != 1 ? "s" : "").append(" ago");
                break;
            }
        }
        if("".equals(res.toString()))
            return "0 seconds ago";
        else
            return res.toString();
    }
    /**
     * Ordered from largest to smallest and index-aligned with timesString. A month counts as 30
     * days and a year as 365.
     */
    public static final List<Long> times = Arrays.asList(
            TimeUnit.DAYS.toMillis(365),
            TimeUnit.DAYS.toMillis(30),
            TimeUnit.DAYS.toMillis(1),
            TimeUnit.HOURS.toMillis(1),
            TimeUnit.MINUTES.toMillis(1),
            TimeUnit.SECONDS.toMillis(1)
    );
    public static final List<String> timesString = Arrays.asList(
            "year","month","day","hour","minute","second"
    );
    /**
     * Binds every view, then wires the scroll and button listeners and creates the adapter and
     * database. Everything setData touches is created here, so it must run before the first fetch
     * reply.
     */
    private void initialize_views(View v) {
        toolbar = v.findViewById(R.id.toolbar);
        img1 = v.findViewById(R.id.img1);
        lin_retry = v.findViewById(R.id.lin_retry);
        lin_main = v.findViewById(R.id.lin_main);
        lin = v.findViewById(R.id.lin);
        fab_copy= v.findViewById(R.id.floatingActionButton);
        // The bottom bar starts hidden and appears only through the scroll listener below.
        lin.setVisibility(View.GONE);
        scroll_view = v.findViewById(R.id.scroll_view);
        if (scroll_view != null) {
            scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // show the bottom bar when scrolling down or at the bottom, hide it when scrolling up
                    if (scrollY > oldScrollY) {
                        lin.setVisibility(View.VISIBLE);
                        Log.i("tagg", "Scroll DOWN");
                    }
                    if (scrollY < oldScrollY) {
                        lin.setVisibility(View.GONE);
                        Log.i("tagg", "Scroll UP");
                    }

                    if (scrollY == 0) {
                        Log.i("tagg", "TOP SCROLL");
                    }

                    // This is the bottom position, where scrollY equals content height minus
                    // viewport height. The bar is shown there so it stays visible at the end of
                    // the story.
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        lin.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        progress_bar = v.findViewById(R.id.progress_bar);
        // Depends on toolbar_title, which onCreateView reads from the arguments before calling
        // this method.
        toolbar.setTitle(toolbar_title);
        toolbar.setNavigationIcon(R.drawable.icon_back);

        txt_story= v.findViewById(R.id.txt_story);
        txt_title= v.findViewById(R.id.txt_title);
        txt_source= v.findViewById(R.id.txt_title2);
        txt_heading = v.findViewById(R.id.textView20);
        next = v.findViewById(R.id.next);
        pre = v.findViewById(R.id.pre);
        inc = v.findViewById(R.id.inc);
        dec = v.findViewById(R.id.dec);
        saved = v.findViewById(R.id.saved);
        ed_comment = v.findViewById(R.id.edit_name);
        btn_send = v.findViewById(R.id.img_fav66);
        recyclerView = v.findViewById(R.id.recycler_view);
        tv26 = v.findViewById(R.id.textView26);

        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps a reference to comment_list, which is why the list is cleared and
        // refilled in place and never reassigned.
        adapter_recent = new comment_adopter(getActivity(), comment_list);
        recyclerView.setAdapter(adapter_recent);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // A comment must be longer than 5 characters. For example, "hello" (5) gets the
                // toast and is not posted.
                if(ed_comment.getText().toString().length()>5) {
                    postComment();
                }
                else{
                    Toast.makeText(getActivity().getBaseContext(),
                            "Please Enter Valid Comment", Toast.LENGTH_LONG).show();

                }
            }
        });

        // setData calls ceckSaved on this database. That works because FetchJson, and so setData,
        // only runs after this method.
        db = new ViaMusic_Database(getActivity().getApplicationContext());

        fab_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // copy the story with the app link to the clipboard
                final String appPackageName = getActivity().getApplicationContext().getPackageName();
                // The clipboard text is the current story's description, a blank line, this
                // message with the app name, and then a store link built from the package name.
                String message1 = "Download the latest "+getString(R.string.app_name)+" app.\nDownload this at:" ;

                String androidLink = "http://play.google.com/store/apps/details?id=" + appPackageName;

                String shareBody = message1 + "\n" + androidLink;

                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy To Clipboard", story.getDesc()+"\n\n"+shareBody);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity().getApplicationContext(), "Content Copy", Toast.LENGTH_LONG).show();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                try{
                    // Moves forward only while a later entry exists. For example, with 10 stories,
                    // position 9 shows the toast. The position is advanced first and the id then
                    // read from it.
                    if (list_position < Fragment_Dialog_Storylist.list_storylist.size()-1) {
                        list_position = list_position+1;
                       id = Fragment_Dialog_Storylist.list_storylist.get(list_position).getId();
                        FetchJson(id);

                    } else {
                        Toast.makeText(getActivity().getApplicationContext(), "No More Left", Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){e.printStackTrace();}


            }
        });

        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                // Reads the id at position-1 before decrementing, so id and list_position end up
                // matching. At position 0 only the toast is shown.
                try{if (list_position > 0) {
                    id = Fragment_Dialog_Storylist.list_storylist.get(list_position-1).getId();
                    FetchJson(id);
                    list_position = list_position-1;

                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "No More Left", Toast.LENGTH_LONG).show();
                }}catch (Exception e){e.printStackTrace();}

            }
        });

        inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This uses a 500 ms window but the same mLastClickTime. A tap on a 1000 ms button
                // still blocks these for 500 ms, and a tap here blocks the other buttons for 1000
                // ms.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                float f= txt_story.getTextSize();
                // getTextSize returns pixels, so the size is set back in COMPLEX_UNIT_PX. Each tap
                // adds 2 px.
                txt_story.setTextSize(TypedValue.COMPLEX_UNIT_PX, f+2);
            }
        });
        dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                float f= txt_story.getTextSize();
                // The same pixel arithmetic as inc, removing 2 px per tap.
                txt_story.setTextSize(TypedValue.COMPLEX_UNIT_PX, f-2);
            }
        });
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The animation style is set on the window attributes of the dialog built by the
        // superclass.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation;

        return dialog;
    }

    /**
     * Starts an ad request on the layout's AdView. The view is shown only after a load succeeds
     * and hidden when loading fails. The other callbacks do nothing.
     */
    private void loadAds(View v){
        final AdView adView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }
    /**
     * Hides the keyboard and shows the spinner. It then POSTs the form parameters from getParams
     * to SD.api. A "Fail" status, matched ignoring case, shows an error. Any other status clears
     * the input and reloads comments from the reply.
     */
    private void postComment() {
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(ed_comment.getWindowToken(), 0);
        progress_bar.setVisibility(View.VISIBLE);
        StringRequest strReq = new StringRequest(Request.Method.POST,
                SD.api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                progress_bar.setVisibility(View.GONE);

                JSONObject jObject = new JSONObject(response);
                String mesg= jObject.getString("status");

                if(mesg.equalsIgnoreCase("Fail")){
                    Toast.makeText(AppController.getInstance(),
                            "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    Toast.makeText(AppController.getInstance(),
                            "Your comment submit successfully.", Toast.LENGTH_SHORT).show();
                    ed_comment.setText("");
                    // The reply is expected to carry a "Comment" array. Without one, parseJsonFeed
                    // only prints the error and still reruns setData.
                    parseJsonFeed(response);
                }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that is not JSON or has no "status" lands here, so the spinner is
                    // hidden on this path too.
                    progress_bar.setVisibility(View.GONE);
                    Toast.makeText(AppController.getInstance(),
                            "Something went wrong.", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is also hidden on a network error, and the typed comment is kept for
                // another try.
                progress_bar.setVisibility(View.GONE);
                Toast.makeText(AppController.getInstance(),
                        "No Internet Please Check and Retry.", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting parameters of the comment
              Map<String , String> params = new HashMap<String, String>();
                // Volley calls getParams when it builds the body, so the preferences and the
                // comment text are read at send time.
                SharedPreferences pref = getActivity().getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);

                SharedPreferences pref1 = getActivity().getSharedPreferences("mine", Context.MODE_PRIVATE);
                // When a preference is missing, these defaults are sent: "Anonymous" for the name,
                // "Unknown" for the device, and empty text for userid and pic.
                params.put("userName", pref1.getString("name", "Anonymous"));
                // Sends the id field, which next and previous update, so the comment attaches to
                // the story currently shown.
                params.put("vdoId", id);
                params.put("comment", ed_comment.getText().toString());
                params.put("device", pref.getString("regId","Unknown"));
                params.put("action", "commentStory");
                params.put("userid", pref1.getString("userid",""));
                params.put("pic", pref1.getString("pic",""));


                return params;
            }

        };

        AppController.getInstance().addToRequestQueue(strReq);
    }
}
