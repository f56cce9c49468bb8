/*
 * Pages through picture URLs in a ViewPager, creating one inflated image view per page and loading
 * it with Glide. The page view itself serves as the key object, so isViewFromObject compares by
 * identity and destroyItem removes that same view. replaceAll swaps the URL list and notifies the
 * pager.
 */
package com.sellalio.property.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellalio.property.R;

import java.util.ArrayList;
import java.util.List;

public class PicLookAdapter extends PagerAdapter {
    /**
     * The empty default list is replaced by the constructor argument.
     */
    private List<String> pics = new ArrayList<>();
    private Context context;

    public PicLookAdapter(List<String> pics, Context context) {
        this.pics = pics;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without a parent, then added to the container by hand before being returned as
        // the page key.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pic_look, null);
        ImageView imageView = view.findViewById(R.id.item_im_look);
        Glide.with(context).load(pics.get(position)).into(imageView);
        container.addView(view);
        return view;
    }

    public void replaceAll(List<String> pics) {
        this.pics = pics;
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Matches because instantiateItem returns the very view it added.
        return view == object;
    }
}
