/*
 * Feeds a list of subjects. setDateSource copies the given SubjectInfo list into the adapter's own
 * list and asks the view to redraw, and getView fills a reused item with the subject's logo and
 * name. Tapping an item opens CategoryMerchandiseListActivity with the subject's id and name as
 * the subjectId and title extras. The image loader runs on the application's request queue with
 * its own cache. The Context must be an Activity because the click handler casts it to apply the
 * slide transition.
 */
package com.netease.deals.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.netease.deals.DealsApplication;
import com.netease.deals.R;
import com.netease.deals.activity.CategoryMerchandiseListActivity;
import com.netease.deals.thrift.subject.SubjectInfo;
import com.netease.deals.widget.LruImageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 分类页面适配器
 */
public class CategoryAdapter extends BaseAdapter{

    private Context mContext;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;
    private List<SubjectInfo> subjectInfos = new ArrayList<SubjectInfo>();

    public CategoryAdapter(Context context) {
        this.mContext = context;
        mQueue = DealsApplication.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(mQueue,new LruImageCache());
    }
    /**
     * Clears before copying, so an empty list shows nothing and the caller's list is not kept; a
     * null list throws from addAll after the clear.
     */
    public void setDateSource(List<SubjectInfo> subjectInfos){
        this.subjectInfos.clear();
        this.subjectInfos.addAll(subjectInfos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subjectInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return subjectInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot, not the subject.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold viewHolder;
        // Inflates and looks up the two child views only for a new item; a recycled item gets its
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_category_item, null);
            viewHolder = new ViewHold();
            viewHolder.niv_netease_category_img = (NetworkImageView) convertView.findViewById(R.id.niv_netease_category_img);
            viewHolder.tv_netease_category_name = (TextView) convertView.findViewById(R.id.tv_netease_category_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHold) convertView.getTag();
        }
        final SubjectInfo subjectInfo = subjectInfos.get(position);
        // Placeholder and error images are set before the URL, so while the logo loads the
        // recycled item shows the placeholder instead of the previous logo.
        viewHolder.niv_netease_category_img.setDefaultImageResId(R.mipmap.iv_netease_default_category);
        viewHolder.niv_netease_category_img.setErrorImageResId(R.mipmap.iv_netease_default_category);
        viewHolder.niv_netease_category_img.setImageUrl(subjectInfo.getSubjectLogo(),imageLoader);

        viewHolder.tv_netease_category_name.setText(subjectInfo.getSubjectName());
        // The listener is set on every bind so it captures this position's subjectInfo, not one
        // from an earlier use of the recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,CategoryMerchandiseListActivity.class);
                intent.putExtra("subjectId",subjectInfo.getSubjectId());
                intent.putExtra("title",subjectInfo.getSubjectName());
                mContext.startActivity(intent);
                ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        return convertView;
    }

    class ViewHold {
        NetworkImageView niv_netease_category_img;
        TextView tv_netease_category_name;
    }

}
