/*
 * Shows a pull-to-refresh list of popular-sale products, plus a share menu. On start it checks the
 * network and either shows the no-network stub or shows a loading animation and queries
 * NetWorkUtils. The reply comes back through onSuccess, onFailed or onConnectFailed, routed by
 * request code, and swaps the visible ViewStub (loading, no data, connect fail) for the list or a
 * retry view. The title-bar share button logs a point, takes share content from the cache or asks
 * the server for it, then opens a bottom popup. The popup's buttons feed the same onClick, which
 * sends to Weibo through the inherited weiBoAuth, sends to WeChat chat or moments, or copies text.
 */
package com.netease.deals.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.deals.R;
import com.netease.deals.adapter.BrandExpAdapter;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.thrift.product.PopularSaleCondition;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductInfoListResult;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.user.measure.ActiveTypeDetail;
import com.netease.deals.thrift.user.measure.UserActiveType;
import com.netease.deals.thrift.version.Platform;
import com.netease.deals.thrift.version.ShareCondition;
import com.netease.deals.thrift.version.ShareResult;
import com.netease.deals.thrift.version.ShareType;
import com.netease.deals.utils.CommonUtil;
import com.netease.deals.utils.DataUtils;
import com.netease.deals.utils.DateUtil;
import com.netease.deals.utils.NetCheckUtil;

import java.util.Date;
import java.util.List;

public class BrandExpActivity extends SinaAuthorActivity{
	/**
	 * The two request codes let the shared callbacks tell a product-list reply from a
	 * share-content reply.
	 */
	private static final int REQUEST_BRAND_EXP = 100;
	private static final int REQUEST_SHARE_CONTENT = 101;
	private PullToRefreshListView lv_netease_merchandise_list;
	private BrandExpAdapter brandExpAdapter;
	private ImageView iv_netease_page_loading;
	private TextView tv_netease_title, tv_netease_left, tv_netease_right;
	private LinearLayout ll_netease_connect_fail, ll_netease_no_net;
	private ViewStub vs_netease_no_data, vs_netease_connect_fail,vs_netease_no_net, vs_netease_loading;
	/**
	 * Set from the cache or from a REQUEST_SHARE_CONTENT reply; every popup share action reads it.
	 */
	private ShareResult shareResult;
	private PopupWindow popupWindow;
	/**
	 * Installed package names, captured each time the popup opens; the WeChat actions check it for
	 * "com.tencent.mm".
	 */
	private List<String> localAppList;
	/**
	 * Mid-size image of the first product from the last non-empty list load, used as the WeChat
	 * share image; it stays null until such a load.
	 */
	private String shareImageUrl;
	
