/*
 * Shows artist rows with a thumbnail and three text fields, plus a follow button backed by
 * ViaMusic_Database. On bind, the button is tinted or cleared according to the count that ceckFol
 * returns for the row's song id. On tap, a debounced handler re-queries that count and either
 * inserts a follow record built from the row's fields or shows an "already added" toast. check_fav
 * and mLastClickTime are adapter-wide fields that every row reads and overwrites.
 */
package com.tormelia.hits.videos.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.activity.Singer_video;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.ViaMusic_Database;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Adapter for a list of artists. Each row can be added to the follow list in ViaMusic_Database,
 * and tapping the card opens Singer_video for that artist.
 */
public class mor_artadop extends RecyclerView.Adapter<mor_artadop.MyViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ViaMusic_Database  db;
    private int check_fav;
    /**
     * Shared by every row, so a follow tap on any row ignores follow taps on all rows for the next
     * second. Starting at 0 lets the first tap through once the device has been up for more than a
     * second.
     */
    private long mLastClickTime = 0;

    public mor_artadop(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
        this.check_fav = 0;

        db = new ViaMusic_Database(mContext.getApplicationContext());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.more_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            final App_Model item = item_list.get(position);
            Log.w("position0", item.getThumbnail());
            Glide.with(mContext).load(item.getThumbnail())
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.lot)
                    .crossFade(0)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.thumbnail);



            // txt_view shows song_url_path, the same value that a follow stores as the songs
            // count.
            holder.txt_cat.setText(item.getSong_name());
            holder.txt_view.setText(item.getSong_url_path());
            holder.txt_title.setText(item.getDesc());

            if (item.getSong_id().trim() != null) {

                // check_fav is overwritten on every bind, so after a scroll it holds the count of
                // the last row bound, not of this row.
                check_fav = db.ceckFol(item.getSong_id());


                // A positive count tints the button; a zero count clears a tint left by the
                // artist this recycled row showed before.
                if (check_fav > 0) {

                    holder.img_fav7.setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.colorPrimary));

                } else {
                    holder.img_fav7.clearColorFilter();
                }
            }

            // The listener captures the item from this bind. Rebinding replaces the listener, so a
            // recycled row never acts on an older item.
            holder.img_fav7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Taps less than 1000 ms after the last accepted tap are dropped, which keeps
                    // a quick double tap from inserting the same artist twice.
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                        // Do nothing
                        return;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();



                    // Re-queries at tap time instead of trusting the bind-time tint, because
                    // another row or screen may have changed the follow state since.
                    check_fav = db.ceckFol(item.getSong_id());



                    // A count of 0 means the artist is not followed yet. Any positive count only
                    // shows the toast in the else branch.
                    if (check_fav < 1) {

                        try {

                            // The follow record copies id, name, thumbnail and video id.
                            // song_url_path goes into SongsCount, matching what txt_view displays.
                            final App_Model followed = new App_Model();

                            followed.setSong_id(item.getSong_id());
                            followed.setSong_name(item.getSong_name());
                            followed.setSongsCount(item.getSong_url_path());
                            followed.setThumbnail(item.getThumbnail());
                            followed.setVideo_id(item.getVideo_id());

                            db.add_VideoToFol(followed);

                            holder.img_fav7.setColorFilter(ContextCompat.getColor(mContext.getApplicationContext(), R.color.colorPrimary));

                            Toast.makeText(mContext.getApplicationContext(), "This One Added To Your Following", Toast.LENGTH_SHORT).show();
                            // Also set on the shared field, so other rows' handlers see 1 until
                            // they re-query.
                            check_fav = 1;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {

                            Toast.makeText(mContext.getApplicationContext(), "This is already added To Following", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }




                }
            });

            // The song id and song name are passed as the artist id and artist name that
            // Singer_video reads.
            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent iv = new Intent(AppController.getInstance(), Singer_video.class);
                    iv.putExtra("artist_id",item.getSong_id());
                    iv.putExtra("artist_name",item.getSong_name());
                    iv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(iv);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title, txt_cat, txt_view;
        public ImageView thumbnail;
        CardView card_view;
        ImageButton img_fav7;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            txt_title = view.findViewById(R.id.text_title);
            txt_cat = view.findViewById(R.id.textView13);
            txt_view = view.findViewById(R.id.textView4);
            card_view = view.findViewById(R.id.card_view);
            img_fav7 = view.findViewById(R.id.img_fav7);
        }
    }
}
