/*
 * RecyclerView adapter over a list of comment App_Models owned by the caller, one comment_item row
 * each. Each bind sets the name and text, loads the picture with Glide, and turns the stored date
 * string into an age. It does so by parsing the string and passing the milliseconds elapsed since
 * then to Fragment_FullStory.toDuration.
 */
package com.tormelia.hits.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.fragment.Fragment_FullStory;
import com.tormelia.hits.videos.model.App_Model;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Comments of a story or a status video: the writer's name (stored in video_id), the comment
 * (title), the writer's picture (thumbnail) and the comment's age from its date (id).
 */
public class comment_adopter extends RecyclerView.Adapter<comment_adopter.MyViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;

    public comment_adopter(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
        return new MyViewHolder(item);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        App_Model comment = item_list.get(position);
        holder.name.setText(comment.getVideo_id());
        holder.comment.setText(comment.getTitle());
        // The picture address is used exactly as stored; the placeholder shows while it loads.
        Glide.with(mContext).load(comment.getThumbnail()).placeholder(R.drawable.lot).into(holder.pic);
        try {
            // Parsed in the device's default time zone, so a comment stamped 90 seconds before now
            // gives 90000 ms. A null or differently shaped string throws, the exception is
            // printed, and the date view keeps the text it had.
            long then = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(comment.getId()).getTime();
            holder.date.setText(Fragment_FullStory.toDuration(System.currentTimeMillis() - then));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, comment, date;
        ImageView pic;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.text_title);
            comment = view.findViewById(R.id.text_title3);
            date = view.findViewById(R.id.textView4);
            pic = view.findViewById(R.id.icon);
        }
    }
}
