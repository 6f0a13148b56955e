/*
 * Shows the title bar, app name and version, and closes when the left title button is tapped.
 */
package com.netease.deals.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.deals.R;
import com.netease.deals.utils.CommonUtil;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		((TextView) findViewById(R.id.tv_netease_title)).setText("关于我们");
		// Only the left title button is wired, and its clicks reach onClick below; the version
		// line reads just "版本 " when the version name lookup fails.
		findViewById(R.id.tv_netease_left).setOnClickListener(this);
		findViewById(R.id.tv_netease_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_netease_app_name)).setText(R.string.app_name);
		((TextView) findViewById(R.id.tv_netease_version)).setText("版本 " + CommonUtil.getAppVersionName(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_netease_left) {
			finish();
			// The right_in/right_out pair is the closing counterpart of the left_in/left_out
			// transition MainActivity uses when opening pages, and it is called straight after
			// finish() so it applies to this exit.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
		}
	}
}
