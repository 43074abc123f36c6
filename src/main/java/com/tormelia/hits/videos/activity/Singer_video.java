/*
 * Lists one artist's videos in a two-column grid, loading them ten at a time from a server with
 * Volley. FetchJson always requests page 1 and clears the list when the response arrives, which
 * makes it serve the first load, the retry button and pull-to-refresh. Scrolling to the end calls
 * pagenation, which requests the next page and appends to the list. parseJsonFeed fills the list
 * from either response and reads the total count, GettingCount turns that count into a page total,
 * and setData switches the visible views. The flags page_count, isLoading and isLastPage decide
 * whether another page may be requested. Tapping a card either shows a loaded interstitial ad and
 * opens the video once the ad closes, or opens the video at once.
 */
package com.tormelia.hits.videos.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.adapter.Adapter_ArtistSinger_video;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Singer_video extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, Adapter_ArtistSinger_video.ItemClickListener {

    private LinearLayout lin_main, lin_retry;
    /**
     * The adapter receives this same list at construction, so the grid shows changes made here
     * once notifyDataSetChanged is called.
     */
    private ArrayList<App_Model> list_singer_video = new ArrayList<>();
    private TextView no_data;
    private ImageView btn_rety;
    private ProgressBar progress_bar, progress_bar_pagination;
    private RecyclerView recycler_view;
    private int total = 0;
    /**
     * page_count is the page requested most recently. onRefresh copies it into last_page_count so
     * that a failed refresh can restore it. TOTAL_PAGES holds the default 0 until the first
     * response has been parsed.
     */
    private int page_count = 1, last_page_count = 1, TOTAL_PAGES;
    /**
     * isLoading is true while a request is in flight, and it stops the scroll listener from
     * starting a second one. isLastPage stops any further page requests.
     */
    private boolean isLoading = false, isLastPage = false, isfirst = true;
    private String singer_id, singer_name;
    private SwipeRefreshLayout refreshlayout;
    private InterstitialAd mInterstitialAd;
    /**
     * Index of the card tapped while an interstitial was ready, read again when the ad closes.
     */
    private int ad_position = 0;

    private GridLayoutManager mLayoutManager;


    private Adapter_ArtistSinger_video adapter_home_video;
    /**
     * Time of the last accepted card tap on the elapsedRealtime clock, used to ignore quick repeat
     * taps.
     */
    private long mLastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singer_artist);
        // The extras must be read first, because initialize_views uses singer_name as the action
        // bar title. initialize_views must run before the refresh listener is set, since it
        // assigns refreshlayout.
        get_intent();
        initialize_views();
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        banneradd();
        LoadAds();

        // The next page is checked for only when the scroll state changes. onScrolled does nothing
        // extra.
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");

                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");

                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");


                // With no connection, scrolling never starts a request.
                if (!SD.isInternetAvailable(getApplicationContext())) {
                    Log.w("t4", "hiiii");
                } else {
                    Log.w("t5", "hiiii");
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // The end of the list has been reached when the first visible position
                        // plus the visible count covers every item. For example, with 10 items,
                        // first visible 4 and 6 visible, 4 + 6 >= 10, so the next page is
                        // requested. A list with fewer than 10 items never pages.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount
                                && pastVisiblesItems >= 0
                                && totalItemCount >= 10) {
                            pagenation();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void banneradd() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * The interstitial is built on the application context and loaded once, when the screen is
     * created.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        // set the ad unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(request);
        // Closing the ad opens the video that was tapped, using the same extras as the direct path
        // in card_viewOnClick.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                App_Model model = list_singer_video.get(ad_position);
                Intent i = new Intent(AppController.getInstance(), Video_player.class);
                i.putExtra("youtube_id", model.getVideo_id());
                i.putExtra("title", model.getTitle());

                startActivity(i);
            }
        });

    }


    private void get_intent() {
        if (getIntent() != null) {
            // singer_id goes into every request URL. singer_name becomes the title and is stored
            // on each parsed item.
            singer_id = getIntent().getStringExtra("artist_id");
        }
        singer_name = getIntent().getStringExtra("artist_name");
    }

    /**
     * The response is expected to be a JSON object with a string "Count" and an array
     * "HotVideoSongs". Items are appended, and only FetchJson's response clears the list first. If
     * a key is missing or the count isn't a number, parsing stops there: items already added are
     * kept, GettingCount is skipped, and setData still runs, so the progress bars are hidden
     * either way.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);
        try {

            JSONObject root = new JSONObject(response);
            String count = root.getString("Count");
            //count conversion
            total = Integer.parseInt(count);
            Log.w("count_page", count);
            JSONArray jsonArray = root.getJSONArray("HotVideoSongs");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                {
                    App_Model item = new App_Model();

                    item.setTitle(obj.getString("vid_title"));

                    item.setVideo_id(obj.getString("player_content"));
                    item.setDesc(obj.getString("description"));
                    // Each JSON field is stored as given in the model setter it is paired with
                    // here, whatever that setter's name.
                    item.setThumbnail2(obj.getString("viewCount"));

                    item.setThumbnail(obj.getString("duration"));
                    item.setSong_url_path(obj.getString("date_time"));
                    // Every item is tagged with the artist name from the intent, not with a value
                    // from the response.
                    item.setId(singer_name);

                    list_singer_video.add(item);
                }
            }
            GettingCount(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setData();
    }


    private void initialize_views() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_layout));

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(singer_name);
        }
        refreshlayout = findViewById(R.id.refreshlayout);

        no_data = findViewById(R.id.no_data);
        recycler_view = findViewById(R.id.recycler_view);

        btn_rety = findViewById(R.id.btn_rety);
        progress_bar = findViewById(R.id.progress_bar);

        progress_bar_pagination = findViewById(R.id.progress_bar_pagination);

        lin_main = findViewById(R.id.lin_main);
        lin_retry = findViewById(R.id.lin_retry);
        recycler_view.setHasFixedSize(true);
        // Two columns, scrolling vertically. The scroll listener reads its child count and first
        // visible position.
        mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);


        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        adapter_home_video = new Adapter_ArtistSinger_video(getApplicationContext(), list_singer_video);
        adapter_home_video.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_home_video);
        adapter_home_video.setClickListener(this);
        // Retry shows the main spinner and reloads page 1. FetchJson hides the retry layout as
        // soon as it starts.
        btn_rety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_bar.setVisibility(View.VISIBLE);
                FetchJson();
            }
        });
    }

    private void SetViews() {
        progress_bar.setVisibility(View.VISIBLE);
        FetchJson();
    }

    /**
     * page_count is raised before the request is sent. If the request fails, its error handler
     * lowers it again. For example, Count 25 gives TOTAL_PAGES 3, and reaching page 3 marks the
     * last page, so scrolling requests nothing more.
     */
    private void pagenation() {
        page_count++;
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    /**
     * The URL always asks for page 1, whatever page_count holds. onRefresh sets page_count to 1
     * before it calls this method.
     */
    private void FetchJson() {
        isLoading = true;
        lin_retry.setVisibility(View.GONE);
        String url = SD.common1 + "HotVideoSongs&hot=" + singer_id + "&page=1";
        Log.w("category_artist_url", url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                lin_main.setVisibility(View.VISIBLE);
                lin_retry.setVisibility(View.GONE);
                try {
                    refreshlayout.setRefreshing(false);
                    isLoading = false;
                    // Clearing happens here, just before parsing, so a refresh replaces the list
                    // rather than appending to it, and the old items stay on screen until new data
                    // arrives.
                    list_singer_video.clear();
                    isfirst = false;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                parseJsonFeed(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {

                    refreshlayout.setRefreshing(false);
                    // Puts back the page count that onRefresh saved; on the first load it is still
                    // 1. isLastPage is then worked out again from the restored page.
                    page_count = last_page_count;
                    isLastPage = page_count == TOTAL_PAGES;
                    isLoading = false;
                    progress_bar.setVisibility(View.GONE);

                    // Items already on screen are kept and only the snackbar appears. With nothing
                    // loaded, the retry layout replaces the main one.
                    if (list_singer_video.size() > 0) {
                        ShowSnackbar();
                    } else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // The request goes on AppController's shared queue. Volley delivers both callbacks on the
        // main thread, so they can update views directly.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Shows the same message for every Volley error, on this screen's own content view.
     */
    private void ShowSnackbar() {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Lost Internet Connection", Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(Color.parseColor("#a30848"));
        snackbar.show();
    }

    private void FetchPagenationJson() {
        isLoading = true;
        // Uses the page_count that pagenation has just raised.
        String url = SD.common1 + "HotVideoSongs&hot=" + singer_id + "&page=" + page_count;

        Log.w("FetchPagenationJson_url", url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    // The response goes through the same parser, which appends, so earlier pages
                    // stay in the list.
                    isLoading = false;
                    parseJsonFeed(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar_pagination.setVisibility(View.GONE);
                // Undoes the increment made in pagenation and clears the last-page flag, so a
                // later scroll asks for the same page again.
                page_count--;
                isLoading = false;
                isLastPage = false;
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Both branches hide both spinners. An empty list shows the no-data text instead of the grid.
     */
    private void setData() {
        Log.w("setData", "hey");

        try {
            if (list_singer_video.size() < 1) {
                no_data.setVisibility(View.VISIBLE);
                lin_main.setVisibility(View.GONE);

                progress_bar_pagination.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
            } else {
                lin_main.setVisibility(View.VISIBLE);

                progress_bar_pagination.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter_home_video.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds the item count up to whole pages of ten. For example, 30 gives 3 pages, and 25 gives
     * 25 / 10 + 1 = 3. A count of 0 gives 0 pages, which page_count, starting at 1, never equals,
     * so isLastPage is not set by that count.
     */
    private void GettingCount(String count) {
        try {
            if (total % 10 == 0) {
                TOTAL_PAGES = total / 10;
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
            } else {
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                TOTAL_PAGES = total / 10 + 1;
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("ddddddddd", "ssssssssssss");
    }


    @Override
    public void onRefresh() {
        if (!SD.isInternetAvailable(getApplicationContext())) {
            try {
                refreshlayout.setRefreshing(false);
            } catch (Exception e) {
            }
        } else {
            refreshlayout.setRefreshing(true);
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    // The current page is saved before page_count is reset to 1, so FetchJson's
                    // error handler can put it back. The paging flags are cleared so that
                    // scrolling works again after the reload.
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    FetchJson();
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The list that the adapter shares is emptied when the screen is destroyed.
            list_singer_video.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void card_viewOnClick(View view, int position) {
        try {
            // Taps less than 1000 ms after the last accepted tap are ignored. For example, with a
            // tap accepted at 5000, one at 5600 is dropped and one at 6100 goes through.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // With an ad ready, the video is opened by the ad listener once the ad closes.
            // Otherwise it opens here at once. Any exception, such as a position outside the list,
            // is caught and logged.
            if (mInterstitialAd.isLoaded()) {
                // remembered so the video can be opened once the ad is closed
                ad_position = position;
                mInterstitialAd.show();
            } else {
                App_Model model = list_singer_video.get(position);
                Intent i = new Intent(AppController.getInstance(), Video_player.class);
                i.putExtra("youtube_id", model.getVideo_id());
                i.putExtra("title", model.getTitle());

                startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void shareVideo(View v, int position) {
        // The subject is the app's label. The text is the app name followed by a store listing
        // link built from the package name.
        final int appNameId = getApplicationContext().getApplicationInfo().labelRes;
        final String packageName = getApplicationContext().getPackageName();
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(appNameId));
        String text = "Download the latest " + getString(R.string.app_name) + " app.\nDownload this at:";
        String link = "http://play.google.com/store/apps/details?id=" + packageName;
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text + " " + link);
        startActivity(Intent.createChooser(shareIntent, "Share link:"));

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // SD.deleteCache is called each time the screen comes back to the foreground. Any
            // exception it throws is logged.
            SD.deleteCache(getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
