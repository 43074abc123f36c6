/*
 * Builds the home screen as a vertical list of sections, where each entry of item_list is one
 * section of App_Model items and entry 0 is never shown. Each row titles itself from the first
 * item's thumbnail string and nests a single-row horizontal list driven by horiz_adop over the
 * whole section, header item included. The "more" button passes the row position to an optional
 * ItemClickListener.
 */
package com.tormelia.hits.videos.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.model.App_Model;

import java.util.ArrayList;

public class new_homeAdop extends RecyclerView.Adapter<new_homeAdop.MyViewHolder> {

    private Context mContext;
    private ArrayList<ArrayList<App_Model>> item_list;
    private ItemClickListener clickListener;


    public new_homeAdop(Context mContext, ArrayList<ArrayList<App_Model>> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_homeadop, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Rows are offset by one: with 4 sections, getItemCount returns 3, and rows 0, 1 and 2
            // show item_list entries 1, 2 and 3.
            ArrayList<App_Model> section = item_list.get(position+1);
            App_Model header = section.get(0);
            // In a section, the first item's thumbnail field holds the section title, and that
            // same item also appears as the first card of the nested list.
            holder.text_title.setText(header.getThumbnail());

            Log.w("position0", header.getThumbnail());
            // A one-span horizontal grid lays cards out in a single scrolling row. A new layout
            // manager and adapter are created on every bind.
            final GridLayoutManager lLayout1 = new GridLayoutManager(mContext, 1, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(lLayout1);
            horiz_adop horiz_ad = new horiz_adop(mContext, section);
            holder.recyclerView.setAdapter(horiz_ad);

            holder.btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListener!=null) {
                        // The position sent is the row position without the +1, so a listener
                        // indexing item_list must add 1.
                        clickListener.view_more(view, position);
                }
            }
        });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        // Requires item_list to hold at least one entry, since entry 0 is skipped.
        return item_list.size()-1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_title;
        RecyclerView recyclerView;
        Button btn_more;
        CardView card_view;

        public MyViewHolder(View view) {
            super(view);
            text_title = view.findViewById(R.id.text_title);
            recyclerView = view.findViewById(R.id.recyclerV);
            card_view = view.findViewById(R.id.card_view);
            // The "more" button is looked up under the id img_fav7.
            btn_more = view.findViewById(R.id.img_fav7);
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Listeners read this field at click time, so setting it after rows are bound still takes
        // effect.
        this.clickListener = itemClickListener;
    }

    public interface ItemClickListener {
         void view_more(View view, int position);
    }
}
