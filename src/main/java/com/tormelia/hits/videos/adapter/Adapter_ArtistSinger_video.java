/*
 * Binds App_Model items to the artist_singer_video card layout. Glide loads the image for the
 * item's video id, and three text views take the title, thumbnail and thumbnail2. The card and
 * share listeners are set again on every bind and forward to an optional ItemClickListener, which
 * stays null until setClickListener is called.
 */
package com.tormelia.hits.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.model.App_Model;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Grid of videos. Each card shows the video's YouTube thumbnail, its title, its duration (stored
 * by the parsers in thumbnail) and its views (in thumbnail2); card and share taps are reported to
 * ItemClickListener with their position.
 */
public class Adapter_ArtistSinger_video extends RecyclerView.Adapter<Adapter_ArtistSinger_video.MyViewHolder> {

    private Context mContext;
    /**
     * The caller's own list, held without copying, so the caller changes it and calls the notify
     * methods.
     */
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;

    public Adapter_ArtistSinger_video(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_singer_video, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        App_Model item = item_list.get(position);
        // The image address is built from the video id alone, so video_id must hold a bare YouTube
        // id. The placeholder shows while the image loads.
        Glide.with(mContext).load("https://img.youtube.com/vi/" + item.getVideo_id() + "/mqdefault.jpg")
                .placeholder(R.drawable.lot)
                .crossFade(0)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.thumbnail);
        holder.txt_title.setText(item.getTitle());
        holder.txt_time.setText(item.getThumbnail());
        holder.txt_view.setText(item.getThumbnail2());

        // position is the one this holder was bound with, and taps report that value. The listener
        // decides what it refers to.
        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing until a listener is set.
                if (clickListener != null) {
                    clickListener.card_viewOnClick(view, position);
                }
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.shareVideo(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size on each call, so the count follows the caller's list.
        return item_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title, txt_time, txt_view;
        ImageView thumbnail;
        ImageButton share;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            txt_title = view.findViewById(R.id.text_title);
            txt_time = view.findViewById(R.id.textView13);
            txt_view = view.findViewById(R.id.textView14);
            share = view.findViewById(R.id.share);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Both callbacks receive the tapped view and the position of the last bind.
     */
    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);

        void shareVideo(View view, int position);
    }
}
