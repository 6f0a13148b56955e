/*
 * Binds a list of ProductInfo deals to recycled list rows and fills each row's price, status
 * banner, service badges, logos and product image. Items arrive through setDateSource, which
 * replaces the list and forgets animated positions, or through loadMoreDataSource, which appends
 * to it. Both call notifyDataSetChanged so the list asks getView again. getView reuses each row's
 * ViewHolder and sets every view that depends on the item, because a recycled row still shows the
 * previous item's values. Tapping a row either plays the not-started banner animation or opens the
 * details screen for that item.
 */
package com.netease.deals.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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

public class MerchandiseAdapter extends BaseAdapter {

    /**
     * Backing list read by getCount, getItem and getView. It belongs to the adapter and is
     * refilled by copying elements, so later changes to a caller's list do not reach it.
     */
    private List<ProductInfo> productInfos = new ArrayList<ProductInfo>();
    /**
     * Positions of rows tapped while their item had not started. getView does not clear animations
     * for these positions, and only setDateSource empties the list. Each tap adds the position
     * again, so it can appear more than once, which does not change the result of contains.
     */
    private List<Integer> animationList = new ArrayList<Integer>();

    private ImageLoader imageLoader;
    private RequestQueue mQueue;
    private Context mContext;

    /**
     * Both animations are loaded once in the constructor and reused by the click handler of every
     * row.
     */
    private Animation animation;
    private Animation tranAnimation;

    /**
     * The context must be an Activity, because the click handler casts it to Activity to set the
     * screen transition after starting the details screen.
     */
    public MerchandiseAdapter(Context context) {
        mContext = context;

        // Each adapter uses the app's one Volley queue. Images are held in memory through
        // LruImageCache.
        mQueue = DealsApplication.getInstance().getRequestQueue();
        imageLoader = new ImageLoader(mQueue, new LruImageCache());

        animation = AnimationUtils.loadAnimation(mContext, R.anim.open_up);
        tranAnimation = AnimationUtils.loadAnimation(mContext, R.anim.translate);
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
        // The id is just the position, so the same id refers to a different product after
        // setDateSource replaces the items.
        return position;
    }

    /**
     * Animated positions are cleared because each position now refers to a different product. An
     * empty list leaves the adapter with zero rows.
     */
    public void setDateSource(List<ProductInfo> productInfos) {
        this.productInfos.clear();
        this.productInfos.addAll(productInfos);

        animationList.clear();

        notifyDataSetChanged();
    }

    /**
     * New items go after the existing ones, so rows already shown keep their positions and the
     * recorded animated positions still match them.
     */
    public void loadMoreDataSource(List<ProductInfo> productInfos) {
        this.productInfos.addAll(productInfos);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated, and its child views are looked up once and kept in a ViewHolder
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_merchandise_item, null);
            viewHolder = new ViewHolder();

