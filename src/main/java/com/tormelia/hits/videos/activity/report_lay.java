/*
 * Shows a paged list of notifications in a full-screen dialog fragment and opens an item's content
 * when it is tapped. onCreateView sets up the toolbar, banner ad, interstitial ad and list, then
 * SetViews fetches page 1 through Volley. Each later scroll-state change can call pagenation,
 * which moves page_count forward and fetches that page. Both kinds of response go through
 * parseJsonFeed, which appends items, recomputes TOTAL_PAGES from the server's Count and calls
 * setData to refresh the adapter. The shared flags isLoading and isLastPage keep the scroll
 * listener from starting a request while one is pending or after the last page.
 */
package com.tormelia.hits.videos.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.adapter.notifi_adop;
import com.tormelia.hits.videos.fragment.Fragment_FullStory;
import com.tormelia.hits.videos.fragment.Fragment_dp_slide;
import com.tormelia.hits.videos.fragment.Fragment_live_tv;
import com.tormelia.hits.videos.fragment.Shayari_quotes;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Notification list shown as a full-screen dialog. Pages of items are fetched from the server and
 * appended to noti_list as the user scrolls; tapping an item opens content based on its mode.
 */
public class report_lay extends DialogFragment implements notifi_adop.ItemClickListener {


    private notifi_adop adapter_recent;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Each App_Model reuses fields: thumbnail holds the item's mode, thumbnail2 its content,
     * video_id the longtitle and id the date_time, as parseJsonFeed fills them.
     */
    private ArrayList<App_Model> noti_list = new ArrayList<>();
    /**
     * total is the server's Count and page_count is the last page requested. last_page_count stays
     * 1 and is restored when the first-page request fails. TOTAL_PAGES is 0 until GettingCount
     * sets it from the first response.
     */
    private int total = 0, page_count = 1, last_page_count = 1, TOTAL_PAGES;
    /**
     * isLoading is true while a request is queued. isLastPage stops further paging. isfirst is
     * cleared when the first page arrives.
     */
    private boolean isLoading = false, isLastPage = false, isfirst = true;
    private LinearLayoutManager mLayoutManager;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds the time of the last accepted tap, for the one-second debounce in card_viewOnClick.
     */
    private long mLastClickTime = 0;
    /**
     * Index of the item tapped while the interstitial was ready; onAdClosed reads it back to open
     * that item.
     */
    private int ad_position;
    private String VIDEO_ID;

    /**
     * Returns a new dialog with no arguments; all of its state is built in onCreate and
     * onCreateView.
     */
    public static report_lay newInstance() {
        return new report_lay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.repo, container, false);
        final Toolbar tb = v.findViewById(R.id.toolbar);
        tb.setTitle("Notification");
        tb.setNavigationIcon(R.drawable.icon_cross);
        // Starts loading the interstitial here so it may be ready by the first tap; until it
        // loads, taps open items at once.
        LoadAds();
        AdView mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        progressBar = v.findViewById(R.id.progressBar);
        recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds the same noti_list instance, so appended items appear once
        // notifyDataSetChanged runs in setData.
        adapter_recent = new notifi_adop(getActivity(), noti_list);
        recyclerView.setAdapter(adapter_recent);
        adapter_recent.setClickListener(this);
        // Hidden here, then SetViews shows it again for the initial fetch.
        progressBar.setVisibility(View.GONE);
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Must run after progressBar and adapter_recent are assigned, because the request
        // callbacks use both.
        SetViews();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1", "hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2", "hiiii");
                int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10", "hiiii");
                // Offline, no request is made and the page count is unchanged, so a later scroll
                // can retry.
                if (!SD.isInternetAvailable(getActivity().getApplicationContext())) {
                    Log.w("t4", "hiiii");
                } else {
                    Log.w("t5", "hiiii");
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2", "hiiii2");
                        // load the next page once the end of the list is reached
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount
                                && pastVisiblesItems >= 0 && totalItemCount >= 10) {
                            // Example: with 10 items loaded, 7 visible and the first visible at
                            // index 3, 7 + 3 = 10 >= 10 triggers the next page. A first page of
                            // fewer than 10 items never pages.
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

        return v;
    }

