/*
 * Shows a two-column grid of videos fetched page by page from a JSON web service, with five filter
 * buttons, pull-to-refresh and an interstitial ad before playback. onCreateView wires the views,
 * then SetViews either reuses the static list_home1 or calls FetchJson for page 1. Scrolling to
 * the end calls pagenation, which raises page_count and calls FetchPagenationJson to append the
 * next page. Both fetches hand their response to parseJsonFeed, which appends items, recomputes
 * TOTAL_PAGES through GettingCount and refreshes the adapter through setData. The callbacks share
 * page_count, isLoading, isLastPage, last_page_count and tabid, while list_home1 and list_tabid
 * are static and outlive any one instance.
 */
package com.tormelia.hits.videos.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.activity.MainActivity;
import com.tormelia.hits.videos.activity.Video_player;
import com.tormelia.hits.videos.adapter.Adapter_ArtistSinger_video;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener and as the adapter's click listener, so card taps
 * arrive in card_viewOnClick and share taps in shareVideo.
 */
public class Fragment_Movies extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Adapter_ArtistSinger_video.ItemClickListener {

    private RecyclerView recycler_view;
    /**
     * Static, so every instance and every adapter built here share one list; an adapter sees
     * changes only when notifyDataSetChanged is called after them.
     */
    private static ArrayList<App_Model> list_home1 = new ArrayList<>();
    public static ArrayList<App_Model> list_storylist = new ArrayList<>();

    private Adapter_ArtistSinger_video adapter_home_video;
    private GridLayoutManager mLayoutManager;
    private ProgressBar progress_bar, progress_bar_pagination;
    private SwipeRefreshLayout refreshlayout;
    /**
     * Item total from the Count field of the latest response; GettingCount turns it into
     * TOTAL_PAGES.
     */
    private int total = 0;
    private String NextPageToken="";
    /**
     * One-based page last requested; pagenation raises it before the request goes out and a failed
     * page request lowers it again.
     */
    private int page_count = 1;
    /**
     * True while a request is in flight, so the scroll listener starts no second page request.
     */
    private boolean isLoading = false;
    /**
     * Set once page_count reaches TOTAL_PAGES and checked before paging; a filter switch or
     * refresh clears it.
     */
    private boolean isLastPage = false;
    /**
     * Stays 0 until the first response, and page_count is at least 1, so no last page is detected
     * before then.
     */
    private int TOTAL_PAGES;
    /**
     * page_count saved before a page-1 reload, so FetchJson's error handler can put paging back
     * where it was.
     */
    private int last_page_count = 1;

    private String title, id;
    private Toolbar toolbar;
    private LinearLayout lin_main, lin_retry;
    InterstitialAd mInterstitialAd;
    private Button dance,movie,comedy,hot,all;
    /**
     * One debounce time shared by the five filter buttons and card taps, so any two such taps less
     * than 1000 ms apart keep only the first.
     */
    private long mLastClickTime = 0;

