/*
 * Shows the paged product list for one subject id taken from the launching intent, with controls
 * to sort by default order, price or discount. Every load builds a ProductInfoCondition and passes
 * it to NetWorkUtils along with this activity and a request code. The answer comes back through
 * onSuccess, onFailed or onConnectFailed, and the request code tells a full reload apart from a
 * next-page append. Sort state lives in the tags of the price and discount labels and is kept the
 * same across two copies of the sort bar: a floating one and one inside the list header.
 */
package com.netease.deals.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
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
 * 特卖ID商品列表activity
 * 
 */
public class CategoryMerchandiseListActivity extends BaseActivity {

    /**
     * Request codes sent with each query and handed back in the callbacks: 100 means the result
     * replaces the list, 101 means it is appended to it.
     */
    private static final int REQUEST_ALL_MERCHANDISE_LIST = 100; // 获取全部商品列表
    private static final int LOAD_MORE_MERCHANDISE = 101; // 加载更多商品列表

    private LinearLayout ll_netease_no_net, ll_netease_connect_fail;
    private ViewStub vs_netease_no_net, vs_netease_loading, vs_netease_connect_fail, vs_netease_no_data;
    /**
     * Subject id from the intent extra "subjectId", or -1 when the extra is absent; every
     * condition built in this class carries it.
     */
    private int subjectId;
    private ImageView iv_netease_page_loading;
    private PullToRefreshListView lv_netease_merchandise_list;
    /**
     * Fields without the _h suffix belong to the floating sort bar in the activity layout; the _h
     * fields are the same controls inflated inside the list header, and every sort change updates
     * both copies.
     */
    private LinearLayout ll_netease_price, ll_netease_price_h, ll_netease_discount, ll_netease_discount_h;
    private TextView tv_netease_price, tv_netease_discount, tv_netease_default, tv_netease_default_h,
            tv_netease_left, tv_netease_right, tv_netease_title, tv_netease_discount_h, tv_netease_price_h;
    private AllMerchandiseAdapter merchandiseAdapter;
    private ProductInfoCondition productInfoCondition;
    private View mFootView;// 加载的布局
    private View mHeadView;
    /**
     * Page count and current page from the latest successful response; when the two are equal the
     * last page has been loaded, which drives the footer in onScroll and the check in
     * onPullUpToRefresh.
     */
    private int totalPageCount = 0;
    private int pageCount = 0;
    private int lastVisibleIndex;
    private View mFloatBar;
    private boolean canLoad = true;
    /**
     * Set false when getMerchandiseList starts a full reload and set true again by any callback;
     * clickPrice, clickDiscount and clickDefault do nothing while it is false.
     */
    private boolean clickable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_list);
        subjectId = getIntent().getIntExtra("subjectId", -1);
        initView();
        initPullToRefresh();
        productInfoCondition = new ProductInfoCondition();
        productInfoCondition.setSubjectId(subjectId);
        // The first fetch must come after initView, because getMerchandiseList uses the stubs, the
        // float bar and the list that initView looks up.
        getMerchandiseList(productInfoCondition);
        // Records a visit to this subject, stamped with the current time.
        savePointLog(
                UserActiveType.SUBJECT.getValue(),
                ActiveTypeDetail.POINT.getValue(),
                subjectId,
                DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
    }

    private void getMerchandiseList(ProductInfoCondition productInfoCondition) {

        // Without a network, only the no-network stub stays on screen, and its tap handler in
        // onClick retries the load.
        if (!NetCheckUtil.checkNetWork(this)) { // 无网络
            mFloatBar.setVisibility(View.GONE);
            vs_netease_no_net.setVisibility(View.VISIBLE);
            lv_netease_merchandise_list.setVisibility(View.GONE);
            // The retry layout exists only once the stub has been inflated by becoming visible, so
            // it is looked up here rather than in initView.
            ll_netease_no_net = (LinearLayout) findViewById(R.id.ll_netease_no_net);
            ll_netease_no_net.setOnClickListener(this);
        } else {
            // Blocks sort clicks until a callback resets the flag, so a second full reload cannot
            // be started on top of this one.
            clickable = false;
            // INVISIBLE rather than GONE keeps the list's space while the loading stub plays its
            // animation.
            lv_netease_merchandise_list.setVisibility(View.INVISIBLE);
            vs_netease_loading.setVisibility(View.VISIBLE);
            iv_netease_page_loading = (ImageView) findViewById(R.id.iv_netease_page_loading);
            CommonUtil.startPageAnimation(this, iv_netease_page_loading);
            // The result arrives in onSuccess with REQUEST_ALL_MERCHANDISE_LIST, where
            // updateMerchandiseList replaces the adapter data and hides the loading stub.
            NetWorkUtils.queryProductInfoCommonPaginationPage(productInfoCondition, REQUEST_ALL_MERCHANDISE_LIST,
                    this);
        }
    }

    /**
     * 加载更多商品列表
     * 
     * @param productInfoCondition
     */
    private void loadMoreMerchandiseList(ProductInfoCondition productInfoCondition) {
        if (!NetCheckUtil.checkNetWork(this)) { // 无网络
            CommonUtil.showToast("网络异常,请检查你的网络配置", Toast.LENGTH_SHORT);
            // No request is sent on this path, so no callback would close the pull-up indicator;
            // FinishRefresh closes it after about a second.
            new FinishRefresh().execute();
            canLoad = true;
        } else {
            savePointLog(
                    UserActiveType.SUBJECT.getValue(),
                    ActiveTypeDetail.MORE.getValue(),
                    subjectId,
                    DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // The condition already carries the next page number set in onPullUpToRefresh and
            // keeps the current sort, so the new page continues the same ordering.
            NetWorkUtils.queryProductInfoCommonPaginationPage(productInfoCondition, LOAD_MORE_MERCHANDISE, this);
        }
    }

    private void initView() {
        tv_netease_left = (TextView) findViewById(R.id.tv_netease_left);
        tv_netease_left.setOnClickListener(this);
        tv_netease_right = (TextView) findViewById(R.id.tv_netease_right);
        tv_netease_right.setVisibility(View.GONE);
        tv_netease_title = (TextView) findViewById(R.id.tv_netease_title);
        tv_netease_title.setText(getIntent().getStringExtra("title"));
        lv_netease_merchandise_list = (PullToRefreshListView) findViewById(R.id.lv_netease_merchandise_list);
        tv_netease_default = (TextView) findViewById(R.id.tv_netease_default);
        tv_netease_default.setOnClickListener(this);
        tv_netease_price = (TextView) findViewById(R.id.tv_netease_price);
        tv_netease_discount = (TextView) findViewById(R.id.tv_netease_discount);
        ll_netease_discount = (LinearLayout) findViewById(R.id.ll_netease_discount);
        ll_netease_discount.setOnClickListener(this);
        ll_netease_price = (LinearLayout) findViewById(R.id.ll_netease_price);
        ll_netease_price.setOnClickListener(this);
        mFloatBar = findViewById(R.id.float_bar);
        // 添加头布局
        ListView listView = lv_netease_merchandise_list.getRefreshableView();
        listView.addHeaderView(View.inflate(this, R.layout.activity_view_header, null));
        mHeadView = View.inflate(this, R.layout.activity_sequ_banner, null);
        // These controls use the same ids as the floating bar, so onClick handles both copies
        // through one switch.
        tv_netease_default_h = (TextView) mHeadView.findViewById(R.id.tv_netease_default);
        tv_netease_default_h.setOnClickListener(this);
        tv_netease_price_h = (TextView) mHeadView.findViewById(R.id.tv_netease_price);
        tv_netease_discount_h = (TextView) mHeadView.findViewById(R.id.tv_netease_discount);
        ll_netease_discount_h = (LinearLayout) mHeadView.findViewById(R.id.ll_netease_discount);
        ll_netease_discount_h.setOnClickListener(this);
        ll_netease_price_h = (LinearLayout) mHeadView.findViewById(R.id.ll_netease_price);
        ll_netease_price_h.setOnClickListener(this);
        listView.addHeaderView(mHeadView);
        // 设置加载更多的view
        mFootView = View.inflate(this, R.layout.activity_listview_footview, null);
        lv_netease_merchandise_list.getRefreshableView().addFooterView(mFootView);
        // Hidden at first; after that, onScroll shows or hides the footer depending on whether the
        // last page has been loaded.
        mFootView.setVisibility(View.GONE);
        merchandiseAdapter = new AllMerchandiseAdapter(this);
        lv_netease_merchandise_list.setAdapter(merchandiseAdapter);
        // Starts the list at position 1 rather than 0; updateMerchandiseList does the same after
        // each full reload.
        lv_netease_merchandise_list.getRefreshableView().setSelection(1);
        lv_netease_merchandise_list.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;

                // The floating sort bar is shown only when the first visible position is greater
                // than 1: positions 0 and 1 hide it, and 2 or more shows it.
                if (firstVisibleItem > 1) {
                    mFloatBar.setVisibility(View.VISIBLE);
                } else {
                    mFloatBar.setVisibility(View.GONE);
                }

                // Once every page has been loaded, this shows the footer, and hides it again while
                // pages remain. Both counters start at 0 and are set only in updateMerchandiseList.
                if (totalPageCount == pageCount) {
                    mFootView.setVisibility(View.VISIBLE);
                } else {
                    mFootView.setVisibility(View.GONE);
                }
            }

        });

        // BOTH enables pull-down, which reloads, and pull-up, which fetches the next page; both
        // are handled in initPullToRefresh.
        lv_netease_merchandise_list.setMode(PullToRefreshBase.Mode.BOTH);
        registerForContextMenu(lv_netease_merchandise_list);
        ILoadingLayout startLabels = lv_netease_merchandise_list.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = lv_netease_merchandise_list.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在加载...");// 加载时
        endLabels.setReleaseLabel("放开加载更多...");// 上拉达到一定距离时，显示的提示

        // Each stub inflates its layout the first time it is made visible, which is why the views
        // inside it are looked up only at that moment.
        vs_netease_no_net = (ViewStub) findViewById(R.id.vs_netease_no_net);
        vs_netease_no_data = (ViewStub) findViewById(R.id.vs_netease_no_data);
        vs_netease_loading = (ViewStub) findViewById(R.id.vs_netease_loading);
        vs_netease_connect_fail = (ViewStub) findViewById(R.id.vs_netease_connect_fail);

    }

    private void initPullToRefresh() {

        lv_netease_merchandise_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // A pull-down drops the current sort and reloads from the first page.
                pullToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after a response for page 2 of 5, a pull-up asks for page 3; after page
                // 5 of 5, it only shows the toast and closes the indicator.
                if (totalPageCount == pageCount) { // 数据加载完时
                    CommonUtil.showToast("暂无更多数据", Toast.LENGTH_SHORT);
                    new FinishRefresh().execute();
                } else {
                    // Changes the shared condition in place, so the sort chosen earlier still
                    // applies to the next page.
                    productInfoCondition.setPage(pageCount + 1);
                    loadMoreMerchandiseList(productInfoCondition);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The floating bar and the header bar share ids, so one case serves each pair of controls.
        switch (v.getId()) {
        // Retrying after a failed full load reuses the current condition, so the chosen sort is
        // kept.
        case R.id.ll_netease_connect_fail:
            vs_netease_connect_fail.setVisibility(View.GONE);
            getMerchandiseList(productInfoCondition);
            break;
        case R.id.ll_netease_no_net:
            // A tap on the no-network view does nothing until the network check passes.
            if (NetCheckUtil.checkNetWork(this)) {
                vs_netease_no_net.setVisibility(View.GONE);
                getMerchandiseList(productInfoCondition);
            }
            break;
        case R.id.tv_netease_default:
            clickDefault();
            break;
        case R.id.ll_netease_price:
            // The tag of the floating bar's price label holds the sort state for both copies: "0"
            // for no price sort, "1" for ascending, "2" for descending.
            clickPrice(tv_netease_price.getTag().toString());
            break;
        case R.id.ll_netease_discount:
            clickDiscount(tv_netease_discount.getTag().toString());
            break;
        case R.id.tv_netease_left:
            finish();
            overridePendingTransition(
                    R.anim.right_in,
                    R.anim.right_out);
        default:
            break;
        }
    }

    /**
     * 下拉刷新
     */
    private void pullToRefresh() {
        if (!NetCheckUtil.checkNetWork(this)) { // 无网络
            CommonUtil.showToast("网络异常,请检查你的网络配置", Toast.LENGTH_SHORT);
            new FinishRefresh().execute();
        } else {
            // Resets both sort bars to the default look and every tag to "0", as clickDefault
            // does, then builds a fresh condition with only the subject id, so paging starts over.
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
            productInfoCondition.setSubjectId(subjectId);
            // Sent directly rather than through getMerchandiseList, so the list stays visible
            // under the pull indicator and clickable is left unchanged.
            NetWorkUtils.queryProductInfoCommonPaginationPage(productInfoCondition, REQUEST_ALL_MERCHANDISE_LIST,
                    CategoryMerchandiseListActivity.this);
        }
    }

    private void clickPrice(String tag) {
        // Ignored while a full reload is pending.
        if (clickable)
        {
            savePointLog(
                    UserActiveType.SUBJECT.getValue(),
                    ActiveTypeDetail.PRICE.getValue(),
                    subjectId,
                    DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // The adapter sort type used here and in the other handlers is 0 for default, 1 for
            // price and 2 for discount.
            merchandiseAdapter.setSortType(1);
            Drawable drawable = null;
            tv_netease_default.setTextColor(getResources().getColor(R.color.netease_main_text_color));
            tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
            tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_main_text_color));
            tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
            // Clearing the discount tag means the next discount click starts again from ascending.
            tv_netease_discount.setTag("0");
            tv_netease_discount_h.setTag("0");
            tv_netease_price.setTextColor(getResources().getColor(R.color.netease_orange_color));
            tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_orange_color));
            // Trace: tag "0" or "2" gives ascending and sets the tag to "1"; tag "1" gives
            // descending and sets it to "2". Repeated clicks therefore go none, ascending,
            // descending, ascending.
            if ("0".equals(tag) || "2".equals(tag)) { // 当前无价格排序，即价格降序，点击时为价格升序
                tv_netease_price.setTag("1");
                tv_netease_price_h.setTag("1");
                drawable = getResources().getDrawable(R.mipmap.iv_netease_order_small_to_big);
                // A new condition carries no page number, so the sorted list is fetched from the
                // start through getMerchandiseList, which also blocks further clicks until a
                // callback.
                productInfoCondition = new ProductInfoCondition();
                productInfoCondition.setSubjectId(subjectId);
                productInfoCondition.setSort(ProductInfoSort.PRICE_ASC);
                getMerchandiseList(productInfoCondition);
            } else if ("1".equals(tag)) { // 当前为价格升序，点击时为价格降序
                tv_netease_price.setTag("2");
                tv_netease_price_h.setTag("2");
                drawable = getResources().getDrawable(R.mipmap.iv_netease_order_big_to_small);
                productInfoCondition = new ProductInfoCondition();
                productInfoCondition.setSubjectId(subjectId);
                productInfoCondition.setSort(ProductInfoSort.PRICE_DESC);
                getMerchandiseList(productInfoCondition);
            }
            // setCompoundDrawables draws only within bounds that are already set, so the icon is
            // given its natural size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_netease_price.setCompoundDrawables(null, null, drawable, null);
            // The same drawable instance is placed on both copies of the price label.
            tv_netease_price_h.setCompoundDrawables(null, null, drawable, null);
            tv_netease_discount.setCompoundDrawables(null, null, null, null);
            tv_netease_discount_h.setCompoundDrawables(null, null, null, null);
        }
    }

    private void clickDiscount(String tag) {
        if (clickable)
        {
            savePointLog(
                    UserActiveType.SUBJECT.getValue(),
                    ActiveTypeDetail.DISCOUNT.getValue(),
                    subjectId,
                    DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            // Works like clickPrice with the roles of price and discount swapped.
            merchandiseAdapter.setSortType(2);
            Drawable drawable = null;
            tv_netease_default.setTextColor(getResources().getColor(R.color.netease_main_text_color));
            tv_netease_default_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
            tv_netease_discount.setTextColor(getResources().getColor(R.color.netease_orange_color));
            tv_netease_discount_h.setTextColor(getResources().getColor(R.color.netease_orange_color));
            tv_netease_price.setTextColor(getResources().getColor(R.color.netease_main_text_color));
            tv_netease_price_h.setTextColor(getResources().getColor(R.color.netease_main_text_color));
            // Clearing the price tag means the next price click starts again from ascending.
            tv_netease_price.setTag("0");
            tv_netease_price_h.setTag("0");

            // Trace: tag "0" or "2" gives DISCOUNT_ASC and sets the tag to "1"; tag "1" gives
            // DISCOUNT_DESC and sets it to "2".
            if ("0".equals(tag) || "2".equals(tag)) { // 当前无折扣排序，即折扣降序，点击时为折扣升序
                tv_netease_discount.setTag("1");
                tv_netease_discount_h.setTag("1");
                drawable = getResources().getDrawable(R.mipmap.iv_netease_order_small_to_big);
                productInfoCondition = new ProductInfoCondition();
                productInfoCondition.setSubjectId(subjectId);
                productInfoCondition.setSort(ProductInfoSort.DISCOUNT_ASC);
                getMerchandiseList(productInfoCondition);
            } else if ("1".equals(tag)) { // 当前为折扣升序，点击时为折扣降序
                tv_netease_discount.setTag("2");
                tv_netease_discount_h.setTag("2");
                drawable = getResources().getDrawable(R.mipmap.iv_netease_order_big_to_small);
                productInfoCondition = new ProductInfoCondition();
                productInfoCondition.setSubjectId(subjectId);
                productInfoCondition.setSort(ProductInfoSort.DISCOUNT_DESC);
                getMerchandiseList(productInfoCondition);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_netease_discount.setCompoundDrawables(null, null, drawable, null);
            tv_netease_discount_h.setCompoundDrawables(null, null, drawable, null);
            tv_netease_price.setCompoundDrawables(null, null, null, null);
            tv_netease_price_h.setCompoundDrawables(null, null, null, null);
        }
    }

    private void clickDefault() {
        if (clickable)
        {
            // Unlike pullToRefresh, this reload goes through getMerchandiseList, so the loading
            // stub shows and sort clicks are blocked until a callback arrives.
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
            productInfoCondition.setSubjectId(subjectId);
            getMerchandiseList(productInfoCondition);
        }
    }

    /**
     * Closes the pull indicator about a second after it is started: doInBackground waits off the
     * UI thread, and onPostExecute runs on the UI thread, where the view may be changed.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption only ends the wait early; onPostExecute still closes the
                // indicator.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Do Nothing
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            lv_netease_merchandise_list.onRefreshComplete();
        }
    }

    private void updateMerchandiseList(ProductInfoPaginationResult result, int requestCode) {
        // The counters are stored before the empty check, so even an empty page updates the paging
        // state read by onScroll and onPullUpToRefresh.
        totalPageCount = result.getPageCount();
        pageCount = result.getPage();
        canLoad = true;
        List<ProductInfo> infos = result.getInfos();
        // A null or empty item list for a full request hides the whole list and shows the no-data
        // stub. An empty load-more page leaves the loaded items on screen.
        if (null != infos && infos.size() > 0) {
            lv_netease_merchandise_list.setVisibility(View.VISIBLE);
            if (requestCode == REQUEST_ALL_MERCHANDISE_LIST) {
                CommonUtil.stopPageAnimation(this, iv_netease_page_loading);
                vs_netease_loading.setVisibility(View.GONE);
                // A full reload replaces the adapter contents and stops the loading animation
                // started in getMerchandiseList.
                merchandiseAdapter.setDateSource(infos);
                // Returns the list to position 1 after the data is replaced, as initView does.
                lv_netease_merchandise_list.getRefreshableView().setSelection(1);
            } else if (requestCode == LOAD_MORE_MERCHANDISE) {
                // A next-page result is appended to what the adapter already holds.
                merchandiseAdapter.loadMoreDataSource(infos);
            }
        } else if (requestCode == REQUEST_ALL_MERCHANDISE_LIST) {
            lv_netease_merchandise_list.setVisibility(View.GONE);
            vs_netease_no_data.setVisibility(View.VISIBLE);
            CommonUtil.stopPageAnimation(this, iv_netease_page_loading);
            vs_netease_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        super.onSuccess(result, requestCode);
        // Every success ends the pull indicator and re-enables sort clicks, whichever request it
        // answers.
        lv_netease_merchandise_list.onRefreshComplete();
        clickable = true;
        switch (requestCode) {
        case REQUEST_ALL_MERCHANDISE_LIST:
            updateMerchandiseList((ProductInfoPaginationResult) result, REQUEST_ALL_MERCHANDISE_LIST);
            break;
        case LOAD_MORE_MERCHANDISE:
            // The load-more case falls into default, which only breaks.
            updateMerchandiseList((ProductInfoPaginationResult) result, LOAD_MORE_MERCHANDISE);
        default:
            break;
        }
    }

    @Override
    public void onFailed(FailDesc failDesc, int requestCode) {
        super.onFailed(failDesc, requestCode);
        lv_netease_merchandise_list.onRefreshComplete();
        clickable = true;
        // Only a failed full reload swaps the list for the connect-fail stub; a failed page load
        // leaves the loaded items on screen.
        switch (requestCode) {
        case REQUEST_ALL_MERCHANDISE_LIST:
            faildExec();
            break;
        default:
            break;
        }

    }

    @Override
    public void onConnectFailed(int requestCode) {
        // Handled like onFailed: the indicator is closed, clicks are re-enabled, and only a
        // full-reload code shows the failure stub.
        super.onConnectFailed(requestCode);
        lv_netease_merchandise_list.onRefreshComplete();
        clickable = true;
        switch (requestCode) {
        case REQUEST_ALL_MERCHANDISE_LIST:
            faildExec();
            break;
        default:
            break;
        }
    }

    private void faildExec() {
        vs_netease_loading.setVisibility(View.GONE);
        lv_netease_merchandise_list.setVisibility(View.GONE);
        mFloatBar.setVisibility(View.GONE);
        vs_netease_connect_fail.setVisibility(View.VISIBLE);
        // The retry view exists only once the stub is inflated; tapping it runs onClick, which
        // hides the stub and reloads with the current condition.
        ll_netease_connect_fail = (LinearLayout) findViewById(R.id.ll_netease_connect_fail);
        ll_netease_connect_fail.setOnClickListener(this);
    }

}
