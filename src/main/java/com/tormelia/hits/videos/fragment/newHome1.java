/*
 * Shows a two-column grid of videos for one category tab at a time, fetched page by page from a
 * remote JSON endpoint through Volley. It also has pull-to-refresh, five tab buttons, a retry
 * layout and an interstitial ad that, when loaded, is shown before playback. The items live in a
 * static list shared by every instance, so a view rebuilt later reuses them and resumes paging in
 * SetViews. A tab switch, refresh or retry calls FetchJson, which asks for page 1 and replaces the
 * list only once the response arrives; reaching the grid's end calls pagenation, which asks for
 * the next page and appends. parseJsonFeed turns both kinds of response into items and sets the
 * page total, then setData redraws; page_count, TOTAL_PAGES, isLoading, isLastPage,
 * last_page_count and tabid are shared by these paths, and a failure puts page_count back so the
 * next attempt repeats the failed request.
 */
package com.tormelia.hits.videos.fragment;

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
import androidx.recyclerview.widget.LinearLayoutManager;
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
 * Also serves as the adapter's listener for item taps and share taps.
 */
public class newHome1 extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Adapter_ArtistSinger_video.ItemClickListener {

    /**
     * Shared by all instances and read directly by their adapters; FetchJson's success clears it
     * and parseJsonFeed appends to it, so it grows from page 1 of the tab recorded in list_tabid.
     */
    private static ArrayList<App_Model> list_home1 = new ArrayList<>();

    private ProgressBar progress_bar, progress_bar_pagination;
    private LinearLayout lin_main, lin_retry;
    private RecyclerView recycler_view;
    private SwipeRefreshLayout refreshlayout;
    private GridLayoutManager mLayoutManager;
    private Adapter_ArtistSinger_video adapter_home_video;
    private Toolbar toolbar;

    public static ArrayList<App_Model> list_storylist = new ArrayList<>();
    private String title, id;
    /**
     * Item count reported by the last response; GettingCount derives TOTAL_PAGES from it at 10
     * items a page.
     */
    private int total = 0;
    /**
     * Number of pages for the current tab; stays 0 in a new instance until a response arrives.
     */
    private int TOTAL_PAGES;
    private String NextPageToken = "";
    /**
     * Highest page requested into the list, counting from 1; pagenation raises it before
     * requesting, and failures lower or restore it.
     */
    private int page_count = 1;
    /**
     * True while a request is in flight; the scroll listener starts no new page while it is set.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * page_count as it was before a tab switch or refresh reset it to 1, put back by FetchJson's
     * error handler.
     */
    private int last_page_count = 1;
    /**
     * Shared by the tab buttons and item taps, so a second click of either kind within 1000 ms of
     * the last accepted one is dropped.
     */
    private long mLastClickTime = 0;
    /**
     * Position tapped while the interstitial is shown; the ad's close callback opens this item.
     */
    int ad_position;
    /**
     * Category sent as the tabcat value in both request URLs.
     */
    private byte tabid = 1;
    /**
     * The tab whose items the shared list holds. A failed tab switch puts tabid back to it, and a
     * new instance over the list starts from it.
     */
    private static byte list_tabid;
    /**
     * Which button has the highlighted style: 1 all, 2 dance, 3 movie, 4 comedy, 5 hot, with any
     * other value treated as hot. Movie sends tab 4 but records 3 here, and comedy sends tab 3 but
     * records 4.
     */
    private byte btnid = 1;

    private Button dance, movie, comedy, hot, all;

    InterstitialAd mInterstitialAd;

    /**
     * An instance field, not static, so a new instance starts with 0 here.
     */
    private int total_new;

