/*
 * Binds a list of ProductInfo records to the rows of a merchandise list and opens a detail screen
 * when a row is tapped. setDateSource replaces the rows and loadMoreDataSource appends a page;
 * both refresh the list. setSortType picks which price label getView shows. getView reuses row
 * views through a ViewHolder stored as the view's tag, then sets price, discount, sale status,
 * service badges and images from the product at that position. Tapping a row whose product has not
 * started selling only plays two animations; any other status launches MerchandiseDetailsActivity
 * with the product and a merge-price flag.
 */
package com.netease.deals.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.netease.deals.DealsApplication;
import com.netease.deals.R;
import com.netease.deals.activity.MerchandiseDetailsActivity;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductStatus;
import com.netease.deals.thrift.service.ServiceEnum;
import com.netease.deals.utils.DateCompareUtils;
import com.netease.deals.utils.DateStyle;
import com.netease.deals.utils.DateUtil;
import com.netease.deals.widget.LruImageCache;

import java.util.ArrayList;
import java.util.List;

public class AllMerchandiseAdapter extends BaseAdapter {

    private Context mContext;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;
    /**
     * The adapter owns this list: the setters copy elements into it with addAll, so the caller's
     * list object is not kept.
     */
    private List<ProductInfo> productInfos = new ArrayList<>();
    /**
     * Only the value 2 selects the discount layout in getView; every other value, including the
     * default 0, gets the comprehensive layout.
     */
    private int sort_type = 0;
    /**
     * Loaded once in the constructor; all rows share these Animation instances when their click
     * handlers start them.
     */
    private Animation animation;
    private Animation tranAnimation;   // 状态文字移动的动画效果

    public AllMerchandiseAdapter(Context context){
        this.mContext = context;
        // Each adapter uses the app's one Volley request queue and builds its own in-memory image
        // cache, and all rows share the same queue and cache.
        mQueue = DealsApplication.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(mQueue,new LruImageCache());
        // Loading both animations here avoids reloading them on every click.
        animation= AnimationUtils.loadAnimation(mContext,R.anim.open_up);
        tranAnimation= AnimationUtils.loadAnimation(mContext,R.anim.translate);
    }

    @Override
    public int getCount() {
        return productInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return productInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the same product gets a different id after the data is
        // replaced or reordered.
        return position;
    }

    /**
     * 设置数据源
     *
     * @param productInfos
     */
    public void setDateSource(List<ProductInfo> productInfos) {
        // Clearing before adding makes this a replace, not an append; passing an empty list leaves
        // the adapter with zero rows.
        this.productInfos.clear();
        this.productInfos.addAll(productInfos);
        notifyDataSetChanged();
    }

    /**
     * 设置种类 0 综合排序 ; 2 按折扣排序;
     *
     * @param sort_type
     */
    public void setSortType(int sort_type) {
        // This does not call notifyDataSetChanged, so rows already on screen keep their old layout
        // until they are bound again or the data changes.
        this.sort_type = sort_type;
    }

