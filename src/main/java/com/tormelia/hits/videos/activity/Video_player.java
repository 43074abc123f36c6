/*
 * Reads the three extras in onCreate, shows the title in the action bar, and loads the embed page
 * for the id, with autoplay, into a JavaScript-enabled WebView. The report item builds a dialog
 * whose five reason views share one ReportReasonListener. A tap highlights that reason and posts
 * it with the video id through the app's Volley queue. The reply dismisses the dialog and shows a
 * toast.
 */
package com.tormelia.hits.videos.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.SD;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Plays the YouTube video whose id comes in extra youtube_id, under the title from extra title.
 * Opened from a notification (extra notification), going back leads to the main screen. The
 * report action lets the user send the server one of five reasons.
 */
public class Video_player extends AppCompatActivity {
    /**
     * notification is only tested for null; its value is never read.
     */
    private String youtube_id, title, notification;
    /**
     * Replaced each time the report item is chosen. The response callbacks dismiss whichever
     * dialog it holds at that point.
     */
    private Dialog reportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        youtube_id = getIntent().getStringExtra("youtube_id");
        title = getIntent().getStringExtra("title");
        notification = getIntent().getStringExtra("notification");
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
        WebView webView = findViewById(R.id.webview);
        // The embed player needs JavaScript to run, and autoplay=1 in the query asks it to start
        // at once.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.youtube.com/embed/" + youtube_id + "?autoplay=1");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's Up arrow goes through the same Back handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (item.getItemId() == R.id.menu_report) {
            showReportDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Starting MainActivity anew and finishing gives the user a main screen even when nothing
        // lies under this one in the task.
        if (notification != null) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void showReportDialog() {
        reportDialog = new Dialog(this);
        reportDialog.setContentView(R.layout.report_dialog);
        reportDialog.setTitle("Report");
        // The reasons are looked up on the dialog after setContentView, which is what gives it
        // those views.
        TextView[] reasons = {
                reportDialog.findViewById(R.id.reason1), reportDialog.findViewById(R.id.reason2),
                reportDialog.findViewById(R.id.reason3), reportDialog.findViewById(R.id.reason4),
                reportDialog.findViewById(R.id.reason5)};
        // One listener serves all five reasons. It receives the clicked view and uses it to tell
        // which reason was chosen.
        View.OnClickListener listener = new ReportReasonListener(
                this, reasons[0], reasons[1], reasons[2], reasons[3], reasons[4]);
        for (TextView reason : reasons) {
            reason.setOnClickListener(listener);
        }
        reportDialog.show();
    }

    /**
     * A tap on one of the five reasons: marks it among them and posts the report.
     */
    static void onReasonClicked(Video_player player, TextView textView1, TextView textView2,
                                TextView textView3, TextView textView4, TextView textView5, View view) {
        for (TextView reason : new TextView[]{textView1, textView2, textView3, textView4, textView5}) {
            // Only the tapped view gets the accent colour and the other four are cleared, so a
            // second tap moves the mark.
            reason.setBackgroundColor(reason == view ? ContextCompat.getColor(player, R.color.colorAccent) : Color.TRANSPARENT);
        }
        // The reason sent is whatever text the tapped view shows.
        player.sendReport(((TextView) view).getText().toString());
    }

    private void sendReport(final String reason) {
        StringRequest request = new StringRequest(Request.Method.POST, SD.api, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                boolean sent = false;
                try {
                    // Only a JSON reply whose status equals Success, ignoring case, counts as
                    // sent. An unparseable reply or a missing status leaves sent false.
                    sent = new JSONObject(response).getString("status").equalsIgnoreCase("Success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reportSent(sent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                reportSent(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "reportVideo");
                params.put("vdoId", youtube_id);
                params.put("reason", reason);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    private void reportSent(boolean sent) {
        // Every reply, good or bad, closes the dialog, so retrying means choosing the report item
        // again.
        reportDialog.dismiss();
        Toast.makeText(getApplicationContext(), sent ? "Thanks, your report was sent."
                : "Report not sent. Please try again.", Toast.LENGTH_SHORT).show();
    }
}
