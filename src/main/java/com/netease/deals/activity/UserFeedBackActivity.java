/*
 * Sends the text typed into the feedback box to the server and reports the outcome with a toast. A
 * success closes the page with the back transition. A server refusal shows the server's own
 * description, and a connection failure shows the no-network text; in both cases the page stays
 * open so the text can be sent again.
 */
package com.netease.deals.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.deals.R;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.thrift.feedback.FeedbackRequest;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.utils.CommonUtil;

/**
 * 意见反馈页面
 */
public class UserFeedBackActivity extends BaseActivity {
	/**
	 * This is the only request the page makes, so the callbacks do not check the code.
	 */
	private static final int REQUEST_USER_FEEDBACK = 100;
	private EditText et_netease_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		((TextView) findViewById(R.id.tv_netease_title)).setText("意见反馈");
		findViewById(R.id.tv_netease_left).setOnClickListener(this);
		findViewById(R.id.tv_netease_right).setVisibility(View.GONE);
		et_netease_feedback = (EditText) findViewById(R.id.et_netease_feedback);
		findViewById(R.id.bt_netease_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_netease_send:
			// The server refuses empty feedback, and its reason arrives through onFailed.
			FeedbackRequest request = new FeedbackRequest();
			// The text is sent exactly as typed, without trimming.
			request.setContent(et_netease_feedback.getText().toString());
			NetWorkUtils.userFeedbackRequest(request, REQUEST_USER_FEEDBACK, this);
			break;
		case R.id.tv_netease_left:
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		}
	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		super.onSuccess(result, requestCode);
		CommonUtil.showToast("提交成功,感谢您的反馈!", Toast.LENGTH_SHORT);
		finish();
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	@Override
	public void onFailed(FailDesc failDesc, int requestCode) {
		// As in the other callbacks, the base handler runs before the toast.
		super.onFailed(failDesc, requestCode);
		CommonUtil.showToast(failDesc.getDesc(), Toast.LENGTH_SHORT);
	}

	@Override
	public void onConnectFailed(int requestCode) {
		super.onConnectFailed(requestCode);
		CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
	}
}
