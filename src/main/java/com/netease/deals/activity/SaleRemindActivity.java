/*
 * Shows the products the user asked to be reminded about when their sale starts. The list comes
 * either ready-made from the launching Intent or is rebuilt: product ids are read from the local
 * database on a background thread, and their details are then requested over the network, with the
 * answer arriving through onSuccess, onFailed or onConnectFailed. The screen switches between the
 * list and ViewStub panels for loading, no network, no data and connection failure. Clicking the
 * no-network or failure panel restarts the load. Once a server reply or Intent data has been
 * handled, reminder records whose sale time has passed are deleted in the background.
 */
package com.netease.deals.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.deals.R;
import com.netease.deals.adapter.SaleRemindAdapter;
import com.netease.deals.adapter.WonderfulPreviewListAdapter;
import com.netease.deals.db.DealsDBService;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductInfoListResult;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.user.measure.ActiveTypeDetail;
import com.netease.deals.thrift.user.measure.UserActiveType;
import com.netease.deals.utils.CommonUtil;
import com.netease.deals.utils.DateUtil;
import com.netease.deals.utils.NetCheckUtil;

import java.util.Date;
import java.util.List;

/**
 * 开卖提醒界面
 */
public class SaleRemindActivity extends BaseActivity {
	/**
	 * Request code that tags the product-detail request, so onSuccess can tell its reply from
	 * others.
	 */
	private static final int REQUEST_PRODUCT_LIST_BY_PRODUCTIDS = 104;// [PRODUCT.queryProductInfoListByProductIds
																		// 104]

	private TextView tv_netease_left;
	private TextView tv_netease_title;
	private TextView tv_netease_right;

	private LinearLayout ll_netease_merchandise_list;
	private ListView lv_netease_merchandise_list;

	private LinearLayout ll_netease_no_net;// 没有网络布局

	private ImageView iv_netease_page_loading;
	private ViewStub vs_netease_no_net;
	private ViewStub vs_netease_no_data;
	private ViewStub vs_netease_loading;
	private ViewStub vs_netease_connect_fail;

	private LinearLayout ll_netease_connect_fail;

	// adapter
	private SaleRemindAdapter saleRemindAdapter;

