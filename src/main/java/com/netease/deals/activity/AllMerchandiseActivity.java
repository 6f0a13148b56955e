/*
 * Shows a paged product list that leaves out the IDs passed in the intent extra
 * "merchandiseIdList". The user can sort by default order, price or discount, pull to refresh, and
 * scroll to the footer to load the next page. onCreate runs initView and then sends the first
 * request through NetWorkUtils, tagged with a request code. The results come back in onSuccess,
 * onFailed or onConnectFailed, which route them to updateMerchandiseList or faildExec. Every
 * request path shares the state held in productInfoCondition, the page counters, canLoad and
 * clickable, so initView must run before any request because the callbacks use the views it binds.
 */
package com.netease.deals.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.deals.R;
import com.netease.deals.adapter.AllMerchandiseAdapter;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductInfoCondition;
import com.netease.deals.thrift.product.ProductInfoPaginationResult;
import com.netease.deals.thrift.product.ProductInfoSort;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.user.measure.ActiveTypeDetail;
import com.netease.deals.thrift.user.measure.UserActiveType;
import com.netease.deals.utils.CommonUtil;
import com.netease.deals.utils.DateUtil;
import com.netease.deals.utils.NetCheckUtil;
import com.netease.deals.widget.RefreshableView;

import java.util.Date;
import java.util.List;

public class AllMerchandiseActivity extends BaseActivity {
	
	/**
	 * Request code for a first-page load, whose result replaces the adapter's rows and ends the
	 * full-screen loading view.
	 */
	private static final int REQUEST_ALL_MERCHANDISE_LIST = 100;
	/**
	 * Request code for fetching the next page, whose result is appended to the adapter's rows.
	 */
	private static final int LOAD_MORE_MERCHANDISE = 101;
	private ListView lv_netease_merchandise_list;
	private AllMerchandiseAdapter merchandiseAdapter;
	private ViewStub vs_netease_no_net;
	private ViewStub vs_netease_no_data;
	private ViewStub vs_netease_loading;
	private LinearLayout ll_netease_no_net;
	/**
	 * Copied from each successful result together with pageCount. Both start at 0, so load-more
	 * cannot fire before the first result arrives.
	 */
	private int totalPageCount = 0;
	private int pageCount = 0;
	/**
	 * Guards against sending a second load-more request while one is pending. It is cleared before
	 * the request and set again when a result or a failure arrives, or when the network check fails.
	 */
	private boolean canLoad = true;
	private TextView tv_netease_loadmore;
	private ImageView iv_netease_page_loading;
	/**
	 * Cleared while a full load is pending; the sort handlers ignore taps until a success or
	 * failure callback sets it again.
	 */
	private boolean clickable = true;
	/**
	 * Sort bar inflated as a list header; the fields ending in _h belong to it, while the
	 * unsuffixed ones belong to the floating bar, and every sort handler updates both copies
	 * alike.
	 */
	private View mHeadView;
	private TextView tv_netease_default;
	private TextView tv_netease_price;
	private TextView tv_netease_discount;
	private TextView tv_netease_default_h;
	private TextView tv_netease_price_h;
	private TextView tv_netease_discount_h;
	private LinearLayout ll_netease_discount;
	private LinearLayout ll_netease_price;
	private LinearLayout ll_netease_discount_h;
	private LinearLayout ll_netease_price_h;
	private View mFloatBar; // 该view指向floatbar根布局
	private View mFootView;
	private RefreshableView refreshableView;
	private TextView tv_netease_left;
	private TextView tv_netease_right;
	private TextView tv_netease_title;
	/**
	 * Current query, rebuilt on each sort change or refresh with only the exclusion list and an
	 * optional sort, so the page number set by load-more starts over.
	 */
	private ProductInfoCondition productInfoCondition;
	/**
	 * Created as a field, so it handles messages on the looper of the thread that builds the
	 * activity; the refresh listener posts message 0 here to run pullToRefresh.
	 */
	private Handler mHandler = new Handler() {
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
		setContentView(R.layout.activity_all_merchandise_list);
		// initView must come before the first request, because getMerchandiseList and the
		// callbacks use the views and ViewStubs it binds.
		initView();
		productInfoCondition = new ProductInfoCondition();
		// If the extra is absent, getSerializableExtra returns null and that null is what gets set
		// as the exclusion list.
		productInfoCondition.setExcludeProduct((List) getIntent().getSerializableExtra("merchandiseIdList"));
		getMerchandiseList(productInfoCondition);
	}