	/**
	 * A message with what == 0 starts the same refresh as a pull-down; other values are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				pullToRefresh();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_exp_list);
		initView();
		// initView must come first because the query touches the list and the ViewStubs it looks
		// up.
		queryProductInfoByPopularSaleList();
	}

	
	private void initView() {
		tv_netease_title = (TextView) findViewById(R.id.tv_netease_title);
		tv_netease_title.setText("品牌爆款");
		tv_netease_left = (TextView) findViewById(R.id.tv_netease_left);
		tv_netease_right = (TextView) findViewById(R.id.tv_netease_right);
		tv_netease_left.setOnClickListener(this);
		tv_netease_right.setOnClickListener(this);	
		
		lv_netease_merchandise_list=(PullToRefreshListView) findViewById(R.id.lv_netease_merchandise_list);
		brandExpAdapter=new BrandExpAdapter(this);
		lv_netease_merchandise_list.setAdapter(brandExpAdapter);
		
		// Only pull-down reloads the list; pull-up is left empty, so no paging happens.
		lv_netease_merchandise_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullToRefresh();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		
		// ViewStubs inflate on their first setVisibility(VISIBLE). That is why views inside them,
		// such as ll_netease_no_net, are looked up only after being shown.
		vs_netease_no_net=(ViewStub) findViewById(R.id.vs_netease_no_net);
		vs_netease_no_data=(ViewStub) findViewById(R.id.vs_netease_no_data);
		vs_netease_loading=(ViewStub) findViewById(R.id.vs_netease_loading);
		vs_netease_connect_fail=(ViewStub) findViewById(R.id.vs_netease_connect_fail);
		
	}
	
	
	private void getShareResult(ShareCondition shareCondition) {
		NetWorkUtils.queryShareInfoByType(shareCondition, REQUEST_SHARE_CONTENT, this);
	}

	
	private void queryProductInfoByPopularSaleList() {
		// Offline, the list is replaced by the no-network stub, whose click retries. Online, the
		// loading stub animates until a callback hides it.
		if (!NetCheckUtil.checkNetWork(BrandExpActivity.this)) {
			lv_netease_merchandise_list.setVisibility(View.GONE);
			vs_netease_no_net.setVisibility(View.VISIBLE);
			ll_netease_no_net=(LinearLayout) findViewById(R.id.ll_netease_no_net);
			ll_netease_no_net.setOnClickListener(this);
		}else {
			vs_netease_loading.setVisibility(View.VISIBLE);
			iv_netease_page_loading=(ImageView) findViewById(R.id.iv_netease_page_loading);
			CommonUtil.startPageAnimation(BrandExpActivity.this, iv_netease_page_loading);
			NetWorkUtils.queryProductInfoByPopularSaleList(new PopularSaleCondition(),REQUEST_BRAND_EXP, this);
			}
	}
	
	
	private void pullToRefresh() {
		// Offline, FinishRefresh closes the pull header after about a second and a toast is shown.
		// Online, the header is closed in whichever callback answers.
		if (!NetCheckUtil.checkNetWork(BrandExpActivity.this)) {
			new FinishRefresh().execute();
			CommonUtil.showToast("网络异常,请检查你的网络配置",Toast.LENGTH_SHORT);
		} else {
			NetWorkUtils.queryProductInfoByPopularSaleList(new PopularSaleCondition(),REQUEST_BRAND_EXP, this);
		}
	}
	
	
	/**
	 * Sleeps one second off the UI thread, then completes the refresh on it. An interrupt only
	 * cuts the wait short.
	 */
	private class FinishRefresh extends
			AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			lv_netease_merchandise_list.onRefreshComplete();
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_netease_left:
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		//右上角分享
		case R.id.tv_netease_right:
			// Logs the share tap as TOPIC/SHARE with active id 101 and the current time; through
			// savePointLog this can set off a batch upload.
			savePointLog(UserActiveType.TOPIC.getValue(),ActiveTypeDetail.SHARE.getValue(), 101,DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			//获取本地存储的ShareResult
			shareResult =(ShareResult) cache.getAsObject("CACHE_POPULAR_PAGE_SHARE_CONTENT");
			if (shareResult!=null) {
				showAppShareWindow();
			}else {
				if (!NetCheckUtil.checkNetWork(BrandExpActivity.this)) {
					CommonUtil.showToast(getResources().getString(R.string.no_network_tips),Toast.LENGTH_SHORT);
				}else {
					ShareCondition shareCondition = new ShareCondition();
					shareCondition.setShareType(ShareType.POPULAR_PAGE);
					shareCondition.setPlatform(Platform.ANDROID);
					getShareResult(shareCondition);
				}
			}
			break;
		//异常界面点击重试
		case R.id.ll_netease_connect_fail:
			// Retry hides the failure stub and reruns the full load, which checks the network
			// again and shows loading.
			vs_netease_connect_fail.setVisibility(View.GONE);
			queryProductInfoByPopularSaleList();
			break;
		//异常界面点击重试
		case R.id.ll_netease_no_net:
			// Retry from the no-network view acts only if the network is now up; otherwise the tap
			// changes nothing.
			if (NetCheckUtil.checkNetWork(BrandExpActivity.this)) {
				vs_netease_no_net.setVisibility(View.GONE);
				vs_netease_loading.setVisibility(View.VISIBLE);
				iv_netease_page_loading=(ImageView) findViewById(R.id.iv_netease_page_loading);
				CommonUtil.startPageAnimation(BrandExpActivity.this, iv_netease_page_loading);
				NetWorkUtils.queryProductInfoByPopularSaleList(new PopularSaleCondition(),REQUEST_BRAND_EXP, this);
			}
			break;
			
			
			/*--------------分享界面上点击事件-------------*/
		//新浪分享
		case R.id.tv_netease_sina_share:
			if (!NetCheckUtil.checkNetWork(BrandExpActivity.this)) {
				CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
			}else {
				// The text is placed in the inherited weiboShareContent before weiBoAuth, which
				// then uses it.
				weiboShareContent=shareResult.getShareContent();
				weiBoAuth();
				popupWindow.dismiss();
			}
			break;
		//微信
		case R.id.tv_netease_weixin_share:
			if (!NetCheckUtil.checkNetWork(BrandExpActivity.this)) {
				CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
			}else {
				// WeChat sharing needs the package captured when the popup opened; this case
				// passes 0 as the third argument, and the moments case below passes 1.
				if (!localAppList.contains("com.tencent.mm")) {
					CommonUtil.showToast("请安装微信后再试!", Toast.LENGTH_SHORT);
				}else {
					shareAppToWeix(shareResult.getShareContent(), shareResult.getUrl(), 0, "01",shareImageUrl);
					popupWindow.dismiss();
				}
			}
			break;
		//朋友圈
		case R.id.tv_netease_friend_share:
			if (!NetCheckUtil.checkNetWork(BrandExpActivity.this)) {
				CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
			}else {
				if (!localAppList.contains("com.tencent.mm")) {
					CommonUtil.showToast("请安装微信后再试!", Toast.LENGTH_SHORT);
				}else {
					shareAppToWeix(shareResult.getShareContent(), shareResult.getUrl(), 1, "01",shareImageUrl);
					popupWindow.dismiss();
				}
			}
			break;
		//复制链接	
		case R.id.tv_netease_copylink:
			// Copies the share text, not shareResult.getUrl(), and leaves the popup open.
			ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			cmb.setText(shareResult.getShareContent());
			CommonUtil.showToast("已复制到剪切板", Toast.LENGTH_SHORT);
			break;	
		case R.id.bt_netease_cancel:
			popupWindow.dismiss();
			break;
		}	
	}

	
	/**
	 * Loading is stopped and the list shown first; a null or empty product list then swaps the
	 * list for the no-data stub.
	 */
	private void updateBrandExpList(ProductInfoListResult products) {
		List<ProductInfo> infos=products.getInfos();
		CommonUtil.stopPageAnimation(BrandExpActivity.this, iv_netease_page_loading);
		vs_netease_loading.setVisibility(View.GONE);
		lv_netease_merchandise_list.setVisibility(View.VISIBLE);
		if (infos!=null && infos.size()>0) {
			shareImageUrl=infos.get(0).getProductMidImg();
			brandExpAdapter.setDateSource(infos);
		}else {
			lv_netease_merchandise_list.setVisibility(View.GONE);
			vs_netease_no_data.setVisibility(View.VISIBLE);
		} 
	}
	
	
	@Override
	public void onSuccess(Object result,int requestCode) {
		super.onSuccess(result, requestCode);
		// The pull header is closed for every reply, whatever the request code, since a pull-down
		// may be waiting on it.
		lv_netease_merchandise_list.onRefreshComplete();
		switch (requestCode) {
		case REQUEST_BRAND_EXP:
			updateBrandExpList((ProductInfoListResult)result);
			break;
		case REQUEST_SHARE_CONTENT:
			shareResult=(ShareResult)result;
			showAppShareWindow();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onFailed(FailDesc failDesc,int requestCode) {
		super.onFailed(failDesc, requestCode);
		lv_netease_merchandise_list.onRefreshComplete();
		switch (requestCode) {
		case REQUEST_BRAND_EXP:
			faildExec();
			break;
		case REQUEST_SHARE_CONTENT:
			// A failed share request only shows the server's description; the list view is left as
			// it was.
			CommonUtil.showToast(failDesc.getDesc(), Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onConnectFailed(int requestCode) {
		super.onConnectFailed(requestCode);
		lv_netease_merchandise_list.onRefreshComplete();
		// Only a list request switches to the failure view; a share request that cannot connect
		// shows nothing.
		switch (requestCode) {
		case REQUEST_BRAND_EXP:
			faildExec();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the connect-fail stub in place of loading and the list, and wires its retry view to
	 * onClick.
	 */
	private void faildExec(){
		vs_netease_loading.setVisibility(View.GONE);
		lv_netease_merchandise_list.setVisibility(View.GONE);
		vs_netease_connect_fail.setVisibility(View.VISIBLE);
		ll_netease_connect_fail=(LinearLayout) findViewById(R.id.ll_netease_connect_fail);
		ll_netease_connect_fail.setOnClickListener(this);
	}
	
	
	private void showAppShareWindow() {
		// The window is dimmed to 0.8 alpha while the popup is open, and the dismiss listener
		// restores it to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);
		localAppList = DataUtils.getAppPackageNameList();
		View view = View.inflate(this, R.layout.pop_app_shared, null);
		popupWindow = new PopupWindow();
		popupWindow.setContentView(view);
		popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOutsideTouchable(true);
		// An empty background drawable is set so the popup can be closed by an outside touch, as
		// PopupWindow requires.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		// Every popup button routes to this activity's onClick, which tells them apart by view id.
		TextView tv_netease_yixin_share = (TextView) view.findViewById(R.id.tv_netease_yixin_share);
		tv_netease_yixin_share.setOnClickListener(this);
		TextView tv_netease_sina_share = (TextView) view.findViewById(R.id.tv_netease_sina_share);
		tv_netease_sina_share.setOnClickListener(this);
		TextView tv_netease_weixin_share = (TextView) view.findViewById(R.id.tv_netease_weixin_share);
		tv_netease_weixin_share.setOnClickListener(this);
		TextView tv_netease_friend_share = (TextView) view.findViewById(R.id.tv_netease_friend_share);
		tv_netease_friend_share.setOnClickListener(this);
		TextView tv_netease_copylink = (TextView) view.findViewById(R.id.tv_netease_copylink);
		tv_netease_copylink.setOnClickListener(this);
		view.findViewById(R.id.bt_netease_cancel).setOnClickListener(this);
	}

}