            viewHolder.niv_netease_merchandise_img = (NetworkImageView) convertView.findViewById(R.id.niv_netease_merchandise_img);
            viewHolder.tv_netease_merchandise_name = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_name);
            viewHolder.tv_netease_merchandise_sf = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_sf);
            viewHolder.tv_netease_merchandise_source = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_source);
            viewHolder.tv_netease_merchandise_today_fh = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_today_fh);
            viewHolder.tv_netease_merchandise_pxjj = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_pxjj);
            viewHolder.tv_netease_merchandise_yhq = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_yhq);
            viewHolder.tv_netease_merchandise_mobile = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_mobile);
            viewHolder.tv_netease_merchandise_price = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_price);
            viewHolder.tv_netease_status = (TextView) convertView.findViewById(R.id.tv_netease_status);
            viewHolder.tv_netease_rmb_mark = (TextView) convertView.findViewById(R.id.tv_netease_rmb_mark);
            viewHolder.ll_netease_status = convertView.findViewById(R.id.ll_netease_status);
            viewHolder.niv_netease_source_mark = (NetworkImageView) convertView.findViewById(R.id.niv_netease_source_mark);
            viewHolder.iv_netease_merchandise_new_mark = (ImageView) convertView.findViewById(R.id.iv_netease_merchandise_new_mark);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still be running a banner animation started for another position.
        // Clearing it here keeps that animation off an item that was not tapped, while tapped
        // positions keep theirs.
        if (!animationList.contains(position)) {
            viewHolder.tv_netease_status.clearAnimation();
            viewHolder.ll_netease_status.clearAnimation();
        }

        final ProductInfo productInfo = productInfos.get(position);

        String price = productInfo.getExclusivePrice();
        viewHolder.tv_netease_merchandise_price.setText(price);

        // Each of the three statuses sets the price colour and the banner explicitly, because the
        // row may be recycled from an item with another status. Not started shows a banner with
        // the start time, selling hides the banner, and stock out shows a sold-out banner.
        if (productInfo.getProductStatus() == ProductStatus.NOT_STARTED) {
            viewHolder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));
            viewHolder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));

            viewHolder.ll_netease_status.setBackgroundColor(mContext.getResources().getColor(R.color.netease_merchandise_bottom_unstart_bg_color));
            viewHolder.ll_netease_status.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_status.setVisibility(View.VISIBLE);

            // The promotion start string is parsed to a Date, reformatted with the HH_MM1 style
            // and placed between the fixed words of the banner text.
            viewHolder.tv_netease_status.setText("今日" + DateUtil.DateToString(DateUtil.StringToDate(productInfo.getPromotionStart()), DateStyle.HH_MM1) + "开卖");
        } else if (productInfo.getProductStatus() == ProductStatus.SELLING) {
            viewHolder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            viewHolder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));

            viewHolder.ll_netease_status.setVisibility(View.GONE);
            viewHolder.tv_netease_status.setVisibility(View.GONE);
        } else if (productInfo.getProductStatus() == ProductStatus.STOCK_OUT) {
            viewHolder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            viewHolder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));

            viewHolder.ll_netease_status.setBackgroundColor(mContext.getResources().getColor(R.color.netease_merchandise_bottom_nothing_bg_color));
            viewHolder.ll_netease_status.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_status.setText("已抢光");
            viewHolder.tv_netease_status.setVisibility(View.VISIBLE);
        }

        // Each badge below is shown when the item's service id list contains the matching
        // ServiceEnum value and hidden otherwise. The list is used without a null check.
        List<Integer> serviceIdList = productInfo.getServiceIds();
        if (serviceIdList.contains(ServiceEnum.SF_EXPRESS_EXEMPTION_POSTAGE.getValue())) {
            viewHolder.tv_netease_merchandise_sf.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_netease_merchandise_sf.setVisibility(View.GONE);
        }

        if (serviceIdList.contains(ServiceEnum.DELIVERY_TODAY.getValue())) {
            viewHolder.tv_netease_merchandise_today_fh.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_netease_merchandise_today_fh.setVisibility(View.GONE);
        }

        // The source logo is requested only for a non-null, non-empty URL. Otherwise a recycled
        // row's old logo is cleared.
        if (productInfo.getSite() != null && productInfo.getSite().getSiteLogo() != null && !"".equals(productInfo.getSite().getSiteLogo())) {
            viewHolder.niv_netease_source_mark.setImageUrl(productInfo.getSite().getSiteLogo(), imageLoader);
        } else {
            viewHolder.niv_netease_source_mark.setImageUrl(null, imageLoader);
        }

        // The new mark is shown only when DateCompareUtils.dateIsToday reports that the promotion
        // start falls on the current day.
        String promotionStart = productInfo.getPromotionStart();
        if (DateCompareUtils.dateIsToday(promotionStart)) {
            viewHolder.iv_netease_merchandise_new_mark.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_netease_merchandise_new_mark.setVisibility(View.GONE);
        }

        // Declared final so that the click listener can pass the merge-price flag to the details
        // screen as the pxgj extra.
        final boolean pxgj;
        if (serviceIdList.contains(ServiceEnum.MERGE_PRICE_AFTER_BOOKING.getValue())) {
            pxgj = true;
            viewHolder.tv_netease_merchandise_pxjj.setVisibility(View.VISIBLE);
        } else {
            pxgj = false;
            viewHolder.tv_netease_merchandise_pxjj.setVisibility(View.GONE);
        }

        if (serviceIdList.contains(ServiceEnum.DISCOUNT_COUPON.getValue())) {
            viewHolder.tv_netease_merchandise_yhq.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_netease_merchandise_yhq.setVisibility(View.GONE);
        }

        if (serviceIdList.contains(ServiceEnum.MOBILE_EXCLUSIVE_PRICE.getValue())) {
            viewHolder.tv_netease_merchandise_mobile.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_netease_merchandise_mobile.setVisibility(View.GONE);
        }

        // The default and error images are set before the URL, so a recycled row shows the
        // placeholder while loading or after a failure instead of the previous product's picture.
        viewHolder.niv_netease_merchandise_img.setDefaultImageResId(R.mipmap.iv_netease_default_product);
        viewHolder.niv_netease_merchandise_img.setErrorImageResId(R.mipmap.iv_netease_default_product);
        viewHolder.niv_netease_merchandise_img.setImageUrl(productInfo.getProductMidImg(), imageLoader);
        viewHolder.tv_netease_merchandise_name.setText(productInfo.getProductName());

        // The listener is replaced on every bind, so it always acts on the item and holder of the
        // position being bound.
        final ViewHolder holder = viewHolder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A not-started item does not open. Its position is recorded so later binds keep
                // the animation, and then the banner and its text play their animations. Any other
                // status opens the details screen with the ProductInfo and the pxgj flag as
                // extras, which requires ProductInfo to be Serializable or Parcelable.
                if (productInfo.getProductStatus() == ProductStatus.NOT_STARTED) {
                    animationList.add(position);
                    holder.ll_netease_status.startAnimation(animation);
                    holder.tv_netease_status.startAnimation(tranAnimation);
                } else {
                    Intent intent = new Intent(mContext, MerchandiseDetailsActivity.class);
                    intent.putExtra("productInfo", productInfo);
                    intent.putExtra("pxgj", pxgj);

                    mContext.startActivity(intent);

                    ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the child views looked up for one row. One instance is stored as the tag of each
     * inflated row and read back when that row is recycled.
     */
    private class ViewHolder {
        NetworkImageView niv_netease_merchandise_img;

        TextView tv_netease_merchandise_name;
        TextView tv_netease_merchandise_sf;

        TextView tv_netease_merchandise_source;
        TextView tv_netease_merchandise_today_fh;
        TextView tv_netease_merchandise_pxjj;
        TextView tv_netease_merchandise_yhq;
        TextView tv_netease_merchandise_mobile;
        TextView tv_netease_merchandise_price;
        TextView tv_netease_status;
        TextView tv_netease_rmb_mark;

        View ll_netease_status;
        ImageView iv_netease_merchandise_new_mark;

        NetworkImageView niv_netease_source_mark;
    }
}