	/**
	 * 获取所有商品列表
	 * 
	 * @param productInfoCondition 条件
	 */
	private void getMerchandiseList(ProductInfoCondition productInfoCondition) {
		// Offline, the list and floating bar are hidden and the no-network stub is shown; tapping
		// it retries through onClick. Online, the list is hidden behind a loading animation and
		// clickable is cleared until a callback resets it.
		if (!NetCheckUtil.checkNetWork(this)) {
			// 无网络
			mFloatBar.setVisibility(View.GONE);
			vs_netease_no_net.setVisibility(View.VISIBLE);
			lv_netease_merchandise_list.setVisibility(View.GONE);
			// The first setVisibility(VISIBLE) on a ViewStub inflates its layout, so this view can
			// only be found after the line above.
			ll_netease_no_net = (LinearLayout) findViewById(R.id.ll_netease_no_net);
			ll_netease_no_net.setOnClickListener(this);
		} else {
			// 网络正常
			clickable = false;
			lv_netease_merchandise_list.setVisibility(View.GONE);
			vs_netease_loading.setVisibility(View.VISIBLE);
			iv_netease_page_loading = (ImageView) findViewById(R.id.iv_netease_page_loading);
			CommonUtil.startPageAnimation(this, iv_netease_page_loading);
			NetWorkUtils.queryProductInfoCommonPaginationPage(productInfoCondition, REQUEST_ALL_MERCHANDISE_LIST, this);
		}
	}