    /**
     * 添加数据源
     *
     * @param productInfos
     */
    public void loadMoreDataSource(List<ProductInfo> productInfos) {
        // New items go after the existing ones, so positions of rows already shown stay the same
        // while paging.
        this.productInfos.addAll(productInfos);
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its child views looked up only once; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_merchandise_list_item, null);
            holder = new ViewHolder();
            holder.niv_netease_merchandise_img = (NetworkImageView) convertView.findViewById(R.id.niv_netease_merchandise_img);
            holder.tv_netease_merchandise_name = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_name);
            holder.tv_netease_merchandise_sf = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_sf);
            holder.tv_netease_merchandise_source = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_source);
            holder.tv_netease_merchandise_today_fh = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_today_fh);
            holder.tv_netease_merchandise_price = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_price);
            holder.tv_netease_status = (TextView) convertView.findViewById(R.id.tv_netease_status);
            holder.tv_netease_rmb_mark=(TextView)convertView.findViewById(R.id.tv_netease_rmb_mark);
            holder.ll_netease_status = (LinearLayout) convertView.findViewById(R.id.ll_netease_status);
            holder.rl_netease_item = (RelativeLayout) convertView.findViewById(R.id.rl_netease_item);
            holder.tv_netease_oldprice = (TextView) convertView.findViewById(R.id.tv_netease_oldprice);
            holder.tv_netease_zhekou = (TextView) convertView.findViewById(R.id.tv_netease_zhekou);
            holder.niv_netease_source_mark = (NetworkImageView) convertView.findViewById(R.id.niv_netease_source_mark);
            holder.iv_netease_merchandise_new_mark = (ImageView) convertView.findViewById(R.id.iv_netease_merchandise_new_mark);
            holder.tv_netease_merchandise_pxjj = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_pxjj);
            holder.tv_netease_merchandise_yhq = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_yhq);
            holder.tv_netease_merchandise_mobile = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_mobile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each view below is set on every branch of its check, so a recycled row never shows
        // values left from another product.
        final ProductInfo productInfo = productInfos.get(position);
        String price = productInfo.getExclusivePrice();
        holder.tv_netease_merchandise_price.setText(price);
        String oldprice = productInfo.getProductOriginalPrice();
        // When there is no original price the label is blanked instead of keeping a recycled row's
        // text.
        if (oldprice != null) {
            holder.tv_netease_oldprice.setText(mContext.getString(R.string.symbol) + productInfo.getProductOriginalPrice());
            holder.tv_netease_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.tv_netease_oldprice.setText("");
        }

        String zhekou = productInfo.getExclusiveDiscount();
        // A missing or empty discount, or one of 10 or more, shows 热卖; for example "8.5" parses to
        // 8.5 < 10 and shows 8.5折, while "10" shows 热卖.
        if (zhekou == null || "".equals(zhekou)) {
            holder.tv_netease_zhekou.setText("热卖");
        } else if (Double.parseDouble(zhekou) < 10) {
            holder.tv_netease_zhekou.setText(zhekou + "折");
        } else {
            holder.tv_netease_zhekou.setText("热卖");
        }

        // Only one of the two labels is visible at a time: discount for sort type 2, the
        // struck-through original price otherwise.
        if (sort_type == 2) {  // 折扣排序
            holder.tv_netease_zhekou.setVisibility(View.VISIBLE);
            holder.tv_netease_oldprice.setVisibility(View.GONE);
        } else {   // 综合排序
            holder.tv_netease_zhekou.setVisibility(View.GONE);
            holder.tv_netease_oldprice.setVisibility(View.VISIBLE);
        }

        // Not-started products get the unnormal price color and the unstart status bar; selling
        // hides the bar; sold-out shows it with 已抢光 on the nothing background.
        if (productInfo.getProductStatus() == ProductStatus.NOT_STARTED) {  // 商品未开售
            holder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));
            holder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));
            holder.ll_netease_status.setBackgroundColor(mContext.getResources().getColor(R.color.netease_merchandise_bottom_unstart_bg_color));
            holder.ll_netease_status.setVisibility(View.VISIBLE);
            holder.tv_netease_status.setVisibility(View.VISIBLE);
            // The promotion start string is parsed to a date and formatted as hour and minute,
            // giving text such as 今日10:00开卖.
            holder.tv_netease_status.setText("今日" + DateUtil.DateToString(DateUtil.StringToDate(productInfo.getPromotionStart()), DateStyle.HH_MM1) + "开卖");
        } else if (productInfo.getProductStatus() == ProductStatus.SELLING) { // 商品未售罄
            holder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            holder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            holder.ll_netease_status.setVisibility(View.GONE);
            holder.tv_netease_status.setVisibility(View.GONE);
        } else if (productInfo.getProductStatus() == ProductStatus.STOCK_OUT) {  // 商品售罄
            holder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            holder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            holder.ll_netease_status.setBackgroundColor(mContext.getResources().getColor(R.color.netease_merchandise_bottom_nothing_bg_color));
            holder.ll_netease_status.setVisibility(View.VISIBLE);
            holder.tv_netease_status.setText("已抢光");
            holder.tv_netease_status.setVisibility(View.VISIBLE);
        }

        // Each badge is shown only when its service id is in this list, so the list must not be
        // null.
        List<Integer> serviceIdList = productInfo.getServiceIds();
        if (serviceIdList.contains(ServiceEnum.SF_EXPRESS_EXEMPTION_POSTAGE.getValue())) {
            holder.tv_netease_merchandise_sf.setVisibility(View.VISIBLE);
        } else {
            holder.tv_netease_merchandise_sf.setVisibility(View.GONE);
        }

        if (serviceIdList.contains(ServiceEnum.DELIVERY_TODAY.getValue())) {
            holder.tv_netease_merchandise_today_fh.setVisibility(View.VISIBLE);
        } else {
            holder.tv_netease_merchandise_today_fh.setVisibility(View.GONE);
        }

        // The source logo is requested only when the site and its logo URL are both present and
        // non-empty. Otherwise a recycled row's old logo is cleared.
        if (productInfo.getSite() != null && productInfo.getSite().getSiteLogo() != null && !"".equals(productInfo.getSite().getSiteLogo())) {
            holder.niv_netease_source_mark.setImageUrl(productInfo.getSite().getSiteLogo(), imageLoader);
        } else {
            holder.niv_netease_source_mark.setImageUrl(null, imageLoader);
        }
        String promotionStart = productInfo.getPromotionStart();  // 开卖时间
        // The new-product mark depends only on whether the promotion start falls on today.
        if (DateCompareUtils.dateIsToday(promotionStart)) {
            holder.iv_netease_merchandise_new_mark.setVisibility(View.VISIBLE);
        } else {
            holder.iv_netease_merchandise_new_mark.setVisibility(View.GONE);
        }

        // The merge-price flag is kept in a local so the click handler can pass it to the detail
        // screen.
        boolean pxgj = false;
        if (serviceIdList.contains(ServiceEnum.MERGE_PRICE_AFTER_BOOKING.getValue())) {
            pxgj = true;
            holder.tv_netease_merchandise_pxjj.setVisibility(View.VISIBLE);
        } else {
            holder.tv_netease_merchandise_pxjj.setVisibility(View.GONE);
        }

        if (serviceIdList.contains(ServiceEnum.DISCOUNT_COUPON.getValue())) {
            holder.tv_netease_merchandise_yhq.setVisibility(View.VISIBLE);
        } else {
            holder.tv_netease_merchandise_yhq.setVisibility(View.GONE);
        }

        if (serviceIdList.contains(ServiceEnum.MOBILE_EXCLUSIVE_PRICE.getValue())) {
            holder.tv_netease_merchandise_mobile.setVisibility(View.VISIBLE);
        } else {
            holder.tv_netease_merchandise_mobile.setVisibility(View.GONE);
        }

        // The same placeholder is used while loading and on error, so a failed load looks like a
        // product with no image yet.
        holder.niv_netease_merchandise_img.setDefaultImageResId(R.mipmap.iv_netease_default_product);
        holder.niv_netease_merchandise_img.setErrorImageResId(R.mipmap.iv_netease_default_product);
        holder.niv_netease_merchandise_img.setImageUrl(productInfo.getProductMidImg(), imageLoader);
        holder.tv_netease_merchandise_name.setText(productInfo.getProductName());

         // Final copies let the anonymous listener capture this row's flag and holder.
         final boolean finalPxgj=pxgj;
        final ViewHolder finalHolder = holder;
        // The listener is replaced on every bind, so after recycling it always refers to the
        // product now at this position.
        holder.rl_netease_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read when the row is tapped, not when it was bound.
                if(productInfo.getProductStatus()== ProductStatus.NOT_STARTED){   // 购买动画效果
                    finalHolder.ll_netease_status.startAnimation(animation);
                    finalHolder.tv_netease_status.startAnimation(tranAnimation);
                }else{        // 直接进入到详情页面
                    // The cast on the transition call below needs the adapter to have been built
                    // with an Activity context.
                    Intent detailsIntent = new Intent(mContext,MerchandiseDetailsActivity.class);
                    detailsIntent.putExtra("productInfo",productInfo);
                    detailsIntent.putExtra("pxgj", finalPxgj);
                    mContext.startActivity(detailsIntent);
                    ((Activity)mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private class ViewHolder {
        NetworkImageView niv_netease_merchandise_img;
        TextView tv_netease_merchandise_name;
        TextView tv_netease_merchandise_price;
        TextView tv_netease_status;
        TextView tv_netease_merchandise_source;
        TextView tv_netease_merchandise_sf;
        TextView tv_netease_merchandise_today_fh;
        TextView tv_netease_merchandise_mobile;
        TextView tv_netease_oldprice;  // 原价
        TextView tv_netease_zhekou;  //折扣
        TextView tv_netease_rmb_mark;
        LinearLayout ll_netease_status;
        RelativeLayout rl_netease_item;
        NetworkImageView niv_netease_source_mark;
        ImageView iv_netease_merchandise_new_mark;
        TextView tv_netease_merchandise_pxjj;
        TextView tv_netease_merchandise_yhq;
    }
}
