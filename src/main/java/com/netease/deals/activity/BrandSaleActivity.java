/*
 * Shows a pull-to-refresh list of products for one topic. Pages are fetched through NetWorkUtils,
 * and the reply arrives in onSuccess, onFailed or onConnectFailed with a request code that marks
 * it as a full reload or a next-page append. A full reload (first open, sort change, retry,
 * pull-down) replaces the adapter data, while pull-up asks for page pageCount+1 until pageCount
 * equals totalPageCount. The sort bar exists twice, once as a list header and once as a floating
 * copy, and each sort method gives both copies the same color, tag and arrow. The clickable flag
 * is cleared when getMerchandiseList sends a request and set again in each callback, so sort taps
 * are dropped while that reload is pending.
 */
package com.netease.deals.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

import java.util.Date;
import java.util.List;

/**
 * 品质闪购页面
 */
public class BrandSaleActivity extends BaseActivity
{
	/**
	 * Request codes given to NetWorkUtils and handed back in the callbacks: 100 means the returned
	 * page replaces the list, 101 means it is appended to the rows already shown.
	 */
	private static final int REQUEST_ALL_MERCHANDISE_LIST = 100;
	private static final int LOAD_MORE_MERCHANDISE = 101;
	/**
	 * 顶部返回键
	 */
	private TextView tv_netease_left;
	/**
	 * 顶部右侧键
	 */
	private TextView tv_netease_right;
	/**
	 * 页面顶部title
	 */
	private TextView tv_netease_title;
	/**
	 * 商品列表展示
	 */
	private PullToRefreshListView lv_netease_merchandise_list;
	/**
	 * 悬浮栏：默认
	 */
	private TextView tv_netease_default;
	/**
	 * 悬浮栏：折扣
	 */
	private TextView tv_netease_discount;
	/**
	 * 悬浮栏：折扣
	 */
	private LinearLayout ll_netease_discount;
	/**
	 * 悬浮栏：价格
	 */
	private TextView tv_netease_price;
	/**
	 * 悬浮栏：价格
	 */
	private LinearLayout ll_netease_price;
	/**
	 * 页面加载轮询图
	 */
	private ImageView iv_netease_page_loading;
	/**
	 * 无网的视图
	 */
	private LinearLayout ll_netease_no_net;
	/**
	 * 页面无数据的视图布局
	 */
	private ViewStub vs_netease_no_data;
	/**
	 * 无网络的视图布局
	 */
	private ViewStub vs_netease_no_net;
	/**
	 * 页面加载loading的视图布局
	 */
	private ViewStub vs_netease_loading;
	/**
	 * 接口访问失败的视图布局
	 */
	private ViewStub vs_netease_connect_fail;
	/**
	 * 商品适配器
	 */
	private AllMerchandiseAdapter merchandiseAdapter;
	/**
	 * 获取数据的条件信息
	 */
	private ProductInfoCondition productInfoCondition;
	/**
	 * 专题ID
	 */
	private int topicId;
	/**
	 * ViewStub：接口访问失败
	 */
	private LinearLayout ll_netease_connect_fail;
	/**
	 * 获取数据的总页数
	 */
	private int totalPageCount = 0;
	/**
	 * 当前的请求的页数
	 */
	private int pageCount = 0;
	/**
	 * 当前是否可以加载数据
	 */
	private boolean canLoad = true;
	/**
	 * 当前是否可以点击，防止重复请求
	 */
	private boolean clickable = true;
	/**
	 * 悬浮布局
	 */
	private FrameLayout mFloatBar;
	/**
	 * 头视图
	 */
	private View mHeadView;
	/**
	 * 尾视图
	 */
	private View mFootView;
	/**
	 * 悬浮栏：默认
	 */
	private TextView tv_netease_default_h;
	/**
	 * 悬浮栏：折扣
	 */
	private TextView tv_netease_discount_h;
	/**
	 * 悬浮栏：折扣
	 */
	private LinearLayout ll_netease_discount_h;
	/**
	 * 悬浮栏：价格
	 */
	private TextView tv_netease_price_h;
	/**
	 * 悬浮栏：价格
	 */
	private LinearLayout ll_netease_price_h;
	/**
	 * 最后一个可见的Item
	 */
	private int lastVisibleIndex;
	/**
	 * 收到消息0时执行下拉刷新
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// A message with what 0 runs the same reload as a pull-down gesture; any other value
			// falls through with no action.
			if(msg.what == 0)
				pullToRefresh();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchandise_list);
		// The topic is fixed at 100 here; it goes into every condition built in this class and
		// into each savePointLog call.
		topicId = 100;
		// initView must run first: it binds the list that initPullToRefresh attaches its listener
		// to, and the ViewStubs and float bar that getMerchandiseList shows or hides.
		initView();
		initPullToRefresh();
		// The first request carries only the topic id, with no sort and no page set on the
		// condition.
		productInfoCondition = new ProductInfoCondition();
		productInfoCondition.setTopicId(topicId);
		getMerchandiseList(productInfoCondition);
	}

	/**
	 * 获取商品列表
	 */
	private void getMerchandiseList(ProductInfoCondition productInfoCondition)
	{
		// Without network the no-network stub is shown in place of the list and the float bar is
		// hidden, so the user sees a tap-to-retry view instead of an empty list.
		if(!NetCheckUtil.checkNetWork(this))
		{
			vs_netease_no_net.setVisibility(View.VISIBLE);
			lv_netease_merchandise_list.setVisibility(View.GONE);
			// This layout can be found only after setVisibility has inflated the stub; tapping it
			// comes back through onClick, which retries once network is back.
			ll_netease_no_net = (LinearLayout) findViewById(R.id.ll_netease_no_net);
			ll_netease_no_net.setOnClickListener(this);
			mFloatBar.setVisibility(View.GONE);
		}
		else
		{
			// Stays false until one of the three callbacks sets it again, so sort taps during this
			// request are ignored.
			clickable = false;
			// Showing the loading stub inflates it, so the animated image is looked up after that;
			// updateMerchandiseList and faildExec later hide it again.
			vs_netease_loading.setVisibility(View.VISIBLE);
			iv_netease_page_loading = (ImageView) findViewById(R.id.iv_netease_page_loading);
			CommonUtil.startPageAnimation(this,iv_netease_page_loading);
			// INVISIBLE rather than GONE keeps the list's place in the layout while the loading
			// view is shown.
			lv_netease_merchandise_list.setVisibility(View.INVISIBLE);
			NetWorkUtils.queryProductInfoCommonPaginationPage(productInfoCondition, REQUEST_ALL_MERCHANDISE_LIST,this);
		}
	}