	/**
	 * 加载更多商品列表
	 * 
	 * @param productInfoCondition 条件
	 */
	private void loadMoreMerchandiseList(ProductInfoCondition productInfoCondition) {
		// Offline, canLoad is set back to true, so the next scroll to the footer tries again.
		// Online, canLoad stays false until a callback arrives, which blocks duplicate page
		// requests.
		if (!NetCheckUtil.checkNetWork(this)) {
			// 无网络
			CommonUtil.showToast("网络异常,请检查你的网络配置", Toast.LENGTH_SHORT);
			tv_netease_loadmore.setText("网络异常,请检查你的网络配置");
			canLoad = true;
		} else {
			// 网络正常
			savePointLog(UserActiveType.PRODUCT.getValue(), ActiveTypeDetail.MORE.getValue(), 0, DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			NetWorkUtils.queryProductInfoCommonPaginationPage(productInfoCondition, LOAD_MORE_MERCHANDISE, this);
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		tv_netease_left = (TextView) findViewById(R.id.tv_netease_left);
		tv_netease_left.setOnClickListener(this);
		tv_netease_right = (TextView) findViewById(R.id.tv_netease_right);
		tv_netease_right.setVisibility(View.GONE);
		tv_netease_title = (TextView) findViewById(R.id.tv_netease_title);
		tv_netease_title.setText("更多商品");
		lv_netease_merchandise_list = (ListView) findViewById(R.id.lv_netease_merchandise_list);
		refreshableView = (RefreshableView) findViewById(R.id.refreshableView);
		// 上部排序
		tv_netease_default = (TextView) findViewById(R.id.tv_netease_default);
		tv_netease_default.setOnClickListener(this);
		tv_netease_price = (TextView) findViewById(R.id.tv_netease_price);
		tv_netease_discount = (TextView) findViewById(R.id.tv_netease_discount);
		ll_netease_discount = (LinearLayout) findViewById(R.id.ll_netease_discount);
		ll_netease_discount.setOnClickListener(this);
		ll_netease_price = (LinearLayout) findViewById(R.id.ll_netease_price);
		ll_netease_price.setOnClickListener(this);
		mFloatBar = findViewById(R.id.float_bar);
		// This plain header sits at list position 0 and the sort header at position 1, which is
		// why setSelection(1) scrolls the plain header out of view.
		View headView = View.inflate(this, R.layout.activity_view_header, null);
		lv_netease_merchandise_list.addHeaderView(headView);
		// Inflated against the list with attachToRoot false, so it gets list layout params without
		// being added twice; addHeaderView below adds it.
		mHeadView = LayoutInflater.from(this).inflate(R.layout.activity_sequ_banner, lv_netease_merchandise_list, false);
		// 默认排序
		tv_netease_default_h = (TextView) mHeadView.findViewById(R.id.tv_netease_default);
		tv_netease_default_h.setOnClickListener(this);
		// 价格排序
		tv_netease_price_h = (TextView) mHeadView.findViewById(R.id.tv_netease_price);
		// 折扣排序
		tv_netease_discount_h = (TextView) mHeadView.findViewById(R.id.tv_netease_discount);
		ll_netease_discount_h = (LinearLayout) mHeadView.findViewById(R.id.ll_netease_discount);
		ll_netease_discount_h.setOnClickListener(this);
		ll_netease_price_h = (LinearLayout) mHeadView.findViewById(R.id.ll_netease_price);
		ll_netease_price_h.setOnClickListener(this);
		lv_netease_merchandise_list.addHeaderView(mHeadView);
		// 底部加载更多
		mFootView = View.inflate(this, R.layout.activity_listview_footview, null);
		tv_netease_loadmore = (TextView) mFootView.findViewById(R.id.tv_netease_loadmore);
		lv_netease_merchandise_list.addFooterView(mFootView);
		// The footer stays hidden until a result with at least one product arrives.
		mFootView.setVisibility(View.GONE);
		merchandiseAdapter = new AllMerchandiseAdapter(this);
		lv_netease_merchandise_list.setAdapter(merchandiseAdapter);
		lv_netease_merchandise_list.setSelection(1);
		// listview滑动监听事件
		lv_netease_merchandise_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the headers and the footer, so the last index is the footer.
				// For example, 2 headers, 10 products and 1 footer give a count of 13, and
				// load-more fires once position 12 is visible and scrolling stops.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == view.getCount() - 1) {
					// With pageCount 1 and totalPageCount 3, canLoad is cleared and page 2 is
					// requested; at pageCount 3 nothing is sent.
					if (pageCount < totalPageCount && canLoad) {
						canLoad = false;
						tv_netease_loadmore.setText(getResources().getString(R.string.load_more_data));
						productInfoCondition.setPage(pageCount + 1);
						loadMoreMerchandiseList(productInfoCondition);
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The floating sort bar is shown only while position 0 is fully scrolled off, and
				// is hidden whenever position 0 is visible.
				if (firstVisibleItem >= 1) { // >=1代表标题已经销毁
					mFloatBar.setVisibility(View.VISIBLE);
				} else {
					mFloatBar.setVisibility(View.GONE);
				}
				// This also holds when both counters are still 0, so the footer text can read "no
				// data" before the first result arrives.
				if (totalPageCount == pageCount && tv_netease_loadmore != null) {
					tv_netease_loadmore.setText(getResources().getString(R.string.have_no_data));
				}
			}
		});
		refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
			@Override
			public void onRefresh() {
				mHandler.sendEmptyMessage(0);
			}
		}, 0);
		// The ViewStubs are bound last, which is safe only because no request is sent until
		// initView returns.
		vs_netease_no_net = (ViewStub) findViewById(R.id.vs_netease_no_net);
		vs_netease_no_data = (ViewStub) findViewById(R.id.vs_netease_no_data);
		vs_netease_loading = (ViewStub) findViewById(R.id.vs_netease_loading);
	}

	public void onClick(View v) {
		// The floating bar and the list header use the same view IDs, so one case handles a tap on
		// either copy.
		switch (v.getId()) {
		case R.id.ll_netease_no_net:
			// 重新刷新页面
			if (NetCheckUtil.checkNetWork(this)) {
				vs_netease_no_net.setVisibility(View.GONE);
				getMerchandiseList(productInfoCondition);
			}
			break;
		case R.id.tv_netease_default:
			clickDefault();
			break;
		case R.id.ll_netease_price:
			// The tag is always read from the floating bar's TextView, even for taps on the header
			// copy; this works because both copies are always given the same tag.
			final String priceFlag = tv_netease_price.getTag().toString();// 价格排序标识
			clickPrice(priceFlag);
			break;
		case R.id.ll_netease_discount:
			final String discountFlag = tv_netease_discount.getTag().toString();// 折扣排序标识
			clickDiscount(discountFlag);
			break;
		case R.id.tv_netease_left:
			finish();
			// Sets the exit animation for the activity that has just finished.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新
	 */
	private void pullToRefresh() {
		// Resets the sort bar to default order and reloads the first page. The request is sent
		// directly rather than through getMerchandiseList, so no loading stub appears and
		// clickable stays set. The RefreshableView indicator shows progress until a callback calls
		// finishRefreshing.
		if (!NetCheckUtil.checkNetWork(this)) {
			CommonUtil.showToast("网络异常,请检查你的网络配置", Toast.LENGTH_SHORT);
			refreshableView.finishRefreshing();
		} else {
			merchandiseAdapter.setSortType(0);
			tv_netease_default.setTextColor(getResources().getColor(R.color.netease_orange_color));
			tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_orange_color));
			tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_price.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_discount.setTag("0");
			tv_netease_discount_h.setTag("0");
			tv_netease_price.setTag("0");
			tv_netease_price_h.setTag("0");
			tv_netease_discount.setCompoundDrawables(null, null, null, null);
			tv_netease_discount_h.setCompoundDrawables(null, null, null, null);
			tv_netease_price.setCompoundDrawables(null, null, null, null);
			tv_netease_price_h.setCompoundDrawables(null, null, null, null);
			productInfoCondition = new ProductInfoCondition();
			productInfoCondition.setExcludeProduct((List) getIntent().getSerializableExtra("merchandiseIdList"));
			NetWorkUtils.queryProductInfoCommonPaginationPage(productInfoCondition, REQUEST_ALL_MERCHANDISE_LIST, this);
		}
	}

	/**
	 * 点击价格
	 * 
	 * @param priceFlag 价格排序标识
	 */
	private void clickPrice(String priceFlag) {
		// The price tag cycles through its states: "0" or "2" sends an ascending request and sets
		// the tag to "1", while "1" sends a descending request and sets it to "2". So taps go
		// ascending, descending, ascending, and so on. The discount tags are reset to "0", so
		// returning to discount starts again at ascending.
		if (clickable) {
			savePointLog(UserActiveType.PRODUCT.getValue(), ActiveTypeDetail.PRICE.getValue(), 0, DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// Sort type 1 is passed to the adapter; the default handler uses 0 and the discount
			// handler uses 2.
			merchandiseAdapter.setSortType(1);
			tv_netease_default.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_discount.setTag("0");
			tv_netease_discount_h.setTag("0");
			tv_netease_price.setTextColor(getResources().getColor(R.color.netease_orange_color));
			tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_orange_color));
			Drawable drawable = null;
			if ("0".equals(priceFlag) || "2".equals(priceFlag)) {
				tv_netease_price.setTag("1");
				tv_netease_price_h.setTag("1");
				drawable = getResources().getDrawable(R.mipmap.iv_netease_order_small_to_big);
				// A fresh condition drops any page number left by load-more, so the new sort
				// starts from the first page.
				productInfoCondition = new ProductInfoCondition();
				productInfoCondition.setExcludeProduct((List) getIntent().getSerializableExtra("merchandiseIdList"));
				productInfoCondition.setSort(ProductInfoSort.PRICE_ASC);//升序
				getMerchandiseList(productInfoCondition);
			} else if ("1".equals(priceFlag)) {
				tv_netease_price.setTag("2");
				tv_netease_price_h.setTag("2");
				drawable = getResources().getDrawable(R.mipmap.iv_netease_order_big_to_small);
				productInfoCondition = new ProductInfoCondition();
				productInfoCondition.setExcludeProduct((List) getIntent().getSerializableExtra("merchandiseIdList"));
				productInfoCondition.setSort(ProductInfoSort.PRICE_DESC);//降序
				getMerchandiseList(productInfoCondition);
			}
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
			// first; the same instance is shared by both copies of the bar.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_netease_price.setCompoundDrawables(null, null, drawable, null);
			tv_netease_price_h.setCompoundDrawables(null, null, drawable, null);

			tv_netease_discount.setCompoundDrawables(null, null, null, null);
			tv_netease_discount_h.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * 点击折扣
	 * 
	 * @param discountFlag 折扣排序标识
	 */
	private void clickDiscount(String discountFlag) {
		// Mirrors clickPrice, using sort type 2 and the discount sorts, and resets the price tags
		// to "0".
		if (clickable) {
			savePointLog(UserActiveType.PRODUCT.getValue(), ActiveTypeDetail.DISCOUNT.getValue(), 0, DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			merchandiseAdapter.setSortType(2);
			tv_netease_default.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_orange_color));
			tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_orange_color));
			tv_netease_price.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_price.setTag("0");
			tv_netease_price_h.setTag("0");
			Drawable drawable = null;
			if ("0".equals(discountFlag) || "2".equals(discountFlag)) {
				tv_netease_discount.setTag("1");
				tv_netease_discount_h.setTag("1");
				drawable = getResources().getDrawable(R.mipmap.iv_netease_order_small_to_big);
				productInfoCondition = new ProductInfoCondition();
				productInfoCondition.setExcludeProduct((List) getIntent().getSerializableExtra("merchandiseIdList"));
				productInfoCondition.setSort(ProductInfoSort.DISCOUNT_ASC);//升序
				getMerchandiseList(productInfoCondition);
			} else if ("1".equals(discountFlag)) {
				tv_netease_discount.setTag("2");
				tv_netease_discount_h.setTag("2");
				drawable = getResources().getDrawable(R.mipmap.iv_netease_order_big_to_small);
				productInfoCondition = new ProductInfoCondition();
				productInfoCondition.setExcludeProduct((List) getIntent().getSerializableExtra("merchandiseIdList"));
				productInfoCondition.setSort(ProductInfoSort.DISCOUNT_DESC);//降序
				getMerchandiseList(productInfoCondition);
			}
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			tv_netease_discount.setCompoundDrawables(null, null, drawable, null);
			tv_netease_discount_h.setCompoundDrawables(null, null, drawable,
					null);

			tv_netease_price.setCompoundDrawables(null, null, null, null);
			tv_netease_price_h.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * 点击默认排序
	 */
	private void clickDefault() {
		// Unlike the price and discount handlers, this ignores the tags and reloads from page 1
		// even when default order is already active.
		if (clickable) {
			merchandiseAdapter.setSortType(0);
			tv_netease_default.setTextColor(getResources().getColor(R.color.netease_orange_color));
			tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_orange_color));
			tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_price.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
			tv_netease_discount.setTag("0");
			tv_netease_discount_h.setTag("0");
			tv_netease_price.setTag("0");
			tv_netease_price_h.setTag("0");
			tv_netease_discount.setCompoundDrawables(null, null, null, null);
			tv_netease_discount_h.setCompoundDrawables(null, null, null, null);
			tv_netease_price.setCompoundDrawables(null, null, null, null);
			tv_netease_price_h.setCompoundDrawables(null, null, null, null);
			productInfoCondition = new ProductInfoCondition();
			productInfoCondition.setExcludeProduct((List) getIntent().getSerializableExtra("merchandiseIdList"));
			getMerchandiseList(productInfoCondition);
		}
	}

	/**
	 * 获取商品放入list列表
	 * 
	 * @param result 分页结果
	 * @param requestCode 请求码
	 */
	private void updateMerchandiseList(ProductInfoPaginationResult result,
			int requestCode) {
		// Each result overwrites both page counters and re-enables load-more. A first-page result
		// with products replaces the rows and scrolls to the sort header, while a page result with
		// products is appended. An empty first page shows the no-data stub, and an empty later
		// page changes only the counters and the footer text.
		totalPageCount = result.getPageCount();
		pageCount = result.getPage();
		tv_netease_loadmore.setText("上拉查看更多");
		canLoad = true;
		List<ProductInfo> productInfosTemp = result.getInfos();
		if (productInfosTemp != null && productInfosTemp.size() > 0) {
			lv_netease_merchandise_list.setVisibility(View.VISIBLE);
			mFootView.setVisibility(View.VISIBLE);
			if (requestCode == REQUEST_ALL_MERCHANDISE_LIST) {
				CommonUtil.stopPageAnimation(this, iv_netease_page_loading);
				vs_netease_loading.setVisibility(View.GONE);
				merchandiseAdapter.setDateSource(productInfosTemp);
				lv_netease_merchandise_list.setSelection(1);
				mFloatBar.setVisibility(View.VISIBLE);
			} else if (requestCode == LOAD_MORE_MERCHANDISE) {
				merchandiseAdapter.loadMoreDataSource(productInfosTemp);
			}
		} else if (requestCode == REQUEST_ALL_MERCHANDISE_LIST) {
			lv_netease_merchandise_list.setVisibility(View.GONE);
			vs_netease_no_data.setVisibility(View.VISIBLE);
			mFloatBar.setVisibility(View.GONE);
			CommonUtil.stopPageAnimation(this, iv_netease_page_loading);
			vs_netease_loading.setVisibility(View.GONE);
			// Passes the empty or null list to the adapter so that rows from an earlier query are
			// cleared.
			merchandiseAdapter.setDateSource(productInfosTemp);// 返回空数据
		}
	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		super.onSuccess(result, requestCode);
		// clickable and the refresh indicator are reset before dispatching, so even an unknown
		// request code leaves the sort bar usable.
		clickable = true;
		refreshableView.finishRefreshing();
		switch (requestCode) {
		case REQUEST_ALL_MERCHANDISE_LIST:// 获取商品列表
			updateMerchandiseList((ProductInfoPaginationResult) result, REQUEST_ALL_MERCHANDISE_LIST);
			break;
		case LOAD_MORE_MERCHANDISE:// 获取更多的商品列表
			updateMerchandiseList((ProductInfoPaginationResult) result, LOAD_MORE_MERCHANDISE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(FailDesc failDesc, int requestCode) {
		super.onFailed(failDesc, requestCode);
		// Repeats the state reset done in onSuccess, so a failed request unlocks sorting and ends
		// the refresh indicator.
		clickable = true;
		refreshableView.finishRefreshing();
		faildExec(requestCode);
	}

	@Override
	public void onConnectFailed(int requestCode) {
		super.onConnectFailed(requestCode);
		// Same handling as onFailed, for requests that could not connect at all.
		clickable = true;
		refreshableView.finishRefreshing();
		faildExec(requestCode);
	}

	/**
	 * Lets the next scroll to the footer retry a failed page. A failed full load ends the loading
	 * view and shows the list again, so the sort bar and pull-to-refresh can retry it.
	 */
	private void faildExec(int requestCode) {
		canLoad = true;
		if (requestCode == REQUEST_ALL_MERCHANDISE_LIST) {
			CommonUtil.stopPageAnimation(this, iv_netease_page_loading);
			vs_netease_loading.setVisibility(View.GONE);
			lv_netease_merchandise_list.setVisibility(View.VISIBLE);
		}
	}
}
