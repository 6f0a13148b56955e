/*
 * Opens an advertisement in the merchandise detail page by turning the "advertiseInfo" extra into
 * the "url" extra.
 */
package com.netease.deals.activity;

import android.os.Bundle;

import com.netease.deals.thrift.advertise.AdvertiseInfo;

/**
 * 广告页：点中的广告链接作为"url"交给详情页的网页视图打开
 */
public class AdEventsActivity extends MerchandiseDetailsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AdvertiseInfo advertiseInfo = (AdvertiseInfo) getIntent().getSerializableExtra("advertiseInfo");
		// This is done before super.onCreate so the inherited setup already finds the link in the
		// intent.
		getIntent().putExtra("url", advertiseInfo.getAdvertiseURL());
		super.onCreate(savedInstanceState);
	}
}
