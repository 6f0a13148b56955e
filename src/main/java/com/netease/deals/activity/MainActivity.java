/*
 * Home screen: on create it wires six navigation entries, asks the server for home-page
 * advertisements and the daily selection, and reports a device activation. Results come back
 * through onSuccess, where the request code picks the handler; the advert list feeds the banner
 * gallery, and the selection feeds the list and merchandiseIdList. That id list is handed to
 * AllMerchandiseActivity when "more" is tapped, so it is still empty if the tap comes before the
 * selection arrives. Pressing back logs an exit event before the normal back handling runs.
 */
package com.netease.deals.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.deals.R;
import com.netease.deals.adapter.ImageAdapter;
import com.netease.deals.adapter.MerchandiseAdapter;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.net.UserMeasureUpload;
import com.netease.deals.thrift.advertise.AdPositionType;
import com.netease.deals.thrift.advertise.AdvertisePositionCondition;
import com.netease.deals.thrift.advertise.AdvertisePositionInfoListResult;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductInfoListResult;
import com.netease.deals.thrift.product.TodaySelectionCondition;
import com.netease.deals.thrift.user.measure.APP;
import com.netease.deals.thrift.user.measure.ActiveAppRequest;
import com.netease.deals.thrift.user.measure.ActiveTypeDetail;
import com.netease.deals.thrift.user.measure.UserActiveType;
import com.netease.deals.utils.CommonUtil;
import com.netease.deals.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;

/**
 * 首页：广告banner、每日精选，以及其它页面的入口
 */
public class MainActivity extends BaseActivity {
	/**
	 * Request codes only tell the callbacks apart within this activity; REQUEST_ACTIVE_APP has no
	 * case in onSuccess and ends in the default branch.
	 */
	private static final int REQUEST_ADVERTISE_LIST = 100;
	private static final int REQUEST_TODAY_SELECTION = 101;
	private static final int REQUEST_ACTIVE_APP = 102;
	private ImageAdapter imageAdapter;
	private MerchandiseAdapter merchandiseAdapter;
	/**
	 * 每日精选的商品id，"更多商品"页面不再列出它们
	 */
	private ArrayList<Integer> merchandiseIdList = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		((TextView) findViewById(R.id.tv_netease_title)).setText(R.string.app_name);
		findViewById(R.id.tv_netease_left).setVisibility(View.GONE);
		findViewById(R.id.tv_netease_right).setVisibility(View.GONE);
		imageAdapter = new ImageAdapter(this);
		((Gallery) findViewById(R.id.gl_netease_banner)).setAdapter(imageAdapter);
		merchandiseAdapter = new MerchandiseAdapter(this);
		((ListView) findViewById(R.id.lv_netease_today_selection)).setAdapter(merchandiseAdapter);
		// Every entry here needs a matching case in onClick, or its tap falls into the default
		// branch and does nothing.
		int[] entries = {R.id.tv_netease_category, R.id.tv_netease_brand_sale, R.id.tv_netease_brand_exp,
				R.id.tv_netease_preview, R.id.tv_netease_setting, R.id.tv_netease_more};
		for (int entry : entries) {
			findViewById(entry).setOnClickListener(this);
		}

		AdvertisePositionCondition advertisePositionCondition = new AdvertisePositionCondition();
		advertisePositionCondition.setPositionType(AdPositionType.INDEX_PAGE);
		// The advert and selection requests are independent, and either may answer first.
		NetWorkUtils.queryAdvertiseInfoList(advertisePositionCondition, REQUEST_ADVERTISE_LIST, this);
		NetWorkUtils.queryProductInfoPaginationByTopic(new TodaySelectionCondition(), REQUEST_TODAY_SELECTION, this);

		// 设备激活统计
		ActiveAppRequest activeAppRequest = new ActiveAppRequest();
		// Activation carries the device id from getPhoneImei (IMEI, else ANDROID_ID, else ""), the
		// version code (0 if unknown) and the local time in the server's "yyyy-MM-dd HH:mm:ss"
		// form.
		activeAppRequest.setApp(APP.YIXUANYOUPIN);
		activeAppRequest.setPostId(CommonUtil.getPhoneImei(this));
		activeAppRequest.setVersionId(CommonUtil.getAppVersionCode(this));
		activeAppRequest.setActiveTime(DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
		UserMeasureUpload.addActiveAppRequest(activeAppRequest, REQUEST_ACTIVE_APP, this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_netease_category:
			intent = new Intent(this, CategoryActivity.class);
			break;
		case R.id.tv_netease_brand_sale:
			intent = new Intent(this, BrandSaleActivity.class);
			break;
		case R.id.tv_netease_brand_exp:
			intent = new Intent(this, BrandExpActivity.class);
			break;
		case R.id.tv_netease_preview:
			intent = new Intent(this, WonderfulPreviewActivity.class);
			break;
		case R.id.tv_netease_setting:
			intent = new Intent(this, SettingActivity.class);
			break;
		case R.id.tv_netease_more:
			intent = new Intent(this, AllMerchandiseActivity.class);
			// The ArrayList goes in as a Serializable extra and holds whatever ids the last
			// daily-selection response gave.
			intent.putExtra("merchandiseIdList", merchandiseIdList);
			break;
		// Unknown ids return early, so startActivity and the transition never run without a
		// target.
		default:
			return;
		}
		startActivity(intent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 退出应用时记录退出事件，BaseActivity随即上传所有未上传的点击日志
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			savePointLog(UserActiveType.SYSTEM.getValue(), ActiveTypeDetail.EXIT.getValue(), 0,
					DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
		}
		// Returning the base result keeps the usual back behaviour, so the activity still closes
		// after the exit is logged.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		// super runs first so the base class sees every result before the page-specific handling.
		super.onSuccess(result, requestCode);
		switch (requestCode) {
		case REQUEST_ADVERTISE_LIST:
			imageAdapter.setAdvertiseInfos(((AdvertisePositionInfoListResult) result).getAdvertiseInfos());
			imageAdapter.notifyDataSetChanged();
			break;
		case REQUEST_TODAY_SELECTION:
			// Cleared first so a second response replaces the ids instead of appending duplicates.
			merchandiseIdList.clear();
			for (ProductInfo productInfo : ((ProductInfoListResult) result).getInfos()) {
				merchandiseIdList.add(productInfo.getProductId());
			}
			merchandiseAdapter.setDateSource(((ProductInfoListResult) result).getInfos());
			break;
		default:
			break;
		}
	}
}
