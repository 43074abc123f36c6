/*
 * Shows a feed of inline video players. Each row sets up a JZVideoPlayerStandard with a URL routed
 * through an HttpProxyCacheServer, which serves the video through a local caching proxy, and loads
 * the cover image with Glide. Taps on four buttons go to a single ItemClickListener callback that
 * tells them apart by a mode byte. The proxy is created in each view holder's constructor, so it
 * already exists when onBindViewHolder uses it.
 */
package com.tormelia.hits.videos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayerStandard;

import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.model.App_Model;
import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;

import java.util.ArrayList;

public class newadap extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ArrayList<App_Model> item_list;
    private ItemClickListener clickListener;
    /**
     * One proxy is shared by all rows of this adapter.
     */
    HttpProxyCacheServer proxy;

    public HttpProxyCacheServer getProxy() {
        // Creates the proxy on the first call and returns the same instance after that.
        return proxy == null ? (proxy = newProxy()) : proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(mContext);
    }



    public newadap(Context mContext, ArrayList<App_Model> item_list) {
        this.mContext = mContext;
        this.item_list = item_list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_adop_lay, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            try {
                App_Model item = item_list.get(position);

                // The video id field is used as the source URL that the proxy caches and plays
                // through.
                itemViewHolder.jzVideoPlayerStandard.setUp(proxy.getProxyUrl(item.getVideo_id()),1,item.getTitle());
                Glide.with(mContext).load(item.getThumbnail())
                    .into(itemViewHolder.jzVideoPlayerStandard.thumbImageView);



                // Button mapping sent to the listener: share gives (false, 1), whatsapp gives
                // (true, 2), comment gives (true, 3), down gives (true, 4). Only share sends false
                // for toWhatsapp.
                itemViewHolder.share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null) {
                            // position is fixed at bind time. If items move without a rebind, the
                            // listener receives the old index.
                            clickListener.share_viewOnClick(position, false, (byte) 1);
                        }
                    }
                });

                itemViewHolder.whatsapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null) {
                            clickListener.share_viewOnClick(position, true, (byte) 2);
                        }
                    }
                });

                itemViewHolder.comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null) {
                            clickListener.share_viewOnClick(position, true, (byte) 3);
                        }
                    }
                });

                itemViewHolder.down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener!=null) {
                            clickListener.share_viewOnClick(position, true, (byte) 4);
                        }
                    }
                });




            }catch (Exception e){
                // A failure here skips setting the remaining listeners for this row, and only the
                // stack trace is printed.
                e.printStackTrace();
            }
        }
    }
    @Override
    public int getItemCount() {
        return item_list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        ImageButton comment,share,down,whatsapp;
        JZVideoPlayerStandard jzVideoPlayerStandard;

        public ItemViewHolder(View view) {
            super(view);
            card_view = view.findViewById(R.id.card_view);

            whatsapp = view.findViewById(R.id.whatsapp);
            share = view.findViewById(R.id.share);
            down = view.findViewById(R.id.down);
            comment = view.findViewById(R.id.comment);
            jzVideoPlayerStandard = view.findViewById(R.id.thumbnail);
            // Forces the player's fullscreen button to show and pads the total-time text 20 px on
            // its right.
            jzVideoPlayerStandard.fullscreenButton.setVisibility(View.VISIBLE);
            jzVideoPlayerStandard.totalTimeTextView.setPadding(0,0,20,0);
            // Each holder constructor calls getProxy, so the shared proxy exists before any row is
            // bound.
            proxy = getProxy();
        }
    }

    // allows clicks events to be caught
    public void setClickListener(newadap.ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void share_viewOnClick(int position, boolean toWhatsapp,byte mode);
    }
}