    /**
     * Builds and loads one interstitial each time the view is created, on the application context.
     * Its close listener plays the item at ad_position, read from the list at close time; any
     * exception there, such as a position no longer in the list, is dropped and nothing opens.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    super.onAdClosed();

                    App_Model channelInfo = list_home1.get(ad_position);
                    Intent next = new Intent(AppController.getInstance(), Video_player.class);
                    next.putExtra("youtube_id", channelInfo.getVideo_id());
                    next.putExtra("title", channelInfo.getTitle());
                    startActivity(next);
                } catch (Exception ignored) {

                }
            }
        });
    }

    public static newHome1 newInstance() {
        return new newHome1();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_home1, container, false);
        // Views and the adapter must exist before SetViews, which may show them or call FetchJson
        // right away.
        initialize_views(view);

        Log.w("tttttt","oncreate");
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        LoadAds();



        // Paging is checked only when the scroll state changes, not on every scrolled pixel.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");

                // Without a connection no page is requested; a later scroll state change checks
                // again.
                if (!SD.isInternetAvailable(getContext())) {
                    Log.w("t4","hiiii");
                } else if (!isLoading && !isLastPage) {
                    Log.w("else_pagenation2","hiiii2");
                    // Example: 20 items, first visible 14 and 6 visible gives 20 >= 20, so the
                    // next page is requested. A list under 10 items never pages.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0
                            && totalItemCount >= 10) {
                        pagenation();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Saves the page total for SetViews to restore when this instance builds its view again.
        isLoading = false;
        total_new = TOTAL_PAGES;
        // When the list already holds every page, the scroll listener asks for no more after the
        // view returns.
        if (page_count == TOTAL_PAGES)
            isLastPage = true;
    }

    /**
     * Without a connection it only stops the spinner. Otherwise it resets paging on the view's
     * message queue and reloads page 1 of the current tab, saving page_count so a failed reload
     * puts it back.
     */
    @Override
    public void onRefresh() {

        if (!SD.isInternetAvailable(getContext())) {

            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception ignore) {
            }
        } else {

            refreshlayout.setRefreshing(true);

            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    FetchJson();
                }
            });
        }
    }

    private void SetViews() {
        Log.w("tttttt","setview");
        // In a new instance total_new is 0, so TOTAL_PAGES stays 0 until GettingCount runs.
        TOTAL_PAGES= total_new;
        // More than one cached item means the list is reused and paging resumes after the pages
        // it holds, 10 to a page, whichever instance loaded them. With zero or one item, the
        // first page of tab 1 is fetched again.
        if (list_home1.size() > 1) {
            // Example: 25 items give (25 + 9) / 10 = 3, so the next scroll to the end asks for
            // page 4.
            page_count = (list_home1.size() + 9) / 10;
            tabid = list_tabid;
            lin_main.setVisibility(View.VISIBLE);
            lin_retry.setVisibility(View.GONE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            adapter_home_video.notifyDataSetChanged();

            // The adapter from initialize_views is replaced by one on the application context over
            // the same list, so the click listener has to be set again on it.
            adapter_home_video = new Adapter_ArtistSinger_video(AppController.getInstance(), list_home1);
            recycler_view.setAdapter(adapter_home_video);
            adapter_home_video.setClickListener(this);
            Log.w("tttttt","if");
        } else {
            progress_bar.setVisibility(View.VISIBLE);
            tabid = 1;
            FetchJson();
            Log.w("tttttt","else");
        }
    }

    /**
     * Finds the views, wires the five tab buttons and the retry layout, and sets up a vertical
     * grid whose adapter reads the shared list directly. The tab listeners use progress_bar, which
     * is found further down; they run only on later clicks, by which time it is set.
     */
    private void initialize_views(View view) {

        refreshlayout = view.findViewById(R.id.refreshlayout);
        recycler_view = view.findViewById(R.id.recycler_view);

        dance = view.findViewById(R.id.dance);
        movie = view.findViewById(R.id.movie);
        comedy = view.findViewById(R.id.comedy);
      hot = view.findViewById(R.id.hot);
        all = view.findViewById(R.id.all);

        // Each tab button follows the same steps: drop clicks within 1000 ms of the last one, save
        // page_count and reset paging, fetch page 1 of its tab, then restyle. The highlight moves
        // as soon as the request is queued, whatever its outcome.
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    tabid=1;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();

                    // Returns the button named by btnid to its normal style before this one is
                    // highlighted.
                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }

                    all.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    all.setTextColor(getResources().getColor(R.color.color_actionbar_text));

                    btnid = 1;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    // Dance uses tab 2 and button id 2.
                    tabid=2;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();

                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }

                    dance.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    dance.setTextColor(getResources().getColor(R.color.color_actionbar_text));

                    btnid = 2;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        movie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    // Movie sends tab 4 but records button id 3.
                    tabid=4;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();

                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }

                    movie.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    movie.setTextColor(getResources().getColor(R.color.color_actionbar_text));

                    btnid = 3;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        comedy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    // Comedy sends tab 3 but records button id 4.
                    tabid=3;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();

                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }

                    comedy.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    comedy.setTextColor(getResources().getColor(R.color.color_actionbar_text));

                    btnid = 4;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();

                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    // Hot uses tab 5, and btnid 5 falls to the final else branch that restyles it.
                    tabid=5;
                    progress_bar.setVisibility(View.VISIBLE);
                    FetchJson();

                    if (btnid == 1) {
                        all.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        all.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 2) {
                        dance.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        dance.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 3) {
                        movie.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        movie.setTextColor(getResources().getColor(R.color.color_black));
                    } else if (btnid == 4) {
                        comedy.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        comedy.setTextColor(getResources().getColor(R.color.color_black));
                    } else {
                        hot.setBackground(getResources().getDrawable(R.drawable.movies_btn));
                        hot.setTextColor(getResources().getColor(R.color.color_black));
                    }

                    hot.setBackground(getResources().getDrawable(R.drawable.lay_reverse));
                    hot.setTextColor(getResources().getColor(R.color.color_actionbar_text));

                    btnid = 5;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        progress_bar = view.findViewById(R.id.progress_bar);
        progress_bar_pagination = view.findViewById(R.id.progress_bar_pagination);
        lin_main = view.findViewById(R.id.lin_main);
        lin_retry = view.findViewById(R.id.lin_retry);
        recycler_view.setHasFixedSize(true);
        // Two columns, vertical; the scroll listener's item counts come from this manager.
        mLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // Because the adapter holds the shared list itself, every clear or append needs a
        // notifyDataSetChanged to show.
        adapter_home_video = new Adapter_ArtistSinger_video(getActivity(), list_home1);
        adapter_home_video.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_home_video);
        adapter_home_video.setClickListener(this);

        lin_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progress_bar.setVisibility(View.VISIBLE);
                // Retry keeps tabid and page_count as they are; FetchJson always asks for page 1
                // anyway.
                FetchJson();
            }
        });
    }

    /**
     * Moves to the next page before requesting it and marks it as the last when it reaches
     * TOTAL_PAGES, so no further page is asked for. Example: with TOTAL_PAGES 3, page_count 2
     * becomes 3 and isLastPage turns true. A failed request lowers page_count again.
     */
    private void pagenation() {
        page_count = page_count + 1;
        Log.w("newtotal", String.valueOf(total_new));
        Log.w("newtotal1", String.valueOf(page_count));
        if (page_count == TOTAL_PAGES) isLastPage = true;
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    /**
     * Loads page 1 of tabid, whatever page_count holds. The list is cleared only in the success
     * callback, so the old items stay on screen while the request runs, and list_tabid then
     * records which tab the list holds.
     */
    private void FetchJson() {

        // Set before the request is queued so the scroll listener starts no page meanwhile.
        isLoading = true;
        lin_retry.setVisibility(View.GONE);

        String category_artist_url = SD.common1+"Movies&tabcat="+ tabid+"&page="+1;

        Log.w("category_artist_url", category_artist_url);
        StringRequest category_artist_request = new StringRequest(category_artist_url, new Response.Listener<String>() {
            public void onResponse(String response) {
                lin_main.setVisibility(View.VISIBLE);
                lin_retry.setVisibility(View.GONE);
                try {
                    refreshlayout.setRefreshing(false);
                    isLoading = false;
                    list_home1.clear();
                    list_tabid = tabid;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Appends to the list just cleared, so it ends up holding only this tab's page 1.
                parseJsonFeed(response);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                try {
                    refreshlayout.setRefreshing(false);
                    // Puts back the page count saved before the tab switch or refresh reset it.
                    page_count = last_page_count;
                    isLoading = false;
                    progress_bar.setVisibility(View.GONE);
                    // With items still listed, they stay visible and only the snackbar appears, and
                    // paging goes on over their tab. With an empty list, the retry layout replaces
                    // the content.
                    if (list_home1.size() > 0) {
                        page_count = last_page_count;
                        tabid = list_tabid;
                        isLastPage = page_count == TOTAL_PAGES;
                        ShowSnackbar();
                    } else {
                        progress_bar.setVisibility(View.GONE);
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        AppController.getInstance().addToRequestQueue(category_artist_request);
    }

    /**
     * Serves both first pages and later pages and only appends, so FetchJson clears the list
     * first. Count must be a numeric string: Integer.parseInt throws NumberFormatException, which
     * the JSONException catch does not take. On a JSONException the items added before it stay,
     * GettingCount is skipped so TOTAL_PAGES keeps its old value, and setData still runs.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);

        try {
            JSONObject object = new JSONObject(response);
            String count = object.getString("Count");
            total = Integer.parseInt(count);
            Log.w("count_page", count);
            JSONArray feedArray = object.getJSONArray("Movies");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject tabObj = feedArray.getJSONObject(i);
                // Keys go to setters with different names: viewCount to Thumbnail2, duration to
                // Thumbnail and date_time to Song_url_path, so anything reading these items uses
                // those getters.
                App_Model model = new App_Model();
                model.setTitle(tabObj.getString("vid_title"));
                model.setVideo_id(tabObj.getString("player_content"));
                model.setDesc(tabObj.getString("description"));
                model.setThumbnail2(tabObj.getString("viewCount"));
                model.setThumbnail(tabObj.getString("duration"));
                model.setSong_url_path(tabObj.getString("date_time"));
                list_home1.add(model);
            }
            // Runs with page_count already set for the page just parsed, so the last-page check
            // covers that page.
            GettingCount(count);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        setData();
    }

    /**
     * Shows one message for every failed first-page request, on the coordinator view MainActivity
     * holds statically, so that view has to exist.
     */
    private void ShowSnackbar() {
        Snackbar snackbar = Snackbar.make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.parseColor("#a30848"));
        snackbar.show();
    }

    /**
     * Requests page page_count of tabid, already raised by pagenation, and appends the result
     * through parseJsonFeed. A failure hides the page spinner and undoes the increment: if page 3
     * fails, page_count returns to 2 and the next scroll to the end asks for page 3 again.
     */
    private void FetchPagenationJson() {

        isLoading = true;

        String category_artist_url = SD.common1+"Movies&tabcat="+ tabid+"&page="+ page_count;

        Log.w("FetchPagenationJson_url", category_artist_url);

        StringRequest strRequest = new StringRequest(category_artist_url,
                response -> {
                    try {
                        isLoading = false;

                        parseJsonFeed(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, error -> {
            progress_bar_pagination.setVisibility(View.GONE);
            isLoading = false;
            // Cleared because pagenation may have set it for the page that failed.
            isLastPage = false;

            // step back to the page before the one that failed
            page_count--;

        });
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Ends every parse, successful or not: shows the grid, hides both spinners and redraws from
     * the shared list.
     */
    private void setData() {
        Log.w("setData","hey");

        try {
            lin_main.setVisibility(View.VISIBLE);
            progress_bar_pagination.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
            adapter_home_video.notifyDataSetChanged();
            adapter_home_video.setClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds total up to whole pages of 10: 45 items give 4 + 1 = 5 pages, 40 items give 4. It
     * works from total, which parseJsonFeed sets just before the call.
     */
    private void GettingCount(String count) {

        // 10 items per page
        if (total % 10 == 0) {
            TOTAL_PAGES = total / 10;
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            // After page 1 of a 10-item tab, TOTAL_PAGES and page_count are both 1, so paging
            // stops.
            if (page_count == TOTAL_PAGES) isLastPage = true;
        } else {
            Log.w("total_page", String.valueOf(TOTAL_PAGES));
            TOTAL_PAGES = ((total / 10) + 1);
            // After page 1 of a 7-item tab, TOTAL_PAGES is 1 and equals page_count, so paging
            // stops.
            if (page_count == TOTAL_PAGES) isLastPage = true;
        }
        Log.e("dssdsd", String.valueOf(TOTAL_PAGES));
    }

    /**
     * If the interstitial has loaded, it is shown and playback waits for its close callback.
     * Otherwise the player opens directly, with the item's video id and title as extras.
     */
    @Override
    public void card_viewOnClick(View v, int position) {
        try {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();

            // Stored before show() because the close callback runs later and reads the item from
            // this field.
            ad_position = position;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                App_Model channelInfo = list_home1.get(position);
                try {
                    Intent next = new Intent(AppController.getInstance(), Video_player.class);
                    next.putExtra("youtube_id", channelInfo.getVideo_id());
                    next.putExtra("title", channelInfo.getTitle());
                    startActivity(next);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a plain-text invitation to install this app, built from the app label, the app name
     * string and the package name; the tapped item does not change the message.
     */
    @Override
    public void shareVideo(View view, int position) {
        int appNameId = getActivity().getApplicationContext().getApplicationInfo().labelRes;
        String packageName = getActivity().getApplicationContext().getPackageName();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(appNameId));
        String message_body = "Download the latest " + getString(R.string.app_name) + " app.\nDownload this at:";
        String message_url = "http://play.google.com/store/apps/details?id=" + packageName;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, message_body + " " + message_url);
        startActivity(Intent.createChooser(intent, "Share link:"));
    }

}
