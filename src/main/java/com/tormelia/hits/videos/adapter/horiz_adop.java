/*
 * Shows a flat list of App_Model items as clickable cards. Each card loads a YouTube
 * medium-quality thumbnail built from the item's video id and copies three model fields into text
 * views. A fourth view gets a relative "N units ago" label, computed by toDuration from a
 * timestamp string stored in the song URL path field. Tapping a card starts Video_player with the
 * video id and title as extras.
 */
package com.tormelia.hits.videos.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.activity.Video_player;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.AppController;
import com.tormelia.hits.videos.util.ViaMusic_Database;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class horiz_adop extends RecyclerView.Adapter<horiz_adop.MyViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ViaMusic_Database  db;
    private int check_fav;

    public horiz_adop(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
        this.check_fav = 0;

        db = new ViaMusic_Database(mContext.getApplicationContext());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horiz_adop, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Unit lengths in milliseconds, largest first, index-aligned with timesString. The order
     * matters because toDuration stops at the first unit whose quotient is nonzero. A month counts
     * as 30 days and a year as 365.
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
     * Divides the elapsed milliseconds by each unit in turn and reports only the largest whole
     * unit. For example, 7,200,000 ms gives 0 for year, month and day, then 2 for hour, so the
     * result is "2 hours ago". A quotient of exactly 1 drops the plural "s".
     */
    public static String toDuration(long duration) {

        StringBuffer res = new StringBuffer();
        for(int i=0;i< times.size(); i++) {
            Long current = times.get(i);
            long temp = duration/current;
            if(temp>0) {
                res.append(temp).append(" ").append( timesString.get(i) ).append(temp != 1 ? "s" : "").append(" ago");
                break;
            }
        }
        // Reached with an empty buffer when the duration is under 1000 ms or negative, as with a
        // timestamp in the future, because no quotient is then above zero.
        if("".equals(res.toString()))
        return "0 seconds ago";
        else
            return res.toString();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        try {
            // Any exception during binding is only printed, so views not yet set keep whatever the
            // recycled holder showed before.
            final App_Model item = item_list.get(position);
            Log.w("position0", item.getThumbnail());
            // The image URL comes from the video id, not from getThumbnail, which is only logged.
            Glide.with(mContext).load("https://img.youtube.com/vi/"+item.getVideo_id()+"/mqdefault.jpg")
                    .thumbnail(0.5f)
                    .placeholder(R.drawable.lot)
                    .crossFade(0)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.thumbnail);



            // Parses in the device's default time zone. A value that doesn't match the pattern
            // throws, which is caught below, and txt_cat then keeps its previous text.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {

                long date_then = sdf1.parse(item.getSong_url_path()).getTime();
                long now = System.currentTimeMillis();

                //calculating the time difference (time returned in milliseconds)
                long date_diff = now - date_then;

                holder.txt_cat.setText(toDuration(date_diff));

            } catch (Exception e) {

                e.printStackTrace();
            }




            // The view names don't match their contents: txt_view shows the description and
            // txt_time shows the song name.
            holder.txt_view.setText(item.getDesc());
            holder.txt_time.setText(item.getSong_name());
            holder.txt_title.setText(item.getTitle());

            holder.card_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The new-task flag lets startActivity succeed even when mContext is not an
                    // Activity.
                    Intent iv = new Intent(AppController.getInstance(), Video_player.class);
                    iv.putExtra("youtube_id",item.getVideo_id());
                    iv.putExtra("title",item.getTitle());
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
        TextView txt_title, txt_cat, txt_time, txt_view;
        public ImageView thumbnail;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            txt_title = view.findViewById(R.id.text_title);
            // textView13 holds the relative age set in onBindViewHolder.
            txt_cat = view.findViewById(R.id.textView13);
            txt_time = view.findViewById(R.id.textView15);
            txt_view = view.findViewById(R.id.textView14);
            card_view = view.findViewById(R.id.card_view);
        }
    }
}
