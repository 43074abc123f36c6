/*
 * Shows a full-screen dialog with a one-column list of status videos for one category, loaded from
 * a server with Volley in pages of ten. FetchJson always reloads page 1. It is called on the first
 * load, on pull-to-refresh, from the retry button and when a spinner category is picked.
 * pagenation and FetchPagenationJson fetch the later pages. Both paths end in parseJsonFeed, which
 * fills the shared list, sets TOTAL_PAGES through GettingCount and redraws through setData.
 * page_count, isLoading and isLastPage stop the scroll listener from asking for a page while one
 * is loading or after the last one. A tapped item either opens a comment dialog or is downloaded
 * into app-private storage by DownloadTask and then saved or shared.
 */
package com.tormelia.hits.videos.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jzvd.JZVideoPlayer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.adapter.newadap;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.GridSpacingItemDecoration;
import com.tormelia.hits.videos.util.SD;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens for pull-to-refresh through onRefresh and for taps from the adapter through
 * share_viewOnClick.
 */
public class Status_video extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener, newadap.ItemClickListener {

    private Toolbar toolbar;
    private RecyclerView recycler_view;
    private newadap adapter_home_video;
    /**
     * The adapter and the interstitial listener read this same list. It is cleared when a page-1
     * response arrives, and each later page is appended to it.
     */
    private ArrayList<App_Model> list_status_video = new ArrayList<>();
    /**
     * Total number of videos the server reports in its Count field, not the number of items on one
     * page.
     */
    private int total = 0;
    /**
     * Page asked for by the most recent pagination request. FetchJson ignores it and always asks
     * for page 1.
     */
    private int page_count = 1;
    /**
     * Holds page_count from before a reload, so FetchJson's error listener can put it back if the
     * reload fails.
     */
    private int last_page_count = 1;
    /**
     * True while a request is in flight. The scroll listener starts no new page while it is set.
     */
    private boolean isLoading = false;
    /**
     * Once true, scrolling to the end requests nothing more until a reload, a category change or a
     * failed page clears it.
     */
    private boolean isLastPage = false;
    private boolean isfirst = true;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout lin_main, lin_retry;
    private ImageView btn_rety;
    private SwipeRefreshLayout refreshlayout;
    private ProgressBar progress_bar, progress_bar_pagination;
    private TextView no_data;
    private String category_title, category_id;
    private InterstitialAd mInterstitialAd;
    private Spinner spinner;
    private SpinAdapter spin_adapter;
    /**
     * Index into list_status_video that the interstitial's close handler opens.
     */
    private int ad_position = 0;
    /**
     * Spinner categories; they are filled only from responses for category "14".
     */
    private ArrayList<App_Model> spiner_list = new ArrayList<>();
    /**
     * Time in elapsedRealtime milliseconds of the last tap that share_viewOnClick accepted.
     */
    private long mLastClickTime = 0;
    /**
     * Zero until the first response is parsed, then total divided by 10, rounded up.
     */
    private int TOTAL_PAGES;

