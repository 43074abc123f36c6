/*
 * Turns a click into a call to the static Video_player.onReasonClicked. The player and the five
 * TextViews are captured once, at construction, so every click passes those same objects, with the
 * clicked view last, to the one shared handler.
 */
package com.tormelia.hits.videos.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Click listener that holds a Video_player and five TextViews given at construction, and forwards
 * each click to Video_player.onReasonClicked.
 */
public final class ReportReasonListener implements View.OnClickListener {
    private final Video_player videoPlayer;
    private final TextView textView1;
    private final TextView textView2;
    private final TextView textView3;
    private final TextView textView4;
    private final TextView textView5;

    public ReportReasonListener(Video_player video_player, TextView textView1, TextView textView2, TextView textView3, TextView textView4, TextView textView5) {
        this.videoPlayer = video_player;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
    }

    @Override
    public void onClick(View view) {
        // The clicked view is the only argument that changes from one click to the next.
        Video_player.onReasonClicked(this.videoPlayer, this.textView1, this.textView2, this.textView3, this.textView4, this.textView5, view);
    }
}
