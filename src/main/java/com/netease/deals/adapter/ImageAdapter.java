/*
 * Supplies banner pages built from AdvertiseInfo entries; each page shows its entry's picture and
 * opens AdEventsActivity with that entry when tapped. getCount reports Integer.MAX_VALUE unless
 * there is exactly one entry. getView maps any position back onto the list with a modulo, so the
 * banner can keep scrolling without end.
 */
package com.netease.deals.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.netease.deals.DealsApplication;
import com.netease.deals.R;
import com.netease.deals.activity.AdEventsActivity;
import com.netease.deals.thrift.advertise.AdvertiseInfo;
import com.netease.deals.widget.LruImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc banner适配器
 */

public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;
    private List<AdvertiseInfo> advertiseInfos = new ArrayList<AdvertiseInfo>();
    /**
     * Replaces the held entries with a copy of the given list, so the caller's list is not kept.
     */
    public void setAdvertiseInfos(List<AdvertiseInfo> advertiseInfos) {
        this.advertiseInfos.clear();
        this.advertiseInfos.addAll(advertiseInfos);
    }

    public ImageAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                mQueue = DealsApplication.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(mQueue,new LruImageCache());
    }

    @Override
    public int getCount() {

        // With exactly one entry the count is 1, so a single banner does not repeat; with zero or
        // several entries the count is Integer.MAX_VALUE.
        return advertiseInfos.size()!=1?Integer.MAX_VALUE:1;
    }

    @Override
    public Object getItem(int position) {
        return advertiseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.image_item, null);
        }
        NetworkImageView imageView = (NetworkImageView) convertView.findViewById(R.id.imgView);
        imageView.setDefaultImageResId(R.mipmap.iv_netease_default_ad);
        imageView.setErrorImageResId(R.mipmap.iv_netease_default_ad);
        // Guards the modulo against division by zero: with no entries the item keeps only the
        // default ad image and gets no click listener. With three entries, position 7 maps to 7 %
        // 3 = 1, the second entry.
        if(advertiseInfos.size()>0){
            imageView.setImageUrl(advertiseInfos.get(position % advertiseInfos.size()).getAdvertisePic(), imageLoader);

            //为image添加点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,AdEventsActivity.class);
                    // Uses the same modulo as the image, so a tap opens the entry that was shown;
                    // the Context must be an Activity for the transition cast.
                    intent.putExtra("advertiseInfo", advertiseInfos.get(position%advertiseInfos.size()));
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
        }
        return convertView;
    }
}