	/**
	 * 加载更多商品
	 */
	private void loadMoreMerchandiseList(ProductInfoCondition productInfoCondition)
	{
		// Without network no callback will arrive to call onRefreshComplete, so FinishRefresh
		// closes the pull-up indicator after one second.
		if(!NetCheckUtil.checkNetWork(this))
		{
			CommonUtil.showToast("网络异常,请检查你的网络配置", Toast.LENGTH_SHORT);
			new FinishRefresh().execute();
			canLoad = true;
		}
		else
		{
			// The load-more action is logged with the topic and the current time as year-month-day
			// hours:minutes:seconds before the page is requested.
			savePointLog(UserActiveType.TOPIC.getValue(), ActiveTypeDetail.MORE.getValue(), topicId,
					DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// Unlike getMerchandiseList, this neither shows the loading view nor clears clickable,
			// so the rows already shown stay visible and sort taps still work during the request.
			NetWorkUtils.queryProductInfoCommonPaginationPage(productInfoCondition, LOAD_MORE_MERCHANDISE, this);
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initView()
	{
		tv_netease_left = (TextView) findViewById(R.id.tv_netease_left);
		tv_netease_left.setOnClickListener(this);
		tv_netease_right = (TextView) findViewById(R.id.tv_netease_right);
		tv_netease_right.setVisibility(View.GONE);
		tv_netease_title = (TextView) findViewById(R.id.tv_netease_title);
		tv_netease_title.setText("品质闪购");
		lv_netease_merchandise_list = (PullToRefreshListView) findViewById(R.id.lv_netease_merchandise_list);
		tv_netease_default = (TextView) findViewById(R.id.tv_netease_default);
		tv_netease_default.setOnClickListener(this);
		tv_netease_price = (TextView) findViewById(R.id.tv_netease_price);
		tv_netease_discount = (TextView) findViewById(R.id.tv_netease_discount);
		ll_netease_discount = (LinearLayout) findViewById(R.id.ll_netease_discount);
		ll_netease_discount.setOnClickListener(this);
		ll_netease_price = (LinearLayout) findViewById(R.id.ll_netease_price);
		ll_netease_price.setOnClickListener(this);
		// The footer and both headers are added before setAdapter below, which older ListView
		// versions require.
		mFootView = View.inflate(this, R.layout.activity_listview_footview, null);
		lv_netease_merchandise_list.getRefreshableView().addFooterView(mFootView);//添加尾视图
		mFloatBar = (FrameLayout) findViewById(R.id.float_bar);//获取主悬浮栏
		lv_netease_merchandise_list.getRefreshableView().addHeaderView(View.inflate(this, R.layout.activity_view_header, null));//添加头视图
		// mHeadView holds the in-list copy of the sort bar; its ids match the float bar's, so taps
		// on either copy reach the same onClick cases, and the _h fields let each sort method
		// restyle this copy too.
		mHeadView = View.inflate(this, R.layout.activity_sequ_banner, null);
		tv_netease_default_h = (TextView) mHeadView.findViewById(R.id.tv_netease_default);//获取悬浮栏默认按钮
		tv_netease_default_h.setOnClickListener(this);
		tv_netease_price_h = (TextView) mHeadView.findViewById(R.id.tv_netease_price);//获取悬浮栏价格按钮
		tv_netease_discount_h = (TextView) mHeadView.findViewById(R.id.tv_netease_discount);//获取悬浮栏折扣按钮
		ll_netease_discount_h = (LinearLayout) mHeadView.findViewById(R.id.ll_netease_discount);
		ll_netease_discount_h.setOnClickListener(this);
		ll_netease_price_h = (LinearLayout) mHeadView.findViewById(R.id.ll_netease_price);
		ll_netease_price_h.setOnClickListener(this);
		lv_netease_merchandise_list.getRefreshableView().addHeaderView(mHeadView);//添加头视图
		merchandiseAdapter = new AllMerchandiseAdapter(this);
		lv_netease_merchandise_list.setAdapter(merchandiseAdapter);
		// Jumps to list position 1 so the list starts past its first row.
		lv_netease_merchandise_list.getRefreshableView().setSelection(1);//定位到头悬浮栏的下面
		lv_netease_merchandise_list.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			/**
			 * 滑动状态改变时调用
			 */
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				
			}
			
			/**
			 * 滑动时调用
			 */
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// Example: 3 rows visible starting at position 4 gives lastVisibleIndex 4 + 3 - 1
				// = 6.
				lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
				// The floating sort bar appears once firstVisibleItem is 2 or more, after the
				// first two list rows have scrolled past; at 0 or 1 it stays hidden.
				if(firstVisibleItem > 1)
					mFloatBar.setVisibility(View.VISIBLE);
				else
					mFloatBar.setVisibility(View.GONE);
			}
		});
		//设置双向的刷新
		lv_netease_merchandise_list.setMode(PullToRefreshBase.Mode.BOTH);
		registerForContextMenu(lv_netease_merchandise_list);
		// The start labels belong to pull-down refresh and the end labels to pull-up loading, the
		// two directions enabled by Mode.BOTH above.
		ILoadingLayout startLabels = lv_netease_merchandise_list.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        ILoadingLayout endLabels = lv_netease_merchandise_list.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示
		// These stubs are looked up at the end of initView; they are first used by
		// getMerchandiseList, which onCreate calls after initView returns.
		vs_netease_no_net = (ViewStub) findViewById(R.id.vs_netease_no_net);
		vs_netease_no_data = (ViewStub) findViewById(R.id.vs_netease_no_data);
        vs_netease_loading = (ViewStub) findViewById(R.id.vs_netease_loading);
        vs_netease_connect_fail = (ViewStub) findViewById(R.id.vs_netease_connect_fail);
	}
	/**
	 * 初始化PullToRefresh
	 */
	private void initPullToRefresh() 
	{
		// OnRefreshListener2 gives one callback per pull direction, which Mode.BOTH needs to tell
		// refresh from load-more.
		lv_netease_merchandise_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				//下拉刷新执行的操作
				pullToRefresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				//上拉加载，去获取网络数据
				if(totalPageCount == pageCount)
				{
					// When the last received page equals the total page count, no request is sent
					// and FinishRefresh closes the indicator after one second. Both counters start
					// at 0, so a pull-up before any page has arrived also ends here.
					new FinishRefresh().execute();
					CommonUtil.showToast("暂无更多数据", Toast.LENGTH_SHORT);
				}
				else
				{
					// Asks for the page after the last one received, for example page 2 of 5 gives
					// page 3; any sort already on the current condition is kept.
					productInfoCondition.setPage(pageCount+1);
					loadMoreMerchandiseList(productInfoCondition);
				}
			}
		});
	}
	
	/**
	 * 监听事件
	 */
	@Override
	public void onClick(View v) 
	{
		// The header copy of the sort bar uses the same ids as the float bar, so each sort case
		// serves both copies.
		switch (v.getId()) 
		{
			// Retries with the current condition, so a failed sorted reload is tried again with
			// the same sort.
			case R.id.ll_netease_connect_fail:
				vs_netease_connect_fail.setVisibility(View.GONE);
				getMerchandiseList(productInfoCondition);
				break;
			case R.id.ll_netease_no_net:
				// Tapping the no-network view retries only if network is now available; otherwise
				// the view stays as it is.
				if(NetCheckUtil.checkNetWork(this))
				{
					vs_netease_no_net.setVisibility(View.GONE);
		    		getMerchandiseList(productInfoCondition);
				}
				break;
			case R.id.tv_netease_default:
				clickDefault();
				break;
			case R.id.ll_netease_price:
				// The tag is read from the float-bar copy even when the header copy was tapped;
				// the sort methods give both copies the same tag.
				clickPrice(tv_netease_price.getTag().toString());
				break;
			case R.id.ll_netease_discount:
				clickDiscount(tv_netease_discount.getTag().toString());
				break;
			case R.id.tv_netease_left:
				BrandSaleActivity.this.finish();
				// Plays the slide-out transition when leaving the page.
				BrandSaleActivity.this.overridePendingTransition(R.anim.right_in, R.anim.right_out);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 下拉刷新执行的动作
	 */
	private void pullToRefresh() 
	{
		if(!NetCheckUtil.checkNetWork(BrandSaleActivity.this))
		{
			CommonUtil.showToast("网络异常,请检查你的网络配置", Toast.LENGTH_SHORT);
			new FinishRefresh().execute();
		}
		else
		{
			// Pull-down resets the sort to default: both bar copies return to default color, tag
			// "0" and no arrow, matching clickDefault.
			merchandiseAdapter.setSortType(0);//设置新的排序方式
			tv_netease_default.setTextColor(getResources().getColor(R.color.netease_orange_color));//设置标题选择后的颜色
			tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_orange_color));//设置标题选择后的颜色
			tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_price.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_discount.setTag("0");
			tv_netease_discount_h.setTag("0");
			tv_netease_price.setTag("0");
			tv_netease_price_h.setTag("0");
			tv_netease_discount.setCompoundDrawables(null, null, null, null);//重置导航
			tv_netease_discount_h.setCompoundDrawables(null, null, null, null);//重置导航
			tv_netease_price.setCompoundDrawables(null, null, null, null);//重置导航
			tv_netease_price_h.setCompoundDrawables(null, null, null, null);//重置导航
			// A new condition drops any sort and page number. Unlike clickDefault this does not go
			// through getMerchandiseList, so no loading view is shown and clickable is not
			// cleared; the reply still arrives as a full reload.
			productInfoCondition = new ProductInfoCondition();
			productInfoCondition.setTopicId(topicId);
			NetWorkUtils.queryProductInfoCommonPaginationPage(productInfoCondition, REQUEST_ALL_MERCHANDISE_LIST,this);
		}
	}
	
	/**
	 * 点击价格排序
	 */
	private void clickPrice(String tag)
	{
		// Ignored while a full reload started by getMerchandiseList is pending.
		if(clickable)
		{
			savePointLog(UserActiveType.TOPIC.getValue(), ActiveTypeDetail.PRICE.getValue(), topicId,
					DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			merchandiseAdapter.setSortType(1);//设置新的排序方式
			tv_netease_default.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_discount.setTag("0");
			tv_netease_discount_h.setTag("0");
			tv_netease_price.setTextColor(getResources().getColor(R.color.netease_orange_color));//设置标题选择后的颜色
			tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_orange_color));//设置标题选择后的颜色
			Drawable drawable = null;
			// Tag cycle: "0" (unsorted) or "2" (descending) switches to ascending with tag "1",
			// and "1" switches to descending with tag "2"; repeated taps go 0, 1, 2, 1, 2.
			if("0".equals(tag)||"2".equals(tag))
			{
				tv_netease_price.setTag("1");
				tv_netease_price_h.setTag("1");
				drawable = getResources().getDrawable(R.mipmap.iv_netease_order_small_to_big);
				// A fresh condition holds only the topic and the sort, with no page set, so the
				// reply replaces the whole list.
				productInfoCondition = new ProductInfoCondition();
				productInfoCondition.setTopicId(topicId);
				productInfoCondition.setSort(ProductInfoSort.PRICE_ASC);
				getMerchandiseList(productInfoCondition);
			}
			else if("1".equals(tag))
			{
				tv_netease_price.setTag("2");
				tv_netease_price_h.setTag("2");
				drawable = getResources().getDrawable(R.mipmap.iv_netease_order_big_to_small);
				productInfoCondition = new ProductInfoCondition();
				productInfoCondition.setTopicId(topicId);
				productInfoCondition.setSort(ProductInfoSort.PRICE_DESC);
				getMerchandiseList(productInfoCondition);
			}
			// setCompoundDrawables draws a drawable only within bounds already set on it, unlike
			// the WithIntrinsicBounds variant, so bounds are set from its minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			//设置该图标在TextView的右边
			tv_netease_price.setCompoundDrawables(null, null, drawable, null);
			tv_netease_price_h.setCompoundDrawables(null, null, drawable, null);
			// Only one sort arrow shows at a time, so the discount copies lose theirs.
			tv_netease_discount.setCompoundDrawables(null, null, null, null);//重置导航
			tv_netease_discount_h.setCompoundDrawables(null, null, null, null);//重置导航
		}
	}
	
	/**
	 * 点击折扣排序
	 */
	private void clickDiscount(String tag)
	{
		// Same as clickPrice but for discount: the same tag cycle picks DISCOUNT_ASC or
		// DISCOUNT_DESC, and the price copies are reset to tag "0" with no arrow.
		if(clickable)
		{
			savePointLog(UserActiveType.TOPIC.getValue(), ActiveTypeDetail.DISCOUNT.getValue(), topicId,
					DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// The adapter sort type is 0 for default, 1 for price and 2 for discount, as the three
			// click methods set it.
			merchandiseAdapter.setSortType(2);//设置新的排序方式
			tv_netease_default.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_orange_color));//设置标题选择后的颜色
			tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_orange_color));//设置标题选择后的颜色
			tv_netease_price.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_price.setTag("0");
			tv_netease_price_h.setTag("0");
			Drawable drawable = null;
			if("0".equals(tag)||"2".equals(tag))
			{
				tv_netease_discount.setTag("1");
				tv_netease_discount_h.setTag("1");
				drawable = getResources().getDrawable(R.mipmap.iv_netease_order_small_to_big);
				productInfoCondition = new ProductInfoCondition();
				productInfoCondition.setTopicId(topicId);
				productInfoCondition.setSort(ProductInfoSort.DISCOUNT_ASC);
				getMerchandiseList(productInfoCondition);
			}
			else if("1".equals(tag))
			{
				tv_netease_discount.setTag("2");
				tv_netease_discount_h.setTag("2");
				drawable = getResources().getDrawable(R.mipmap.iv_netease_order_big_to_small);
				productInfoCondition = new ProductInfoCondition();
				productInfoCondition.setTopicId(topicId);
				productInfoCondition.setSort(ProductInfoSort.DISCOUNT_DESC);
				getMerchandiseList(productInfoCondition);
			}
			// Bounds are set for the same reason as in clickPrice, before the arrow goes on the
			// right of both discount copies.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			//设置该图标在TextView的右边
			tv_netease_discount.setCompoundDrawables(null, null, drawable, null);
			tv_netease_discount_h.setCompoundDrawables(null, null, drawable, null);
			tv_netease_price.setCompoundDrawables(null, null, null, null);//重置导航
			tv_netease_price_h.setCompoundDrawables(null, null, null, null);//重置导航
		}
	}
	
	/**
	 * 点击默认排序
	 */
	private void clickDefault()
	{
		// Goes through getMerchandiseList, unlike pullToRefresh, so it checks network, shows the
		// loading view and blocks further sort taps until a reply arrives.
		if(clickable)
		{
			merchandiseAdapter.setSortType(0);//设置新的排序方式
			tv_netease_default.setTextColor(getResources().getColor(R.color.netease_orange_color));//设置标题选择后的颜色
			tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_orange_color));//设置标题选择后的颜色
			tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_price.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));//设置标题选择后的颜色
			tv_netease_discount.setTag("0");
			tv_netease_discount_h.setTag("0");
			tv_netease_price.setTag("0");
			tv_netease_price_h.setTag("0");
			tv_netease_discount.setCompoundDrawables(null, null, null, null);//重置导航
			tv_netease_discount_h.setCompoundDrawables(null, null, null, null);//重置导航
			tv_netease_price.setCompoundDrawables(null, null, null, null);//重置导航
			tv_netease_price_h.setCompoundDrawables(null, null, null, null);//重置导航
			productInfoCondition = new ProductInfoCondition();
			productInfoCondition.setTopicId(topicId);
			getMerchandiseList(productInfoCondition);
		}
	}
	
	/**
	 * 更新商品列表
	 */
	private void updateMerchandiseList(ProductInfoPaginationResult productInfoPaginationResult,int requestCode)
	{
        //设置总页数用作逻辑判断
        totalPageCount = productInfoPaginationResult.getPageCount();
        //设置当前请求的页数
        pageCount = productInfoPaginationResult.getPage();
        //数据加载结束可以请求下一页
        canLoad = true;
		// The page counters above are stored before the rows are checked, so even an empty page
		// updates them.
		List<ProductInfo> tempTopicProductInfos = productInfoPaginationResult.getInfos();
		if(tempTopicProductInfos != null&& tempTopicProductInfos.size()>0)
		{
			lv_netease_merchandise_list.setVisibility(View.VISIBLE);
			// A full reload stops the loading animation, replaces the adapter data and jumps back
			// to position 1; a load-more page is appended and the scroll position is left alone.
			if(requestCode == REQUEST_ALL_MERCHANDISE_LIST)
			{
				CommonUtil.stopPageAnimation(BrandSaleActivity.this,iv_netease_page_loading);
				vs_netease_loading.setVisibility(View.GONE);
				merchandiseAdapter.setDateSource(tempTopicProductInfos);
				lv_netease_merchandise_list.getRefreshableView().setSelection(1);//定位到头悬浮栏的下面
			}
			else if(requestCode == LOAD_MORE_MERCHANDISE)
			{
				merchandiseAdapter.loadMoreDataSource(tempTopicProductInfos);
			}
		}
		else if(requestCode == REQUEST_ALL_MERCHANDISE_LIST)
		{
			// An empty full result replaces the list with the no-data view. An empty load-more
			// page leaves the loaded rows on screen.
			lv_netease_merchandise_list.setVisibility(View.GONE);
			vs_netease_no_data.setVisibility(View.VISIBLE);
			mFloatBar.setVisibility(View.GONE);
			CommonUtil.stopPageAnimation(BrandSaleActivity.this,iv_netease_page_loading);
			vs_netease_loading.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 网络访问成功的回调方法
	 */
	@Override
	public void onSuccess(Object result,int requestCode) 
	{
		super.onSuccess(result,requestCode);
		// clickable and the pull indicator are reset before the result is handled, for any request
		// code.
		clickable = true;
		lv_netease_merchandise_list.onRefreshComplete();
		//根据不同的请求号各自进行处理
		switch (requestCode) 
		{
			case REQUEST_ALL_MERCHANDISE_LIST:
				// The result is cast to ProductInfoPaginationResult for both known codes; other
				// codes are ignored.
				updateMerchandiseList((ProductInfoPaginationResult)result,REQUEST_ALL_MERCHANDISE_LIST);
				break;
			case LOAD_MORE_MERCHANDISE:
				updateMerchandiseList((ProductInfoPaginationResult)result,LOAD_MORE_MERCHANDISE);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 网络访问失败的回调方法
	 */
	@Override
	public void onFailed(FailDesc failDesc,int requestCode)
	{
		// Only a failed full reload shows the failure view; a failed load-more just ends the pull
		// indicator above and keeps the rows already loaded.
		super.onFailed(failDesc,requestCode);
		clickable = true;
		lv_netease_merchandise_list.onRefreshComplete();
		//根据不同的请求号各自进行处理
		switch (requestCode) 
		{
			case REQUEST_ALL_MERCHANDISE_LIST:
				faildExec();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 网络连接失败的回调方法
	 */
	@Override
	public void onConnectFailed(int requestCode) 
	{
		// Handled like onFailed: clickable and the indicator are reset, and only a full reload
		// switches to the failure view.
		super.onConnectFailed(requestCode);
		clickable = true;
		lv_netease_merchandise_list.onRefreshComplete();
		//根据不同的请求号各自进行处理
		switch (requestCode) 
		{
			case REQUEST_ALL_MERCHANDISE_LIST:
				faildExec();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 接口请求失败时显示失败视图
	 */
	private void faildExec() 
	{
		// Replaces the loading view, list and float bar with the connection-failure stub; its
		// retry layout exists only once the stub is inflated, so the listener is attached after
		// setVisibility.
		vs_netease_loading.setVisibility(View.GONE);
		lv_netease_merchandise_list.setVisibility(View.GONE);
		mFloatBar.setVisibility(View.GONE);
		vs_netease_connect_fail.setVisibility(View.VISIBLE);
		ll_netease_connect_fail = (LinearLayout) findViewById(R.id.ll_netease_connect_fail);
		ll_netease_connect_fail.setOnClickListener(this);
	}

	/**
	 * 延时一秒后结束刷新状态
	 */
	private class FinishRefresh extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... params) 
		{
			try 
			{
				// The one-second wait runs on a background thread so the UI thread is not blocked;
				// onPostExecute then runs on the UI thread, where the list may be touched.
				Thread.sleep(1000);
			} 
			catch (InterruptedException e)
			{

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			// Closes the pull indicator in the paths where no network callback will do it.
			lv_netease_merchandise_list.onRefreshComplete();
		}
	}
}