    public static Status_video newInstance() {
        return new Status_video();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the theme before the dialog is built in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyMaterialTheme_wallpaper);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.status_vd, container, false);
        // category_id has to be read first, because SetViews builds the request URL from it right
        // away. initialize_views must also run before the refresh listener and SetViews touch the
        // views.
        get_intent();
        initialize_views(view);
        refreshlayout.setOnRefreshListener(this);
        SetViews();
        banneradd(view);
        LoadAds();
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int visibleItemCount = mLayoutManager.getChildCount();
                Log.w("t1","hiiii");
                int totalItemCount = mLayoutManager.getItemCount();
                Log.w("t2","hiiii");
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                Log.w("t10","hiiii");
                // No page is requested without a connection, so page_count is not advanced while
                // offline.
                if (!SD.isInternetAvailable(getActivity().getApplicationContext())) {
                    Log.w("t4","hiiii");
                } else {
                    Log.w("t5","hiiii");
                    if (!isLoading && !isLastPage) {
                        Log.w("else_pagenation2","hiiii2");
                        // Loads the next page only when the last item is on screen and at least
                        // ten items exist. For example, with 10 items, the first visible at 6 and
                        // 4 visible, 6+4=10 >= 10.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0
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

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Empties the shared list before the dialog closes.
                    list_status_video.clear();
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    private void banneradd(View v){
        AdView adView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void LoadAds() {
        // The interstitial is created on the application context and loaded once here. Its only
        // reaction is the close handler below.
        mInterstitialAd = new InterstitialAd(AppController.getInstance());
        mInterstitialAd.setAdUnitId(getString(R.string.big_add));
        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mInterstitialAd.loadAd(adRequest2);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reads the list when the ad closes, so an item must exist at ad_position at that
                // moment.
                App_Model obj = list_status_video.get(ad_position);
                Intent intent = new Intent(AppController.getInstance(), Video_player.class);
                // The "youtube_id" extra carries the value parseJsonFeed stored with setVideo_id:
                // SD.vdofile followed by the feed's vdofile field.
                intent.putExtra("youtube_id",obj.getVideo_id());
                intent.putExtra("title",obj.getTitle());
                startActivity(intent);
            }
        });
    }

    private void get_intent() {
        // The arguments supply "id" and "title". parseJsonFeed and setData compare category_id
        // with "14".
        if (getArguments() != null) {
            category_id = getArguments().getString("id");
        }
        category_title = getArguments().getString("title");
    }

    /**
     * Adds one page of videos to list_status_video, updates TOTAL_PAGES and redraws. Callers clear
     * the list first for a page-1 reload, so a pagination response just adds to the end.
     */
    private void parseJsonFeed(String response) {
        Log.w("cacheresponse",response);
        // The category list comes again with every category-14 response, so it is cleared first to
        // keep it from doubling.
        if (category_id.equals("14")){
            spiner_list.clear();
        }
        progress_bar.setVisibility(View.GONE);
        try {
            JSONObject obj = new JSONObject(response);
            String page = obj.getString("Count");
            // The count arrives as a string and is parsed to an int. A value that is not a number
            // sends control straight to the catch below.
            total = Integer.parseInt(page);
            Log.w("count_page",page);
            JSONArray feedArray = obj.getJSONArray("AllStatusVdo");
            for (int i = 0; i < feedArray.length(); i++) {
                JSONObject feedObj = (JSONObject) feedArray.get(i);
                App_Model item = new App_Model();
                item.setId(feedObj.getString("id"));
                item.setTitle(feedObj.getString("title"));
                // Video and thumbnail paths from the feed are prefixed with base values from SD.
                // The duration string is kept in thumbnail2.
                item.setVideo_id(SD.vdofile+feedObj.getString("vdofile"));
                item.setThumbnail(SD.video_thumb+feedObj.getString("thumb"));
                item.setThumbnail2(feedObj.getString("duration"));
                list_status_video.add(item);
            }

            // Category "14" also delivers the list of categories for the spinner
            if (category_id.equals("14")) {
                JSONArray feedArray2 = obj.getJSONArray("List");
                for (int i = 0; i < feedArray2.length(); i++) {
                    JSONObject feedObj2 = (JSONObject) feedArray2.get(i);
                    App_Model item2 = new App_Model();
                    item2.setId(feedObj2.getString("id"));
                    item2.setTitle(feedObj2.getString("name"));
                    spiner_list.add(item2);
                }
            }
            // Runs only after both arrays parsed, so TOTAL_PAGES reflects the latest Count.
            GettingCount(page);
        } catch (Exception e) {e.printStackTrace();
        }
        // Runs even after a parse error, so the progress bars are hidden and the empty view
        // appears if nothing was added.
        setData();
    }

    private void initialize_views(View v) {
        toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle("Video Status");
        toolbar.setNavigationIcon(R.drawable.icon_back);
        spinner = v.findViewById(R.id.spinner);
        spinner.setBackground(getResources().getDrawable(R.drawable.toolbar_layout));
        // The spinner adapter holds spiner_list itself, so setData's notify shows whatever
        // parseJsonFeed added.
        spin_adapter = new SpinAdapter(getActivity(), R.layout.spinner_item ,spiner_list);
        spinner.setAdapter(spin_adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 never starts a load. Any other position reloads page 1 of that
                // category with fresh paging flags.
                if (i!=0) {
                    category_id = spiner_list.get(i).getId();
                    // Saves the current page so a failed reload can restore it.
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    FetchJson();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        refreshlayout = v.findViewById(R.id.refreshlayout);
        no_data = v.findViewById(R.id.no_data);
        recycler_view = v.findViewById(R.id.recycler_view);
        btn_rety = v.findViewById(R.id.btn_rety);
        progress_bar = v.findViewById(R.id.progress_bar);
        progress_bar_pagination = v.findViewById(R.id.progress_bar_pagination);
        lin_main = v.findViewById(R.id.lin_main);
        lin_retry = v.findViewById(R.id.lin_retry);
        recycler_view.setHasFixedSize(true);
        // A GridLayoutManager with one span draws a single column, and it is still the
        // LinearLayoutManager type the scroll listener needs.
        mLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(new GridSpacingItemDecoration(1, SD.dpToPx(AppController.getInstance(), 1)));
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds list_status_video itself, so an add or clear followed by
        // notifyDataSetChanged changes what is drawn.
        adapter_home_video = new newadap(getActivity().getApplicationContext(), list_status_video);
        adapter_home_video.notifyDataSetChanged();
        recycler_view.setAdapter(adapter_home_video);
        // Taps inside the adapter come back to share_viewOnClick.
        adapter_home_video.setClickListener(this);
        btn_rety.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry reloads page 1 of the current category.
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
     * Moves page_count forward before the request is sent. For example, with TOTAL_PAGES 3, going
     * from page 2 to 3 marks the last page, and the scroll listener stops. FetchPagenationJson's
     * error listener takes the step back.
     */
    private void pagenation() {
        page_count++;
        if (page_count==TOTAL_PAGES){
            isLastPage=true;
        }
        progress_bar_pagination.setVisibility(View.VISIBLE);
        FetchPagenationJson();
    }

    /**
     * Always asks for page 1 of category_id, whatever page_count holds. isLoading stays true until
     * one of the two listeners runs.
     */
    private void FetchJson(){
        isLoading = true;
        progress_bar.setVisibility(View.VISIBLE);
        lin_retry.setVisibility(View.GONE);
        final String url = SD.common1+"AllStatusVdo&cat="+category_id+"&page="+1;
        Log.w("category_artist_url",url);
        StringRequest jsObjRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                lin_main.setVisibility(View.VISIBLE);
                lin_retry.setVisibility(View.GONE);
                try {
                    refreshlayout.setRefreshing(false);
                    isLoading = false;
                    // The old items are dropped only when the new response arrives, so a failed
                    // reload leaves the current list on screen.
                    list_status_video.clear();
                    isfirst = false;
                } catch (Exception e) {e.printStackTrace();
                }
                parseJsonFeed(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure page_count goes back to the value saved before the reload. If items
                // are still shown, isLastPage is worked out again from that page. Otherwise the
                // retry layout replaces the list.
                try { refreshlayout.setRefreshing(false); page_count = last_page_count;isLoading=false;
                    progress_bar.setVisibility(View.GONE);
                    if (list_status_video.size()>0) {
                        isLastPage = page_count == TOTAL_PAGES;
                        ShowSnackbar();
                    } else {
                        lin_main.setVisibility(View.GONE);
                        lin_retry.setVisibility(View.VISIBLE);
                        ShowSnackbar();
                    }
                } catch(Exception e) {
                }
            }
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    private void ShowSnackbar() {
        // The snackbar is anchored on the static view MainActivity.coordinate, not on a view of
        // this dialog.
        Snackbar snackbar = Snackbar.make(MainActivity.coordinate, "Lost Internet Connection", Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(Color.parseColor("#a30848"));
        snackbar.show();
    }

    /**
     * Asks for page_count, which pagenation has already moved forward. parseJsonFeed appends the
     * response without clearing.
     */
    private void FetchPagenationJson(){
        isLoading = true;
        final String url = SD.common1+"AllStatusVdo&cat="+category_id+"&page="+page_count;
        Log.w("FetchPagenationJson_url",url);
        StringRequest jsObjRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    isLoading = false;
                    parseJsonFeed(response);
                } catch (Exception e) {e.printStackTrace();}
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress_bar_pagination.setVisibility(View.GONE);
                // Takes back pagenation's step and clears isLastPage, so the next scroll to the
                // end asks for the same page again.
                page_count -= 1;isLoading=false;isLastPage=false;
            }
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Shows the empty view when the list has no items. Otherwise it reveals the list and notifies
     * the adapter, and also the spinner adapter for category 14.
     */
    private void setData() {
        Log.w("setData","hey");
        try {
            if(list_status_video.size() < 1) {
                no_data.setVisibility(View.VISIBLE);
                lin_main.setVisibility(View.GONE);
                progress_bar_pagination.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
            }else{
                lin_main.setVisibility(View.VISIBLE);
                progress_bar_pagination.setVisibility(View.GONE);
                progress_bar.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                adapter_home_video.notifyDataSetChanged();
                if (category_id.equals("14")){
                    spin_adapter.notifyDataSetChanged();
                }
            }
        }
        catch(Exception e) {e.printStackTrace();}
    }

    /**
     * Works out TOTAL_PAGES from total at 10 items per page, rounding up. Total 25 gives 25/10+1 =
     * 3, and total 30 gives 30/10 = 3.
     */
    private void GettingCount(String total_Arr_result) {
        try{
            int count_length = 10;
            if (total%10==0){
                TOTAL_PAGES = (total / count_length);
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                // Marks the last page when the page just fetched is the final one. For example, a
                // page-1 reload with total 10 or fewer gives TOTAL_PAGES 1, so no later page is
                // ever asked for.
                if (page_count==TOTAL_PAGES){
                    isLastPage=true;
                }
            }else{
                Log.w("total_page", String.valueOf(TOTAL_PAGES));
                TOTAL_PAGES = (total / count_length)+1;
                if (page_count==TOTAL_PAGES){
                    isLastPage=true;
                }
            }
        }
        catch (Exception e){e.printStackTrace();}

        Log.w("ddddddddd","ssssssssssss");
    }

    @Override
    public void onRefresh() {
        // Offline, this only stops the refresh spinner. Online, it resets the paging state and
        // reloads page 1 in a runnable posted after the indicator is shown.
        if (!SD.isInternetAvailable(getActivity().getApplicationContext())) {
            try{ refreshlayout.setRefreshing(false); }catch(Exception e) {}
        }  else {
            refreshlayout.setRefreshing(true);
            refreshlayout.post(new Runnable() {
                @Override
                public void run() {
                    last_page_count = page_count;
                    isLastPage = false;
                    isLoading = false;
                    page_count = 1;
                    FetchJson();
                } });
        }
    }

    @Override
    public void share_viewOnClick(int position, boolean toWhatsapp, byte mode) {

        // Ignores a tap that comes less than 1000 ms after the last accepted one, timed on the
        // monotonic elapsedRealtime clock.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        if (mode == 3){
            try{
                App_Model item = list_status_video.get(position);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                comment_activity fragment_comment = comment_activity.newInstance();
                Bundle args = new Bundle();
                args.putString("videoid", item.getId());
                fragment_comment.setArguments(args);
                fragment_comment.show(ft, "slideshow");
            } catch( Exception e ) { e.printStackTrace(); }
        }
        else{

            progress_bar.setVisibility(View.VISIBLE);

            // Without the permission, isStoragePermissionGranted has already asked for it, and the
            // tap ends here.
            if (isStoragePermissionGranted()) {

                if (getActivity().getBaseContext() != null) {

                    App_Model index = list_status_video.get(position);

                    // Files are kept in app-private storage under eagledf and named after the last
                    // path segment of the video URL. For example, a URL ending in /clip.mp4 is
                    // stored as clip.mp4.
                    File folder = new File(getActivity().getFilesDir(), "eagledf/");

                    String name = index.getVideo_id();
                    String base_name = name.substring(name.lastIndexOf("/") + 1);

                    if (folder.exists()) {
                        File[] files = folder.listFiles();
                        boolean isDownload = true;

                        // Reuse an already downloaded copy of the video if there is one
                        for (File file : files) {

                            if (file.getName().equals(base_name)) {
                                isDownload = false;

                                if (mode == 4) {
                                    Toast.makeText(getActivity(), "This Video Saved, Look at into Your Download!", Toast.LENGTH_SHORT).show();
                                    progress_bar.setVisibility(View.GONE);
                                    break;
                                } else {
                                    shareVideoWhatsApp(new File(folder, base_name), toWhatsapp);
                                    break;
                                }
                            }
                        }
                        if (isDownload) {
                            // When more than five files exist, the first entry listFiles returns
                            // is deleted before the new download starts.
                            if (files.length > 5) {
                                files[0].delete();
                            }
                            // Returns at once; DownloadTask's onPostExecute finishes the save or
                            // share.
                            new DownloadTask(getActivity().getBaseContext(), base_name, toWhatsapp, mode).execute(index.getVideo_id());
                            return;
                        }
                    } else {
                        // The folder does not exist yet, so DownloadTask creates it before
                        // writing.
                        new DownloadTask(getActivity().getBaseContext(), base_name, toWhatsapp, mode).execute(index.getVideo_id());
                    }
                }
            } else {
                // isStoragePermissionGranted has already asked for the permission.
                progress_bar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shares the file through a FileProvider content URI whose authority is the app's package
     * name, and grants the receiver read access. With toWhatsapp the intent goes only to the
     * WhatsApp package; otherwise a chooser is shown.
     */
    private void shareVideoWhatsApp(File videoFile,boolean toWhatsapp) {
        Log.w("shareVideoWhatsApp: ", videoFile.getAbsolutePath());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("video/mp4");
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String providerName = getActivity().getApplicationContext().getPackageName();
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity().getBaseContext(), providerName, videoFile));
        Log.i("video", "" + videoFile);
        progress_bar.setVisibility(View.GONE);
        if (toWhatsapp) {
            shareIntent.setPackage("com.whatsapp");
            // Starts the activity only when the package lookup succeeds, since no other app is
            // allowed to take the intent.
            if (appInstalledOrNot()){
                startActivity(shareIntent);
            }else{
                Toast.makeText(AppController.getInstance(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        }
    }

    /**
     * Returns true when PackageManager finds the package; NameNotFoundException means it is not
     * installed.
     */
    private boolean appInstalledOrNot(){
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Downloads one video URL into eagledf/fileName off the main thread. doInBackground returns
     * null on success or an error text on failure, and onPostExecute uses that to delete the
     * partial file or finish the save or share.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private String fileName;
        private final boolean toWhatsapp;
        private final byte mode;

        DownloadTask(Context context, String fileName, boolean toWhatsapp, byte mode) {
            this.context = context;
            this.fileName = fileName;
            this.toWhatsapp = toWhatsapp;
            this.mode = mode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... sUrl) {

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();

                connection.setInstanceFollowRedirects(true);

                connection.connect();

                // Any status other than 200 becomes an error string, which onPostExecute treats as
                // a failure.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                input = new BufferedInputStream(url.openStream());
                File folder = new File(context.getFilesDir(), "eagledf/");

                if (!folder.exists()) {
                    folder.mkdir();
                }

                File videoFile = new File(folder, fileName);
                output = new FileOutputStream(videoFile);

                // Copies in chunks of 1024 bytes and checks the connection before each write.
                byte data[] = new byte[1024];

                int count;

                while ((count = input.read(data)) != -1) {
                    // A cancelled task returns here, and AsyncTask then calls onCancelled instead
                    // of onPostExecute, so nothing is shared.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    if (SD.isInternetAvailable(context)) {
                        output.write(data, 0, count);
                    } else {
                        // Connection lost: report an error so the partial file is removed
                        output.flush();
                        return "a";
                    }
                }
            } catch (Exception e) {
                // The text of any exception counts as a failure in onPostExecute.
                return e.toString();
            } finally {
                // Streams and the connection are closed on every path, including the early returns
                // with an error.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }

                if (connection != null) connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // Any non-null result is a failure. The partly written file with this name is deleted,
            // matched without regard to case, so share_viewOnClick won't later take it for a
            // finished download.
            if (result != null) {
                File folder = new File(context.getFilesDir(), "eagledf/");

                if (folder.exists()) {
                    for (File file : folder.listFiles()) {
                        if (file.getName().equalsIgnoreCase(fileName)) {
                            file.delete();
                            break;
                        }
                    }
                }
                Toast.makeText(context, "Network Error: Try again...", Toast.LENGTH_SHORT).show();
                progress_bar.setVisibility(View.GONE);
            } else {
                // Mode 4 only saves the file, so it ends with a toast.
                if (mode == 4) {
                    Toast.makeText(context, "This Video Saved, Look at into Your Download!", Toast.LENGTH_SHORT).show();
                    progress_bar.setVisibility(View.GONE);
                } else if (isAdded()) {
                    // A dialog closed during the download shares nothing; the file stays saved.
                    File folder = new File(context.getFilesDir(), "eagledf/");
                    shareVideoWhatsApp(new File(folder, fileName), toWhatsapp);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Clears the cache through SD each time the dialog resumes. A failure is only logged.
            SD.deleteCache(getActivity().getApplicationContext());
        }catch (Exception e){e.printStackTrace();}
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Gives the dialog's window its open and close animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Drops the items and clears the cache when the fragment is destroyed.
            list_status_video.clear();
            SD.deleteCache(getActivity().getApplicationContext());
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops every video player when the fragment leaves its activity.
        JZVideoPlayer.releaseAllVideos();
        // When backPress returns true, the flag resets below are skipped.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        isLoading = false;
        if (page_count==TOTAL_PAGES){
            isLastPage = true;
        }
    }

    /**
     * Shows each App_Model's title in black, both in the closed spinner and in its drop-down list.
     * It keeps its own reference to the same list it gives to ArrayAdapter.
     */
    public class SpinAdapter extends ArrayAdapter<App_Model> {
        private Context context;
        private ArrayList<App_Model> values;

        public SpinAdapter(Context context, int textViewResourceId, ArrayList<App_Model> values) {
            super(context, textViewResourceId, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getCount(){ return values.size(); }

        @Override
        public App_Model getItem(int position){ return values.get(position); }

        @Override
        public long getItemId(int position){ return position; }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the TextView that ArrayAdapter inflates and replaces only its text, since
            // ArrayAdapter would otherwise show the model's toString. The row layout must have a
            // TextView as its root for this cast.
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setTextColor(Color.BLACK);
            v.setText(values.get(position).getTitle());
            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            TextView v = (TextView) super.getDropDownView(position, convertView,
                    parent);
            v.setTextColor(Color.BLACK);
            v.setText(values.get(position).getTitle());
            return v;
        }
    }

    /**
     * Below API 23 (Android 6.0) the permission is granted at install, so this returns true. From
     * API 23 on, a missing permission is requested with request code 1 and false is returned, and
     * the caller stops.
     */
    public  boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {

                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

}
