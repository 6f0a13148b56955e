/*
 * Binds a list of ProductInfo records to list rows that show image, name, price, sale start time,
 * service badges, site logo and a reminder button. Callers fill the rows with setDateSource or
 * extend them with loadMoreDataSource, and pass the IDs of products that already have reminders
 * through setMerchandiseIds. getView reuses rows through a ViewHolder stored as the view tag, and
 * sets every row element again from the product so a recycled row does not keep the previous
 * product's state. Tapping the reminder button passes the state before the tap to AdapterCallBack,
 * flips the button, updates merchandiseIds, and schedules or cancels an alarm through
 * AlarmManagerUtils.
 */
package com.netease.deals.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.netease.deals.DealsApplication;
import com.netease.deals.R;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductStatus;
import com.netease.deals.thrift.service.ServiceEnum;
import com.netease.deals.utils.AlarmManagerUtils;
import com.netease.deals.utils.DateStyle;
import com.netease.deals.utils.DateUtil;
import com.netease.deals.widget.DrawableCenterTextView;
import com.netease.deals.widget.LruImageCache;

import java.util.ArrayList;
import java.util.List;

public class WonderfulPreviewListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The adapter keeps its own list and copies the caller's elements into it, so getCount and
	 * getView read only this list.
	 */
	private List<ProductInfo> productInfos = new ArrayList<>();
	/**
	 * Product IDs whose reminder is set. getView reads it to draw each button, and the click
	 * listener adds and removes IDs as the user toggles.
	 */
	private List<Integer> merchandiseIds = new ArrayList<>();
	private RequestQueue mQueue;
	private ImageLoader imageLoader;
	/**
	 * Called on every reminder tap, before the row and the alarm change.
	 */
	private AdapterCallBack adapterCallBack;
	
	public WonderfulPreviewListAdapter(Context context, AdapterCallBack adapterCallBack) {
		super();
		this.mContext = context;
		// Each adapter uses the app's one request queue and creates its own image cache, used for
		// both product images and site logos.
		mQueue = DealsApplication.getInstance().getRequestQueue();
		imageLoader = new ImageLoader(mQueue, new LruImageCache());
		this.adapterCallBack = adapterCallBack;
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
		// The ID is the row position, so the same product gets a different ID once the list is
		// replaced or reordered.
		return position;
	}
	
	/**
	 * The old rows are cleared before the new ones are added, so passing null throws only after
	 * the list has already been emptied.
	 */
	public void setDateSource(List<ProductInfo> productInfos){
		this.productInfos.clear();
		this.productInfos.addAll(productInfos);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends without checking for products that are already present, so a repeated product shows
	 * as a second row.
	 */
	public void loadMoreDataSource(List<ProductInfo> productInfos){
		this.productInfos.addAll(productInfos);
		notifyDataSetChanged();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so rows already drawn keep their old button state until
	 * they are bound again. Calling it before setDateSource lets that refresh pick up the IDs.
	 */
	public void setMerchandiseIds(List<Integer> merchandiseIds){
		this.merchandiseIds.clear();
		this.merchandiseIds.addAll(merchandiseIds);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Runs only when there is no row to recycle. The row is inflated without a parent, and
			// every child view is looked up once and cached in the holder.
			convertView = View.inflate(mContext, R.layout.activity_wonderful_preview_item, null);
			viewHolder = new ViewHolder();
			viewHolder.niv_netease_merchandise_img = (NetworkImageView) convertView.findViewById(R.id.niv_netease_merchandise_img);
			viewHolder.tv_netease_merchandise_name = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_name);
			viewHolder.tv_netease_merchandise_sf = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_sf);
			viewHolder.tv_netease_merchandise_source = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_source);
			viewHolder.tv_netease_merchandise_today_fh = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_today_fh);
			viewHolder.tv_netease_merchandise_price = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_price);
			viewHolder.tv_netease_status = (TextView) convertView.findViewById(R.id.tv_netease_status);
			viewHolder.tv_netease_rmb_mark = (TextView) convertView.findViewById(R.id.tv_netease_rmb_mark);
			viewHolder.ll_netease_status = convertView.findViewById(R.id.ll_netease_status);
			viewHolder.tv_netease_sale_time = (TextView) convertView.findViewById(R.id.tv_netease_sale_time);
			viewHolder.tv_netease_remind = (DrawableCenterTextView) convertView.findViewById(R.id.tv_netease_remind);
			viewHolder.niv_netease_source_mark = (NetworkImageView) convertView.findViewById(R.id.niv_netease_source_mark);
			viewHolder.tv_netease_merchandise_pxjj = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_pxjj);
			viewHolder.tv_netease_merchandise_yhq = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_yhq);
			viewHolder.tv_netease_merchandise_mobile = (TextView) convertView.findViewById(R.id.tv_netease_merchandise_mobile);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		final ProductInfo productInfo = productInfos.get(position);
		String price = productInfo.getExclusivePrice();
		viewHolder.tv_netease_merchandise_price.setText(price);
		// Each of the three statuses sets the price colour and the status bar's visibility. A
		// status outside these three leaves both as the recycled row had them.
		if (productInfo.getProductStatus() == ProductStatus.NOT_STARTED) {
			viewHolder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));
			viewHolder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_unnormal));
			viewHolder.ll_netease_status.setBackgroundColor(mContext.getResources().getColor(R.color.netease_merchandise_bottom_nothing_bg_color));
			viewHolder.ll_netease_status.setVisibility(View.GONE);
			viewHolder.tv_netease_status.setVisibility(View.GONE);
		} else if (productInfo.getProductStatus() == ProductStatus.SELLING) {
			viewHolder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
			viewHolder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
			viewHolder.ll_netease_status.setVisibility(View.GONE);
			viewHolder.tv_netease_status.setVisibility(View.GONE);
		} else if (productInfo.getProductStatus() == ProductStatus.STOCK_OUT) {
			// Out of stock keeps the normal price colour but shows the status bar over the row.
			viewHolder.tv_netease_merchandise_price.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
			viewHolder.tv_netease_rmb_mark.setTextColor(mContext.getResources().getColor(R.color.netease_merchandise_pice_text_color_normal));
			viewHolder.ll_netease_status.setBackgroundColor(mContext.getResources().getColor(R.color.netease_merchandise_bottom_nothing_bg_color));
			viewHolder.ll_netease_status.setVisibility(View.VISIBLE);
			viewHolder.tv_netease_status.setVisibility(View.VISIBLE);
		}
		// The list must be non-null. Each badge is shown only if its service value is in the list;
		// for example, a list holding only the SF value shows the SF badge and hides the other
		// four.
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
		// The logo is set only when the site and its logo URL are non-null and non-empty;
		// otherwise the recycled row's old logo is cleared.
		if (productInfo.getSite() != null && productInfo.getSite().getSiteLogo() != null && !"".equals(productInfo.getSite().getSiteLogo())) {
			viewHolder.niv_netease_source_mark.setImageUrl(productInfo.getSite().getSiteLogo(), imageLoader);
		} else {
			viewHolder.niv_netease_source_mark.setImageUrl(null, imageLoader);
		}
		if (serviceIdList.contains(ServiceEnum.MERGE_PRICE_AFTER_BOOKING.getValue())) {
			viewHolder.tv_netease_merchandise_pxjj.setVisibility(View.VISIBLE);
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
		// The default and error images are set on every bind, so the placeholder shows while the
		// image loads and stays if the request fails.
		viewHolder.niv_netease_merchandise_img.setDefaultImageResId(R.mipmap.iv_netease_default_product);
		viewHolder.niv_netease_merchandise_img.setErrorImageResId(R.mipmap.iv_netease_default_product);
		viewHolder.niv_netease_merchandise_img.setImageUrl(productInfo.getProductMidImg(), imageLoader);
		viewHolder.tv_netease_merchandise_name.setText(productInfo.getProductName());
		// The promotion start string is parsed to a Date, reformatted in the MM_DD_HH_MM_CN1
		// style, and followed by the Chinese text for going on sale.
		viewHolder.tv_netease_sale_time.setText(DateUtil.DateToString(DateUtil.StringToDate(productInfo.getPromotionStart()), DateStyle.MM_DD_HH_MM_CN1) + "开卖");
		// The button state comes from merchandiseIds on every bind, because a recycled button
		// still carries the previous row's tag and text.
		if (merchandiseIds.contains(productInfo.getProductId())) {
			changeRemindState(viewHolder.tv_netease_remind, 1);
		} else {
			changeRemindState(viewHolder.tv_netease_remind, 0);
		}
		
		// The anonymous listener below can only capture a final variable, so the holder is copied
		// into one.
		final ViewHolder holder = viewHolder;
		viewHolder.tv_netease_remind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read from the tag when the user taps, not when the row is bound, so
				// repeated taps alternate correctly.
				int state = (int)holder.tv_netease_remind.getTag();
				// The callback gets the state from before the tap. Here 0 means a reminder is
				// being set and 1 means one is being cancelled.
				adapterCallBack.callBack(state, productInfo.getProductId());
				if (state == 0) {
					changeRemindState(holder.tv_netease_remind, 1);
					// Example: product 42 with tag 0 sends callBack(0, 42), the button changes to
					// cancel, 42 is added, and an alarm is scheduled for its promotion start.
					merchandiseIds.add(productInfo.getProductId());
					AlarmManagerUtils.addAlarmManager(mContext, productInfo.getProductId(), productInfo.getPromotionStart());
				} else if (state == 1) {
					changeRemindState(holder.tv_netease_remind, 0);
					// Integer.valueOf selects remove(Object). A plain int would call remove(int
					// index) and remove by position instead of by ID.
					merchandiseIds.remove(Integer.valueOf(productInfo.getProductId()));
					AlarmManagerUtils.cancelAlarmManager(mContext, productInfo.getProductId());
				}
			}
		});
		return convertView;
	}
	
	// The view's tag records the state: 0 = no reminder set, 1 = reminder set
	private void changeRemindState(final DrawableCenterTextView tv_netease_remind, final int state){
		if (state == 0) {
			tv_netease_remind.setTag(0);
			tv_netease_remind.setText("设置提醒");
			tv_netease_remind.setTextColor(mContext.getResources().getColor(R.color.netease_white_color));
			tv_netease_remind.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_set_remind_btn));
			Drawable drawable= mContext.getResources().getDrawable(R.mipmap.iv_netease_clock_white);
			// setCompoundDrawables draws using the drawable's bounds, so without setting them to
			// its natural size the clock icon would not appear.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tv_netease_remind.setCompoundDrawables(drawable, null, null, null);
		} else if (state == 1) {
			tv_netease_remind.setTag(1);
			tv_netease_remind.setText("取消提醒");
			tv_netease_remind.setTextColor(mContext.getResources().getColor(R.color.netease_main_text_color));
			tv_netease_remind.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_cancel_remind_btn));
			Drawable drawable= mContext.getResources().getDrawable(R.mipmap.iv_netease_clock_grey);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			tv_netease_remind.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Holds the child views looked up when a row is inflated, so getView does not call
	 * findViewById again on recycled rows.
	 */
	private class ViewHolder{
		NetworkImageView niv_netease_merchandise_img;
		TextView tv_netease_merchandise_name;
		TextView tv_netease_merchandise_sf;
		TextView tv_netease_merchandise_source;
		TextView tv_netease_merchandise_today_fh;
		TextView tv_netease_merchandise_price;
		TextView tv_netease_status;
		TextView tv_netease_rmb_mark;
		View ll_netease_status;
		TextView tv_netease_sale_time;
		DrawableCenterTextView tv_netease_remind;
		NetworkImageView niv_netease_source_mark;
		TextView tv_netease_merchandise_pxjj;
		TextView tv_netease_merchandise_yhq;
		TextView tv_netease_merchandise_mobile;
	}
	
	/**
	 * Implemented by the screen that owns the list, which receives the pre-tap state and the
	 * product ID for each reminder tap.
	 */
	public interface AdapterCallBack{
		public void callBack(int state, int productId);
	}
}