	// adapter内容回调处理
	WonderfulPreviewListAdapter.AdapterCallBack callBack = new WonderfulPreviewListAdapter.AdapterCallBack() {

		@Override
		public void callBack(int flag, int productId) {
			// Flag 0 logs an un-remind action for the given product. Flag 1 means the adapter has
			// become empty.
			if (flag == 0) {// 往后台打日志
				// The timestamp is formatted with the same pattern that deleteData uses for its
				// cutoff.
				savePointLog(UserActiveType.PRODUCT.getValue(), ActiveTypeDetail.UNWARN.getValue(), productId, DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			} else if (flag == 1) {// 没有数据
				// This empty case hides the whole list container, while the other empty paths hide
				// only the ListView.
				ll_netease_merchandise_list.setVisibility(View.GONE);
				vs_netease_no_data.setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.tv_netease_no_data)).setText("您还没有设置提醒的商品,快去逛逛吧!");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_remind_list);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		tv_netease_title = (TextView) findViewById(R.id.tv_netease_title);
		tv_netease_title.setText("开卖提醒");
		tv_netease_left = (TextView) findViewById(R.id.tv_netease_left);
		tv_netease_left.setOnClickListener(this);
		tv_netease_right = (TextView) findViewById(R.id.tv_netease_right);
		tv_netease_right.setVisibility(View.GONE);

		ll_netease_merchandise_list = (LinearLayout) findViewById(R.id.ll_netease_merchandise_list);
		lv_netease_merchandise_list = (ListView) findViewById(R.id.lv_netease_merchandise_list);

		// 设置一行ListView的header
		View headerView = new View(this);
		// getDimension returns a float and the cast truncates it, so 10.6 becomes 10. The footer
		// below uses getDimensionPixelSize, which would round 10.6 to 11.
		headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.netease_px_10)));
		lv_netease_merchandise_list.addHeaderView(headerView);

		saleRemindAdapter = new SaleRemindAdapter(SaleRemindActivity.this, callBack);
		lv_netease_merchandise_list.setAdapter(saleRemindAdapter);

		View footerView = new View(SaleRemindActivity.this);
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.netease_px_30)));
		lv_netease_merchandise_list.addFooterView(footerView);

		// 获取页面所有viewStub
		vs_netease_no_net = (ViewStub) findViewById(R.id.vs_netease_no_net);
		vs_netease_no_data = (ViewStub) findViewById(R.id.vs_netease_no_data);
		vs_netease_loading = (ViewStub) findViewById(R.id.vs_netease_loading);
		vs_netease_connect_fail = (ViewStub) findViewById(R.id.vs_netease_connect_fail);

		// A missing extra yields null. Both null and an empty list fall through to loading from
		// the database.
		List<ProductInfo> productInfos = (List<ProductInfo>) getIntent().getSerializableExtra("productInfoList");
		if (productInfos != null && productInfos.size() > 0) {
			saleRemindAdapter.setDateSource(productInfos);
			// On the Intent path the list is shown as passed in, and only the purge of expired
			// records runs.
			deleteData();
		} else {
			loadSaleRemind();
		}
	}

	// 监听viewStub
	@Override
	public void onClick(View v) {
		// Shared by the title's back button and by the panels inflated from ViewStubs. The panels'
		// listeners are attached only after their stubs are shown.
		switch (v.getId()) {
			case R.id.ll_netease_connect_fail:// 加载失败后刷新
				lv_netease_merchandise_list.setVisibility(View.VISIBLE);
				vs_netease_connect_fail.setVisibility(View.GONE);
				loadSaleRemind();
				break;
			case R.id.ll_netease_no_net:
				// If there is still no network, the click does nothing and the no-network panel
				// stays visible.
				if (NetCheckUtil.checkNetWork(SaleRemindActivity.this)) {// 监测网络 有网程序继续执行
					lv_netease_merchandise_list.setVisibility(View.VISIBLE);
					vs_netease_no_net.setVisibility(View.GONE);
					loadSaleRemind();
				}
				break;
			case R.id.tv_netease_left:
				finish();
				// Called right after finish so the exit uses these animations.
				overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 清除开卖时间小于当前时间的记录
	 */
	private void deleteData() {
		// Fire-and-forget: there is no onPostExecute, so the screen does not wait for or react to
		// the deletion.
		new AsyncTask<Void, Integer, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				DealsDBService dbUtil = new DealsDBService(SaleRemindActivity.this);
				dbUtil.deleteRecordBySaleTime(DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
				return null;
			}
		}.execute();
	}

	/**
	 * 加载所有的提醒
	 */
	private void loadSaleRemind() {
		new AsyncTask<Void, Integer, List<Integer>>() {

			@Override
			protected List<Integer> doInBackground(Void... params) {
				// 打开数据库
				DealsDBService dbUtil = new DealsDBService(SaleRemindActivity.this);
				// Returns the stored product ids. A null or empty result leads to the no-data
				// panel in onPostExecute.
				List<Integer> merchandiseIds = dbUtil.getRecords();
				return merchandiseIds;
			}

			@Override
			protected void onPostExecute(List<Integer> result) {
				super.onPostExecute(result);
				if (result != null && result.size() > 0) {
					// onPostExecute runs on the UI thread, so the view changes and the network
					// request below start from there.
					queryProductInfoListByProductIds(result);
				} else {
					lv_netease_merchandise_list.setVisibility(View.GONE);
					vs_netease_no_data.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tv_netease_no_data)).setText("您还没有设置提醒的商品,快去逛逛吧!");
				}
			}
		}.execute();
	}

	/**
	 * [PRODUCT.queryProductInfoListByProductIds 104]:请求商品详情
	 *
	 * @param productIds 一组productId
	 */
	private void queryProductInfoListByProductIds(List<Integer> productIds) {
		// Checked before any request. Without a network, the user must tap the panel to retry once
		// connectivity returns.
		if (!NetCheckUtil.checkNetWork(SaleRemindActivity.this)) {
			// 无网,隐藏内容布局
			lv_netease_merchandise_list.setVisibility(View.GONE);
			vs_netease_no_net.setVisibility(View.VISIBLE);
			// 获取ViewStub中设置的id 设置点击事件
			ll_netease_no_net = (LinearLayout) findViewById(R.id.ll_netease_no_net);
			ll_netease_no_net.setOnClickListener(this);
		} else {
			// 隐藏内容布局,展示ViewStub--加载动画
			lv_netease_merchandise_list.setVisibility(View.GONE);
			vs_netease_loading.setVisibility(View.VISIBLE);
			// Kept in a field so that handleMerchandiseList can stop this animation when the reply
			// arrives.
			iv_netease_page_loading = (ImageView) findViewById(R.id.iv_netease_page_loading);
			CommonUtil.startPageAnimation(SaleRemindActivity.this, iv_netease_page_loading);

			// 发送请求
			NetWorkUtils.queryProductInfoListByProductIds(productIds, REQUEST_PRODUCT_LIST_BY_PRODUCTIDS, SaleRemindActivity.this);
		}
	}

	@Override
	public void onSuccess(Object object, int requestCode) {
		super.onSuccess(object, requestCode);
		switch (requestCode) {
			case REQUEST_PRODUCT_LIST_BY_PRODUCTIDS:
				// Assumes the reply to request 104 is a ProductInfoListResult.
				ProductInfoListResult ret = (ProductInfoListResult) object;
				handleMerchandiseList(ret);
				break;
			default:
				break;
		}
	}

	/**
	 * 处理商品详情请求结果
	 *
	 * @param ret 商品列表结果
	 */
	private void handleMerchandiseList(ProductInfoListResult ret) {
		List<ProductInfo> productInfos = ret.getInfos();
		// The loading panel is cleared before either the list or the no-data panel is shown.
		CommonUtil.stopPageAnimation(SaleRemindActivity.this, iv_netease_page_loading);
		vs_netease_loading.setVisibility(View.GONE);// 隐藏加载viewStub
		lv_netease_merchandise_list.setVisibility(View.VISIBLE);

		if (productInfos != null && productInfos.size() > 0) {
			saleRemindAdapter.setDateSource(productInfos);
		} else { // 没有数据
			lv_netease_merchandise_list.setVisibility(View.GONE);
			vs_netease_no_data.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_netease_no_data)).setText("您还没有设置提醒的商品,快去逛逛吧!");
		}
		// The purge also runs when the server returned no products.
		deleteData();
	}

	@Override
	public void onFailed(FailDesc failDesc, int requestCode) {
		super.onFailed(failDesc, requestCode);
		// Both kinds of failure end in the same retry panel, whose click reloads everything
		// starting from the database.
		faildExec();
	}

	@Override
	public void onConnectFailed(int requestCode) {
		super.onConnectFailed(requestCode);
		faildExec();
	}

	/**
	 * 获取商品详情失败处理
	 */
	private void faildExec() {
		vs_netease_loading.setVisibility(View.GONE);
		lv_netease_merchandise_list.setVisibility(View.GONE);
		vs_netease_connect_fail.setVisibility(View.VISIBLE);
		// The stub was inflated by the line above, so the panel's id can now be found to attach
		// the retry click.
		ll_netease_connect_fail = (LinearLayout) findViewById(R.id.ll_netease_connect_fail);
		ll_netease_connect_fail.setOnClickListener(this);
	}
}
