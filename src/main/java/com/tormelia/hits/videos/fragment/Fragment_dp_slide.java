/*
 * Shows a full-screen pager over images handed in through the arguments. onCreateView reads the
 * "images" list once, and the anonymous adapter builds one ImageView per page from it, so the
 * arguments must hold that list and the "position" int before the dialog is shown.
 */
package com.tormelia.hits.videos.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tormelia.hits.videos.R;
import com.tormelia.hits.videos.model.App_Model;
import com.tormelia.hits.videos.util.FullScreenDialog;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Image viewer: swipes through the images (argument images, each image's address in thumbnail),
 * starting at argument position.
 */
public class Fragment_dp_slide extends FullScreenDialog {

    public static Fragment_dp_slide newInstance() {
        return new Fragment_dp_slide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dp_slide, container, false);
        final ArrayList<App_Model> images = (ArrayList<App_Model>) getArguments().getSerializable("images");
        ViewPager pager = v.findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One page per image; an empty list gives a pager with no pages.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pagerView, int position) {
                ImageView image = new ImageView(getActivity());
                // Glide shows the placeholder until the image at the thumbnail address has loaded.
                Glide.with(getActivity()).load(images.get(position).getThumbnail()).placeholder(R.drawable.lot).into(image);
                pagerView.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pagerView, int position, @NonNull Object object) {
                // Pages the pager no longer keeps are removed here, so only the live pages stay
                // attached.
                pagerView.removeView((View) object);
            }
        });
        // Set after the adapter so the pager has pages to move to.
        pager.setCurrentItem(getArguments().getInt("position"));
        return v;
    }
}
