/*
 * Binds a list of ProductInfo into rows of a sale-reminder list, showing price, name, images,
 * service badges and one of three states picked from the product status. A product waiting to
 * start shows a start countdown and the remind button, a selling product shows an end countdown
 * and the go button, and an ended one shows its start time as text. Three id lists record the
 * status each product was last bound with, and the clock listeners check them before redrawing a
 * row when a countdown ends. Data enters through setDateSource. Go opens the details screen, and
 * remind cancels the product's alarm, drops the product and reports to the callback.
 */
package com.netease.deals.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.netease.deals.utils.AlarmManagerUtils;
import com.netease.deals.utils.DateStyle;
import com.netease.deals.utils.DateUtil;
import com.netease.deals.widget.CustomDigitalClock;
import com.netease.deals.widget.DrawableCenterTextView;
import com.netease.deals.widget.LruImageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SaleRemindAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, resolve colors and start the details screen; the go click casts it to
     * Activity, so it must be an Activity for that click to work.
     */
    private Context mContext;
    private RequestQueue mQueue;
    private ImageLoader imageLoader;
    private WonderfulPreviewListAdapter.AdapterCallBack adapterCallBack;

    /**
     * Each adapter uses the app's one Volley request queue and builds an image loader backed by
     * LruImageCache. The callback gets code 0 when a reminder is removed, and code 1 when that
     * removal leaves the list empty.
     */
    public SaleRemindAdapter(Context context, WonderfulPreviewListAdapter.AdapterCallBack adapterCallBack) {
        mContext = context;
        mQueue = DealsApplication.getInstance().getRequestQueue();
        // One loader serves both the product image and the site logo of every row this adapter
        // binds.
        imageLoader = new ImageLoader(mQueue, new LruImageCache());
        this.adapterCallBack = adapterCallBack;
    }

    /**
     * The adapter's own list: setDateSource refills it, the remind click removes from it, and
     * getCount, getItem and getView read it.
     */
    private List<ProductInfo> productInfos = new ArrayList<ProductInfo>();

    /**
     * Clears and then copies the elements, so later changes to the caller's list don't reach the
     * adapter until this is called again; a null argument throws NullPointerException from addAll.
     * notifyDataSetChanged makes the list view rebind its visible rows.
     */
    public void setDateSource(List<ProductInfo> productInfos) {
        this.productInfos.clear();
        this.productInfos.addAll(productInfos);
        notifyDataSetChanged();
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
        // Ids are positions, so once an earlier item is removed, every later item's id drops by
        // one.
        return position;
    }

    /**
     * Each id sits in the list of the status it was last bound with. A bind first takes the id out
     * of all three lists, so a refreshed status replaces the old one.
     */
    private List<Integer> jkmList = new ArrayList<Integer>();
    private List<Integer> jcsList = new ArrayList<Integer>();
    private List<Integer> yjsList = new ArrayList<Integer>();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated only when there is no view to recycle; the findViewById lookups run
        // once here and are kept in the ViewHolder stored as the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,R.layout.activity_sale_remind_list_item, null);
            viewHolder.niv_netease_merchandise_img = (NetworkImageView) convertView.findViewById(R.id.niv_netease_merchandise_img);
            viewHolder.tv_netease_merchandise_name = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_name);
            viewHolder.tv_netease_merchandise_sf = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_sf);
            viewHolder.tv_netease_merchandise_today_fh = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_today_fh);
            viewHolder.tv_netease_merchandise_source = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_source);
            viewHolder.tv_netease_merchandise_price = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_price);
            viewHolder.tv_netease_rmb_mark = (TextView) convertView.findViewById(R.id.tv_netease_rmb_mark);
            viewHolder.ll_netease_countdown = (LinearLayout) convertView.findViewById(R.id.ll_netease_countdown);
            viewHolder.tv_netease_saletime = (TextView) convertView.findViewById(R.id.tv_netease_saletime);
            viewHolder.tv_netease_remind = (DrawableCenterTextView) convertView.findViewById(R.id.tv_netease_remind);
            viewHolder.tv_netease_goto = (TextView) convertView.findViewById(R.id.tv_netease_goto);
            viewHolder.tv_netease_end = (TextView) convertView.findViewById(R.id.tv_netease_end);
            viewHolder.tv_netease_text = (TextView) convertView.findViewById(R.id.tv_netease_text);
            viewHolder.tv_netease_endtime = (CustomDigitalClock) convertView.findViewById(R.id.tv_netease_endtime);
            viewHolder.tv_netease_begintime = (CustomDigitalClock) convertView.findViewById(R.id.tv_netease_begintime);
            viewHolder.niv_netease_source_mark = (NetworkImageView) convertView.findViewById(R.id.niv_netease_source_mark);
            viewHolder.tv_netease_merchandise_pxjj = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_pxjj);
            viewHolder.tv_netease_merchandise_yhq = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_yhq);
            viewHolder.tv_netease_merchandise_mobile = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_mobile);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row still carries the visibility, text, colors and listeners of the
            // product it showed before, so each setting below has to be written again for the
            // current product.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The anonymous listeners below can only capture final locals, which is why holder,
        // productInfo and endTime are held in final variables.
        final ViewHolder holder = viewHolder;
        final ProductInfo productInfo = productInfos.get(position);
        String price = productInfo.getExclusivePrice();
        viewHolder.tv_netease_merchandise_price.setText(price);

        final String endTime = productInfo.getPromotionEnd();
        // A status outside these four values adds nothing, so none of the three state branches
        // below runs, and the row keeps whatever state the recycled view last had.
        List<Integer> productId = Collections.singletonList(productInfo.getProductId());
        // removeAll with a one-element list drops every copy of the id and matches by value.
        // Example: product 42 bound as NOT_STARTED gives jkmList [42]; bound again as SELLING, it
        // leaves jkmList and jcsList becomes [42].
        jkmList.removeAll(productId);
        jcsList.removeAll(productId);
        yjsList.removeAll(productId);
        if (productInfo.getProductStatus() == ProductStatus.NOT_STARTED) {
            jkmList.add(productInfo.getProductId());
        } else if (productInfo.getProductStatus() == ProductStatus.SELLING) {
            jcsList.add(productInfo.getProductId());
        } else if (productInfo.getProductStatus() == ProductStatus.SOLD_OUT || productInfo.getProductStatus() == ProductStatus.STOCK_OUT) {
            yjsList.add(productInfo.getProductId());
        }

        // An id is in one list at most, the one of its current status.
        if (jkmList.contains(productInfo.getProductId())) {
            // Not-started rows use the unnormal price color, run the start clock toward
            // promotionStart, hide the end clock and go button, and show the remind button.
            viewHolder.tv_netease_merchandise_price.setTextColor(
                    mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));
            viewHolder.tv_netease_rmb_mark.setTextColor(
                    mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));
            viewHolder.ll_netease_countdown.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_goto.setVisibility(View.GONE);
            viewHolder.tv_netease_saletime.setVisibility(View.GONE);
            viewHolder.tv_netease_end.setVisibility(View.GONE);
            viewHolder.tv_netease_remind.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_text.setText("距开卖 : ");
            viewHolder.tv_netease_begintime.setEndTime(DateUtil.StringToDate(productInfo.getPromotionStart()).getTime());
            viewHolder.tv_netease_begintime.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_endtime.setVisibility(View.GONE);
        } else if (jcsList.contains(productInfo.getProductId())) {
            viewHolder.tv_netease_merchandise_price.setTextColor(
                    mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            viewHolder.tv_netease_rmb_mark.setTextColor(
                    mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            viewHolder.ll_netease_countdown.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_goto.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_saletime.setVisibility(View.GONE);
            viewHolder.tv_netease_end.setVisibility(View.GONE);
            viewHolder.tv_netease_remind.setVisibility(View.GONE);
            viewHolder.tv_netease_text.setText("距结束 : ");
            viewHolder.tv_netease_endtime.setEndTime(DateUtil.StringToDate(endTime).getTime());
            viewHolder.tv_netease_endtime.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_begintime.setVisibility(View.GONE);
        } else if (yjsList.contains(productInfo.getProductId())) {
            viewHolder.tv_netease_merchandise_price.setTextColor(
                    mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            viewHolder.tv_netease_rmb_mark.setTextColor(
                    mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
            // Sold-out and stock-out rows hide the countdown container and both buttons, and
            // instead show the end label plus the promotion start formatted with MM_DD_HH_MM_CN1
            // and a fixed suffix.
            viewHolder.ll_netease_countdown.setVisibility(View.GONE);
            viewHolder.tv_netease_goto.setVisibility(View.GONE);
            viewHolder.tv_netease_saletime.setText(DateUtil.DateToString(DateUtil.StringToDate(productInfo.getPromotionStart()),
                    DateStyle.MM_DD_HH_MM_CN1) + "开卖");
            viewHolder.tv_netease_saletime.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_end.setVisibility(View.VISIBLE);
            viewHolder.tv_netease_remind.setVisibility(View.GONE);
        }
        // Becomes true only when the service ids include MERGE_PRICE_AFTER_BOOKING; it is later
        // sent to the details screen as the "pxgj" extra.
        boolean pxgj = false;

        // The service id list must be non-null, or the contains calls throw NullPointerException.
        // Every badge below is set to VISIBLE or GONE in both branches, so a recycled row never
        // keeps a badge from its earlier product.
        List<Integer> serviceIdList = productInfo.getServiceIds();
        if(serviceIdList.contains(ServiceEnum.SF_EXPRESS_EXEMPTION_POSTAGE.getValue())){
            viewHolder.tv_netease_merchandise_sf.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_netease_merchandise_sf.setVisibility(View.GONE);
        }
        if(serviceIdList.contains(ServiceEnum.DELIVERY_TODAY.getValue())){
            viewHolder.tv_netease_merchandise_today_fh.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tv_netease_merchandise_today_fh.setVisibility(View.GONE);
        }

        // The source logo is only set when the site and its logo are non-null and non-empty.
        // Otherwise the view's previous image is cleared.
        if (productInfo.getSite()!=null && productInfo.getSite().getSiteLogo() != null && !"".equals(productInfo.getSite().getSiteLogo())) {
            viewHolder.niv_netease_source_mark.setImageUrl(productInfo.getSite().getSiteLogo(), imageLoader);
        } else {
            viewHolder.niv_netease_source_mark.setImageUrl(null, imageLoader);
        }

        // Besides showing its badge, this service is the one that sets pxgj.
        if (serviceIdList.contains(ServiceEnum.MERGE_PRICE_AFTER_BOOKING.getValue())) {
            viewHolder.tv_netease_merchandise_pxjj.setVisibility(View.VISIBLE);
            pxgj = true;
        } else {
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

        // When the pre-sale countdown ends, switch the item to the selling state
        viewHolder.tv_netease_begintime.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void remainFiveMinutes() {

            }

            @Override
            public void timeEnd() {
                // A recycled row's start clock may still run for the product it showed before.
                if (!jkmList.contains(productInfo.getProductId())) {
                    return;
                }
                holder.ll_netease_countdown.setVisibility(View.VISIBLE);
                holder.tv_netease_goto.setVisibility(View.VISIBLE);
                holder.tv_netease_saletime.setVisibility(View.GONE);
                holder.tv_netease_end.setVisibility(View.GONE);
                holder.tv_netease_remind.setVisibility(View.GONE);
                holder.tv_netease_text.setText("距结束 : ");
                holder.tv_netease_endtime.setEndTime(DateUtil.StringToDate(endTime).getTime());
                holder.tv_netease_endtime.setVisibility(View.VISIBLE);
                holder.tv_netease_begintime.setVisibility(View.GONE);
            }
        });

        // When the selling countdown ends, switch the item to the ended state
        viewHolder.tv_netease_endtime.setClockListener(new CustomDigitalClock.ClockListener() {
            @Override
            public void remainFiveMinutes() {
            }

            @Override
            public void timeEnd() {
                holder.ll_netease_countdown.setVisibility(View.GONE);
                holder.tv_netease_goto.setVisibility(View.GONE);
                holder.tv_netease_saletime.setText(DateUtil.DateToString(DateUtil.StringToDate(productInfo.getPromotionStart()),
                        DateStyle.MM_DD_HH_MM_CN1) + "开卖");
                holder.tv_netease_saletime.setVisibility(View.VISIBLE);
                holder.tv_netease_end.setVisibility(View.VISIBLE);
                holder.tv_netease_remind.setVisibility(View.GONE);
            }
        });
        // The default and error images are set before the URL, so the placeholder shows while
        // loading and stays if the load fails.
        viewHolder.niv_netease_merchandise_img.setDefaultImageResId(R.mipmap.iv_netease_default_product);
        viewHolder.niv_netease_merchandise_img.setErrorImageResId(R.mipmap.iv_netease_default_product);
        viewHolder.niv_netease_merchandise_img.setImageUrl(productInfo.getProductMidImg(), imageLoader);
        viewHolder.tv_netease_merchandise_name.setText(productInfo.getProductName());

        // A final copy of pxgj, which the click listener below can capture.
        final boolean finalPxgj = pxgj;
        viewHolder.tv_netease_goto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen gets the whole ProductInfo under "productInfo" and the flag
                // under "pxgj"; overridePendingTransition then sets the slide animation for this
                // switch.
                Intent intent = new Intent(mContext, MerchandiseDetailsActivity.class);
                intent.putExtra("productInfo", productInfo);
                intent.putExtra("pxgj", finalPxgj);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });


        viewHolder.tv_netease_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: the alarm keyed by product id is cancelled, the item is removed
                // so the row disappears on notifyDataSetChanged, and only then is the callback
                // told with code 0. remove(Object) finds the item by ProductInfo.equals.
                AlarmManagerUtils.cancelAlarmManager(mContext, productInfo.getProductId());
                productInfos.remove(productInfo);
                notifyDataSetChanged();
                adapterCallBack.callBack(0, productInfo.getProductId());
                // The size check runs after the removal, so removing the last remaining item makes
                // the callback receive 0 and then 1.
                if (productInfos.size() == 0) {
                    adapterCallBack.callBack(1, productInfo.getProductId());
                }
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, found once at inflation, so rebinding a recycled row needs no further
     * lookups.
     */
    class ViewHolder {
        NetworkImageView niv_netease_merchandise_img;
        TextView tv_netease_merchandise_name;
        TextView tv_netease_merchandise_sf; //顺丰包邮
        TextView tv_netease_merchandise_today_fh; //当日发货
        TextView tv_netease_merchandise_source;
        TextView tv_netease_merchandise_price;
        TextView tv_netease_rmb_mark;   //￥
        LinearLayout ll_netease_countdown;
        TextView tv_netease_saletime;
        DrawableCenterTextView tv_netease_remind;
        TextView tv_netease_goto;
        TextView tv_netease_end;
        TextView tv_netease_text;
        CustomDigitalClock tv_netease_endtime;
        CustomDigitalClock tv_netease_begintime;
        NetworkImageView niv_netease_source_mark;
        TextView tv_netease_merchandise_pxjj;
        TextView tv_netease_merchandise_yhq;    //优惠券
        TextView tv_netease_merchandise_mobile; //手机专享价
    }
}