    public static Fragment_Movies newInstance() {
        return new Fragment_Movies();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState){
        final View rootView = inflater.inflate(R.layout.frg_new_wall, container, false);
        // initialize_views must run first: SetViews and the scroll listener use the progress bars,
        // adapter and layout manager it sets up.
        initialize_views(rootView);
        Log.w("tttttt", "oncreate");
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        LoadAds();

        // Paging is checked only when the scroll state changes, not on each onScrolled call.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                final int visibleItemCount = mLayoutManager.getChildCount();

                Log.w("t1", "hiiii");
                final int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                final int pastvisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");
                // With no connection nothing is requested; the next scroll-state change checks
                // again.
                if (!SD.isInternetAvailable(getContext())) { Log.w("t4", "hiiii"); }
                else if (!isLoading && !isLastPage){
                    Log.w("else_pagenation2", "hiiii2");
                    // Fires when the last item is on screen. Example: 4 visible from position 8 of
                    // 12 gives 12 >= 12. A first position of -1 means nothing is laid out, and
                    // under 10 items means the list fits in one page, so neither asks for more.
                    if( (visibleItemCount + pastvisibleItems) >= totalItemCount && (pastvisibleItems >= 0)
                            && totalItemCount >=10){

                        pagenation();

                    }}}
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return rootView;}
    /**
     * TOTAL_PAGES saved in onDetach and read back by SetViews; being an instance field, a new
     * instance starts it at 0.
     */
    private int total_new;
    @Override
    public void onDetach() { super.onDetach();
        this.isLoading = false;
        this.total_new = TOTAL_PAGES;
        if(page_count == TOTAL_PAGES) {
            this.isLastPage = true;
        }}

    @Override
    public void onRefresh() {
        if (!SD.isInternetAvailable(getContext())) {

            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception e) {
            }
        } else {
            refreshlayout.setRefreshing(true);
            // The reset and fetch are posted to the layout's queue, so they run after
            // setRefreshing(true) has been handled.
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    // Saved so a failed reload can restore the paging position.
                    last_page_count = page_count;
                    isLastPage =false;
                    isLoading = false;
                    page_count = 1;

                    FetchJson();
                }
            });}}

    /**
     * tabid -1 selects the Movies endpoint and any other value goes into the hot parameter of
     * HotVideoSongs; btnid marks the highlighted button, 1 to 5 for all, dance, movie, comedy and
     * hot.
     */
    private byte tabid = -1, btnid=1;
    /**
     * The filter whose items the shared list holds. A failed filter switch puts tabid back to it,
     * and a new instance over the list starts from it.
     */
    private static byte list_tabid;
    /**
     * Restores TOTAL_PAGES from total_new, then either shows the static list as it is or starts a
     * fresh load.
     */
    private void SetViews() { Log.w("tttttt", "setview");
        this.TOTAL_PAGES = this.total_new;
        // More than one item counts as a loaded list; with one or none a fresh page 1 is fetched.
        // Example: 25 items give page_count (25 + 9) / 10 = 3.
        if (list_home1.size() > 1 ) {
            // Resumes paging after the pages the list holds, 10 to a page, whichever instance
            // loaded them, so the next scroll asks for the page after them.
            this.page_count = (list_home1.size() + 9) / 10;
            // Paging after a reuse must ask for the filter the list was loaded with.
            tabid = list_tabid;
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);

            adapter_home_video.notifyDataSetChanged();
            // A new adapter over the same static list replaces the one initialize_views made and
            // takes the click listener again.
            adapter_home_video = new Adapter_ArtistSinger_video(AppController.getInstance(), list_home1);
            recycler_view.setAdapter(adapter_home_video);
            adapter_home_video.setClickListener(this);
            Log.w("tttttt", "if");
        } else {
            progress_bar.setVisibility(View.VISIBLE);
            // A fresh load uses the same filter value as the all button, which is highlighted at
            // start with btnid 1.
            tabid = 47;
            FetchJson();
            Log.w("tttttt", "else");
        }}


    /**
     * Finds the views, attaches the five filter listeners and retry listener, and sets up the
     * two-column grid and its adapter over the static list.
     */
    private void initialize_views(View v) {

        refreshlayout = v.findViewById(R.id.refreshlayout);
        recycler_view = v.findViewById(R.id.recycler_view);

        dance = v.findViewById(R.id.dance);
        movie = v.findViewById(R.id.movie);
        comedy = v.findViewById(R.id.comedy);
        hot = v.findViewById(R.id.hot);
        all = v.findViewById(R.id.all);
        // Each filter button runs the same steps: debounce, save page_count, reset paging, set its
        // tabid, request page 1, then move the highlight from the button btnid names to itself.
        all.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                try{
                    // Taps within 1000 ms of the last accepted tap are dropped, so one double tap
                    // does not send two requests.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;}
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage =false;
                    isLoading = false;
                    page_count = 1;
                    tabid = 47;
                    progress_bar.setVisibility(View.VISIBLE);
                    // FetchJson is asynchronous, so the highlight below changes before any
                    // response arrives.
                    FetchJson();
                    // btnid picks the button to un-highlight; the last branch covers 5, the hot
                    // button.
                    if(btnid==1)
                    {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==2)
                    {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==3)
                    {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==4)
                    {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else
                    {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    all.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    all.setTextColor(getResources().getColor(R.color.color_actionbar_text));
                    btnid = 1;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }}
        });
        // Same steps as the all button, with tabid 50 and btnid 2.
        dance.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {

                try{
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;}
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage =false;
                    isLoading = false;
                    page_count = 1;
                    tabid = 50;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                    if(btnid==1)
                    {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==2)
                    {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==3)
                    {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==4)
                    {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else
                    {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    dance.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    dance.setTextColor(getResources().getColor(R.color.color_actionbar_text));
                    btnid = 2;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }}
        });
        // Same steps as the all button, with tabid 52 and btnid 3.
        movie.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {

                try{
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;}
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage =false;
                    isLoading = false;
                    page_count = 1;
                    tabid = 52;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                    if(btnid==1)
                    {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==2)
                    {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==3)
                    {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==4)
                    {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else
                    {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    movie.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    movie.setTextColor(getResources().getColor(R.color.color_actionbar_text));
                    btnid = 3;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }}
        });
        // Same steps as the all button, with tabid 51 and btnid 4.
        comedy.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {

                try{
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;}
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage =false;
                    isLoading = false;
                    page_count = 1;
                    tabid = 51;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                    if(btnid==1)
                    {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==2)
                    {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==3)
                    {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==4)
                    {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else
                    {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    comedy.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    comedy.setTextColor(getResources().getColor(R.color.color_actionbar_text));
                    btnid = 4;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }}
        });
        // Same steps as the all button, with tabid 48 and btnid 5.
        hot.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {

                try{
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;}
                    mLastClickTime = SystemClock.elapsedRealtime();
                    last_page_count = page_count;
                    isLastPage =false;
                    isLoading = false;
                    page_count = 1;
                    tabid = 48;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();
                    if(btnid==1)
                    {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==2)
                    {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==3)
                    {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else if(btnid==4)
                    {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    else
                    {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }
                    hot.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    hot.setTextColor(getResources().getColor(R.color.color_actionbar_text));
                    btnid = 5;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }}
        });


        progress_bar = v.findViewById(R.id.progress_bar);
        progress_bar_pagination = v.findViewById(R.id.progress_bar_pagination);
        lin_main = v.findViewById(R.id.lin_main);
        lin_retry = v.findViewById(R.id.lin_retry);


        recycler_view.setHasFixedSize(true);
        // Two columns, scrolling vertically; the scroll listener reads positions from this
        // manager.
        mLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Built over the static list, so items left by an earlier instance show at once; SetViews
        // may swap in a new adapter.
        adapter_home_video = new Adapter_ArtistSinger_video(getActivity(), list_home1);
        adapter_home_video.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_home_video);
        adapter_home_video.setClickListener(this);

        // The retry view is visible only after a page-1 failure with an empty list; FetchJson
        // hides it again.
        lin_retry.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();

            }
        });
    }

    /**
     * Raises page_count before the request, so FetchPagenationJson asks for the new page. Example:
     * with TOTAL_PAGES 3, going from 2 to 3 sets isLastPage before the response; a failure lowers
     * page_count and clears the flag.
     */
    private void pagenation() {
        this.page_count++;

        Log.w("newtotal", String.valueOf(total_new));
        Log.w("newtotal1", String.valueOf(page_count));
        if(page_count == TOTAL_PAGES) {
            this.isLastPage = true;
        }
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }


    /**
     * Always asks for page 1 of the current filter; isLoading blocks scroll paging until a
     * response or error arrives.
     */
    private void FetchJson(){
        this.isLoading = true;
        lin_retry.setVisibility(View.GONE);
        String category_artist_url;
        // -1 picks the Movies endpoint; any other tabid goes into the hot parameter.
        if(tabid != -1)
            category_artist_url  = SD.common1+"HotVideoSongs"+"&hot="+tabid+"&page="+"1";
        else
            category_artist_url  = SD.common1+"Movies&page="+"1";

        Log.w("category_artist_url", category_artist_url);
        final StringRequest stringRequest = new StringRequest(category_artist_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        lin_main.setVisibility(View.VISIBLE); lin_retry.setVisibility(View.GONE);
                        try {
                            refreshlayout.setRefreshing(false);
                            isLoading = false;
                            // The list is cleared only on success, so a failed reload leaves the
                            // old items on screen.
                            list_home1.clear();
                            // Records which filter the list now holds, for error handling and
                            // later instances.
                            list_tabid = tabid;
                        } catch (Exception e) {e.printStackTrace();}
                        // parseJsonFeed appends to the list just cleared and then refreshes the
                        // grid.
                        parseJsonFeed(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            refreshlayout.setRefreshing(false);
                            // Puts back the page count saved before the reload.
                            page_count = last_page_count;
                            isLoading = false;
                            progress_bar.setVisibility(View.GONE);
                            // With items still shown, only a snackbar reports the failure, and
                            // paging goes on over their filter; with none, the retry view takes
                            // the place of the grid.
                            if (list_home1.size() > 0) {
                                page_count = last_page_count;
                                tabid = list_tabid;
                                // The restored page may be the last one of the old filter, so the
                                // flag is recomputed.
                                isLastPage = page_count == TOTAL_PAGES;
                                ShowSnackbar();
                            } else {
                                //No result Found
                                progress_bar.setVisibility(View.GONE);
                                lin_main.setVisibility(View.GONE);
                                lin_retry.setVisibility(View.VISIBLE);
                                ShowSnackbar();
                            }
                        } catch (Exception e) {}
                    }
                });
        // Volley runs the request off the main thread and calls the listeners on it.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Both branches read Count, build one App_Model per array entry and append it; they differ in
     * the array key and last field, where HotVideoSongs stores date_time and Movies a fixed
     * "#Trending" id.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);
        if (tabid != -1){
            try {
            JSONObject jsonObj = new JSONObject(response);
                String count_page = jsonObj.getString("Count");
                total = Integer.parseInt(count_page);
                Log.w("count_page", count_page);


                JSONArray data = jsonObj.getJSONArray("HotVideoSongs");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    App_Model bean = new App_Model();
                    bean.setTitle(obj.getString("vid_title"));
                    bean.setVideo_id(obj.getString("player_content"));
                    bean.setDesc(obj.getString("description"));
                    // Stores viewCount via setThumbnail2 and duration via setThumbnail, as the
                    // adapter reads them.
                    bean.setThumbnail2(obj.getString("viewCount"));
                    bean.setThumbnail(obj.getString("duration"));
                    bean.setSong_url_path(obj.getString("date_time"));
                    list_home1.add(bean);
                }
                // Runs after the items are added, so TOTAL_PAGES reflects this response's Count.
                GettingCount(count_page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so spinners are hidden and items added before the failure
        // still show.
        setData();
        }
        else{
            try {
                JSONObject jsonObj = new JSONObject(response);
                String count_page = jsonObj.getString("Count");
                total = Integer.parseInt(count_page);
                Log.w("count_page", count_page);


                JSONArray data = jsonObj.getJSONArray("Movies");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    App_Model bean = new App_Model();
                    bean.setTitle(obj.getString("vid_title"));
                    bean.setVideo_id(obj.getString("player_content"));
                    bean.setDesc(obj.getString("description"));
                    bean.setThumbnail2(obj.getString("viewCount"));
                    bean.setThumbnail(obj.getString("duration"));
                    bean.setId("#Trending");
                    list_home1.add(bean);
                }
                GettingCount(count_page);
            } catch (JSONException e) {
                e.printStackTrace();
            }setData();
        }
    }
    /**
     * Reports a failed page-1 load with a long snackbar on MainActivity.coordinate, its background
     * set to a fixed color.
     */
    private void ShowSnackbar() {
        Snackbar snackbar = Snackbar.make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(Color.parseColor("#a30848"));
        snackbar.show();
    }

    /**
     * Requests page page_count, already raised by pagenation; parseJsonFeed appends without
     * clearing, so pages stack in the list.
     */
    private void FetchPagenationJson(){
        this.isLoading = true;
        String category_artist_url2;
        if(tabid != -1)
            category_artist_url2  = SD.common1+"HotVideoSongs"+"&hot="+tabid+"&page="+page_count;
        else
            category_artist_url2  = SD.common1+"Movies&page="+page_count;

        Log.w("FetchPagenationJson_url",category_artist_url2);


        final StringRequest stringRequest = new StringRequest(category_artist_url2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            isLoading = false;
                            parseJsonFeed(response);

                        } catch (Exception e) { e.printStackTrace(); }}},
                new Response.ErrorListener() {
                    @Override public void onErrorResponse(VolleyError error) {
                        // Clears the flags and lowers page_count, so the next end-of-list scroll
                        // asks for the same page again.
                        progress_bar_pagination.setVisibility(View.GONE); isLoading = false; isLastPage = false;
                        page_count--;
                    }
                });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Shows the grid, hides both progress bars and redraws the whole list; exceptions here are
     * printed and dropped.
     */
    private void setData() { Log.w("setData", "hey"); try { lin_main.setVisibility(View.VISIBLE);
        progress_bar_pagination.setVisibility(View.GONE); progress_bar.setVisibility(View.GONE);
        adapter_home_video.notifyDataSetChanged();
        adapter_home_video.setClickListener(this); } catch (Exception e) { e.printStackTrace(); }}


    // Each page holds 10 items
    private void GettingCount(String count) {
        if(total % 10 == 0) {
            TOTAL_PAGES = total / 10; Log.w("total_page", String.valueOf(TOTAL_PAGES));
            if(page_count == TOTAL_PAGES) {
                this.isLastPage = true;
            }
        } else {
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            TOTAL_PAGES = total / 10 + 1;
            if(page_count == TOTAL_PAGES) {
                this.isLastPage = true;
            }
        } Log.e("dssdsd", String.valueOf(TOTAL_PAGES)); }


    /**
     * Position of the tapped card, read by onAdClosed once the ad is dismissed.
     */
    int ad_position;
    /**
     * Loads one interstitial when the view is created; closing it opens the player for the card at
     * ad_position.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() { try {super.onAdClosed();
                // If the list changed while the ad was shown, this lookup can fail; the catch
                // drops the error and no player opens.
                App_Model model = list_home1.get(ad_position);
                Intent intent = new Intent(AppController.getInstance(), Video_player.class);
                intent.putExtra("youtube_id", model.getVideo_id());
                intent.putExtra("title", model.getTitle());
                startActivity(intent); } catch (Exception e){}}});}


    @SuppressLint("NewApi")
    @Override
    public void card_viewOnClick(View v, int position) {
        try { if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) { return; } mLastClickTime = SystemClock.elapsedRealtime();
        this.ad_position = position;
        if (mInterstitialAd.isLoaded()) { mInterstitialAd.show(); }
        else { App_Model model = list_home1.get(ad_position);
            Intent intent = new Intent(AppController.getInstance(), Video_player.class);
            intent.putExtra("youtube_id", model.getVideo_id());
            intent.putExtra("title", model.getTitle());
            startActivity(intent); }
        } catch (Exception e){ e.printStackTrace();}}


    @Override
    public void shareVideo(View v,int position) {

        int appLabelResourceId = getActivity().getApplicationContext().getApplicationInfo().labelRes;
        String packageName = getActivity().getApplicationContext().getPackageName();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(appLabelResourceId));
        String shareMessage = "Download the latest " + getString(R.string.app_name) + " app.\nDownload this at:";
        String shareBody = "http://play.google.com/store/apps/details?id=" + packageName;
        // NEW_TASK and CLEAR_WHEN_TASK_RESET go to the share intent, which the chooser below
        // wraps.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareMessage + " " + shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share link:"));
    }
}
