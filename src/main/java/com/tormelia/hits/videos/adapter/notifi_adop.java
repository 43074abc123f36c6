/*
 * Shows notification rows. Each row has an icon chosen by the type tag in getThumbnail, two text
 * fields from the video id and title, and a relative age from a timestamp string held in getId.
 * Card taps are forwarded with their position to an optional listener. toDuration and its two
 * tables work the same way as in horiz_adop.
 */
package com.tormelia.hits.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.SD;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class notifi_adop extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;

    public notifi_adop(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notifi_adop, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Unit lengths in milliseconds, largest first and index-aligned with timesString. toDuration
     * takes the first unit whose quotient is nonzero.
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
     * Example: 45 days is 3,888,000,000 ms. That gives 0 years, then 1 month (45 divided by 30,
     * rounded down), so the result is "1 month ago".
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
        // An empty buffer means the duration was under one second or negative.
        if("".equals(res.toString()))
            return "0 seconds ago";
        else
            return res.toString();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            try {

                App_Model item = item_list.get(position);

                // "video" is matched case-sensitively and the other tags ignore case. Only "video"
                // and "image" load an icon: getThumbnail2 is a video id for the first and a file
                // name for the second. Other tags show the placeholder, not a recycled row's icon.
                Glide.clear(itemViewHolder.thumbnail);
                itemViewHolder.thumbnail.setImageResource(R.drawable.lot);
                // A null tag throws here. The outer catch then skips the text, date and click
                // listener for this row.
                if (item.getThumbnail().equals("video")){
                    Glide.with(mContext).load("https://img.youtube.com/vi/" + item.getThumbnail2() + "/mqdefault.jpg")
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .placeholder(R.drawable.lot)
                            .fitCenter()
                            .into(itemViewHolder.thumbnail);
                }else if(item.getThumbnail().equalsIgnoreCase("new_app")){

                }else if(item.getThumbnail().equalsIgnoreCase("image")){

                    // The image URL is SD.uploads with the item's file name appended directly.
                    Glide.with(mContext).load(SD.uploads + item.getThumbnail2())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(R.drawable.lot)
                        .fitCenter()
                        .into(itemViewHolder.thumbnail);



                }else if (item.getThumbnail().equalsIgnoreCase("news")){

                }else if (item.getThumbnail().equalsIgnoreCase("quote")){

                }else if (item.getThumbnail().equalsIgnoreCase("ring")){

                }




                // text_title shows the video id field and name shows the title.
                itemViewHolder.text_title.setText(item.getVideo_id());
                itemViewHolder.name.setText(item.getTitle());


                // The inner try keeps a bad timestamp from skipping the click listener below. On
                // failure, the date view keeps its old text. The parse uses the default time zone.
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {

                    long date_then = sdf1.parse(item.getId()).getTime();
                    long now = System.currentTimeMillis();

                    //calculating the time difference (time returned in milliseconds)
                    long date_diff = now - date_then;

                    itemViewHolder.date.setText(toDuration(date_diff));

                } catch (Exception e) {

                    e.printStackTrace();
                }

                itemViewHolder.card_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null) {
                           // The listener receives the position fixed at bind time.
                           clickListener.card_viewOnClick(v,position);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView text_title, name, date;
        /**
         * card_view is a LinearLayout in this layout, not a CardView.
         */
        LinearLayout card_view;
        ImageView thumbnail;
        public ItemViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.icon);
            text_title = view.findViewById(R.id.text_title);
            name = view.findViewById(R.id.text_title3);
            date = view.findViewById(R.id.textView4);
            card_view = view.findViewById(R.id.card_view);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(notifi_adop.ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void card_viewOnClick(View view, int position);
    }
}