    /**
     * Builds the interstitial on the application context. Its close listener opens the item stored
     * in ad_position, so the content shows after the ad.
     */
    private void LoadAds() {
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                try {
                    super.onAdClosed();
                    // Any exception in this block, such as an index outside noti_list, is caught
                    // and ignored, so the dialog simply stays as it is.
                    App_Model model = noti_list.get(ad_position);
                    // "video" must match exactly, while the other modes ignore case. A mode
                    // matching none of them opens nothing.
                    if (model.getThumbnail().equals("video")) {
                        Intent videoplayer = new Intent(AppController.getInstance(), Video_player.class);
                        videoplayer.putExtra("youtube_id", model.getThumbnail2());
                        videoplayer.putExtra("title", model.getTitle());
                        startActivity(videoplayer);
                    } else if (model.getThumbnail().equalsIgnoreCase("new_app")) {
                        NewApp(model.getThumbnail2());
                    } else if (model.getThumbnail().equalsIgnoreCase("image")) {
                        ArrayList<App_Model> wallpaper_list = new ArrayList<>();
                        App_Model model2 = new App_Model();
                        // For an image item, the content is a path appended to SD.uploads and
                        // wrapped in a one-item list, so the slide viewer starts at index 0.
                        model2.setThumbnail(SD.uploads + model.getThumbnail2());
                        wallpaper_list.add(model2);
                        // Create and show the dialog.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("images", wallpaper_list);
                        bundle.putInt("position", 0);
                        // The image viewer is shown through the child fragment manager. The other
                        // modes use getFragmentManager.
                        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                        Fragment_dp_slide newFragment = Fragment_dp_slide.newInstance();
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "slideshow");
                    } else if (model.getThumbnail().equalsIgnoreCase("news")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", model.getTitle());
                        bundle.putString("id", model.getThumbnail2());
                        bundle.putInt("position", 0);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment_FullStory newFragment = Fragment_FullStory.newInstance();
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "slideshow");
                    } else if (model.getThumbnail().equalsIgnoreCase("quote")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "Quotes");
                        // Every quote item opens the same fixed id and title, whatever its own
                        // content.
                        bundle.putString("id", "56");
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Shayari_quotes newFragment = Shayari_quotes.newInstance();
                        newFragment.setArguments(bundle);
                        newFragment.show(ft, "slideshow");
                    } else if (model.getThumbnail().equalsIgnoreCase("ring")) {
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment_live_tv newFragment = Fragment_live_tv.newInstance();
                        newFragment.show(ft, "slideshow");
                    }
                } catch (Exception e) {
                }
            }

        });
    }

    /**
     * Appends one page to noti_list. If parsing fails partway, items already added stay in the list
     * and the page count is not updated.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Count arrives as a string. A non-numeric value throws, skips every item and the page
            // count, and still reaches setData.
            String length = jsonObject.getString("Count");
            total = Integer.parseInt(length);

            JSONArray feedArray = jsonObject.getJSONArray("noti");
            // Each entry must have all five keys. A missing key throws JSONException and stops the
            // loop at that entry.
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = feedArray.getJSONObject(i);
                App_Model item = new App_Model();
                item.setTitle(feedObj.getString("title"));

                item.setVideo_id(feedObj.getString("longtitle"));
                item.setThumbnail(feedObj.getString("mode"));
                item.setThumbnail2(feedObj.getString("content"));
                item.setId(feedObj.getString("date_time"));
                noti_list.add(item);
            }
            // Runs after the items are appended, so TOTAL_PAGES reflects the Count of the latest
            // response.
            GettingCount(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, so the progress bar is always hidden after a successful
        // response.
        setData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the theme applies before the dialog window is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    /**
     * Shows the progress bar before the first fetch; setData or the error handler hides it again.
     */
    private void SetViews() {
        progressBar.setVisibility(View.VISIBLE);
        FetchJson();
    }

    private void pagenation() {
        // Moves forward before the request. FetchPagenationJson's error handler moves it back.
        // Example: with TOTAL_PAGES 3, reaching page 3 sets isLastPage, so the scroll listener
        // stops paging.
        page_count++;
        if (page_count == TOTAL_PAGES) {
            isLastPage = true;
        }
        progressBar.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    private void FetchJson() {
        // Set before queueing so a scroll during the first fetch does not also start paging.
        isLoading = true;
        String url = SD.common1 + "vallnotify&page=1";
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    isLoading = false;
                    // Cleared before parsing, so page 1 replaces any items already in the list.
                    noti_list.clear();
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
                    // Resets the page to 1 after a failed first load. Both branches below show the
                    // same toast.
                    page_count = last_page_count;
                    isLoading = false;
                    progressBar.setVisibility(View.GONE);
                    if (noti_list.size() > 0) {
                        ShowToast();
                    } else {
                        ShowToast();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Volley delivers the response and error callbacks on the main thread, so they can touch
        // views directly.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    private void ShowToast() {
        // The message is fixed, whatever kind of VolleyError occurred.
        Toast.makeText(getActivity().getBaseContext(), "Lost Internet Connection", Toast.LENGTH_LONG).show();
    }

    private void FetchPagenationJson() {
        isLoading = true;
        // Uses page_count as pagenation has already advanced it.
        String url = SD.common1 + "vallnotify&page=" + page_count;
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    isLoading = false;
                    // isLoading is cleared before parsing, so a new scroll check may pass while
                    // setData is still pending.
                    parseJsonFeed(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Undoes pagenation's increment so the next scroll retries the same page.
                // isLastPage is cleared because pagenation may have set it for this page.
                page_count--;
                isLoading = false;
                isLastPage = false;
            }
        });
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * The progress bar is hidden in both branches. The adapter is refreshed only when the list has
     * at least one item.
     */
    private void setData() {
        Log.w("setData", "hey");
        try {
            if (noti_list.size() < 1) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                adapter_recent.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works out ceil(total / 10) with a page size of 10. Example: total 25 gives 25 % 10 = 5, so 2
     * + 1 = 3 pages; total 20 gives 2. With total 0, TOTAL_PAGES is 0, which page_count never
     * equals, so isLastPage stays false.
     */
    private void GettingCount(String length) {
        try {
            if (total % 10 == 0) {
                TOTAL_PAGES = total / 10;
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
            } else {
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                TOTAL_PAGES = (total / 10) + 1;
                if (page_count == TOTAL_PAGES) {
                    isLastPage = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void card_viewOnClick(View v, int position) {
        try {
            // Taps less than 1000 ms after the last accepted one are ignored, so a double tap
            // cannot open content twice.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // When the ad is ready, opening the item is deferred to onAdClosed. Otherwise the item
            // opens at once below.
            if (mInterstitialAd.isLoaded()) {
                // remember the clicked item so it opens after the ad closes
                ad_position = position;
                mInterstitialAd.show();
            } else {
                // Uses the same mode dispatch as onAdClosed; a change to one should be matched in
                // the other.
                App_Model model = noti_list.get(position);
                if (model.getThumbnail().equals("video")) {
                    Intent videoplayer = new Intent(AppController.getInstance(), Video_player.class);
                    videoplayer.putExtra("youtube_id", model.getThumbnail2());
                    videoplayer.putExtra("title", model.getTitle());
                    startActivity(videoplayer);
                } else if (model.getThumbnail().equalsIgnoreCase("new_app")) {
                    NewApp(model.getThumbnail2());
                } else if (model.getThumbnail().equalsIgnoreCase("image")) {
                    ArrayList<App_Model> wallpaper_list = new ArrayList<>();
                    App_Model model2 = new App_Model();
                    model2.setThumbnail(SD.uploads + model.getThumbnail2());
                    wallpaper_list.add(model2);
                    // Create and show the dialog.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("images", wallpaper_list);
                    bundle.putInt("position", 0);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    Fragment_dp_slide newFragment = Fragment_dp_slide.newInstance();
                    newFragment.setArguments(bundle);
                    newFragment.show(ft, "slideshow");
                } else if (model.getThumbnail().equalsIgnoreCase("news")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", model.getTitle());
                    bundle.putString("id", model.getThumbnail2());
                    bundle.putInt("position", 0);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment_FullStory newFragment = Fragment_FullStory.newInstance();
                    newFragment.setArguments(bundle);
                    newFragment.show(ft, "slideshow");
                } else if (model.getThumbnail().equalsIgnoreCase("quote")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "Quotes");
                    bundle.putString("id", "56");
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Shayari_quotes newFragment = Shayari_quotes.newInstance();
                    newFragment.setArguments(bundle);
                    newFragment.show(ft, "slideshow");
                } else if (model.getThumbnail().equalsIgnoreCase("ring")) {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    Fragment_live_tv newFragment = Fragment_live_tv.newInstance();
                    newFragment.show(ft, "slideshow");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the store page for the package id held in the item's content, in its own task and kept
     * out of history. If no app handles the market URI, startActivity throws and the web store URL
     * is tried instead. A failure there is caught by the outer handler.
     */
    private void NewApp(String url_temp) {
        try {
            Uri uri = Uri.parse("market://details?id=" + url_temp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK );
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + url_temp)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
