/*
 * Shows a pull-to-refresh list of preview products and lets the user share the page. onCreate
 * builds the views, wires the refresh listeners, then starts a load that reads saved product ids
 * from the local database on a background task and requests the first page over the network. Every
 * request carries one of three request codes, and onSuccess, onFailed and onConnectFailed use that
 * code to decide whether to replace the list, append to it, or open the share popup. The fields
 * totalPageCount, pageCount and previewCondition are shared between the page responses and the
 * pull-up handler that asks for the next page. ViewStubs for the loading, no-network, no-data and
 * connection-failure states are made visible only when needed.
 */
package com.netease.deals.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.deals.R;
import com.netease.deals.adapter.WonderfulPreviewListAdapter;
import com.netease.deals.db.DealsDBService;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.thrift.product.PreviewCondition;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductInfoPaginationResult;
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

public class WonderfulPreviewActivity extends SinaAuthorActivity {

    /**
     * Request codes passed to NetWorkUtils and echoed back to the callbacks; each must be
     * distinct, because the callbacks switch on them to route a response.
     */
    private     static  final   int                 REQUEST_WONDERFUL_PREVIEW_LIST          =   100;
    private     static  final   int                 REQUEST_SHARE_CONTENT                   =   101;
    private     static  final   int                 LOAD_MORE_MERCHANDISE                   =   102;

    private     PullToRefreshListView               lv_netease_merchandise_list;
    private     WonderfulPreviewListAdapter         wonderfulPreviewListAdapter;

    private     TextView                            tv_netease_left;
    private     TextView                            tv_netease_right;
    private     TextView                            tv_netease_title;

    private     View                                mFootView;
    private     int                                 lastVisibleIndex;
    /**
     * Both counters come from the last page response and start at 0, so pull-up treats the list as
     * exhausted until a first response arrives.
     */
    private     int                                 totalPageCount                          =   0;
    private     int                                 pageCount                               =   0;
    private     boolean                             canLoad                                 =   true;

    private     Button                              bt_netease_goto_all;
    private     ViewStub                            vs_netease_no_net;
    private     ViewStub                            vs_netease_no_data;
    private     TextView                            tv_netease_nodata_text;

    private     LinearLayout                        ll_netease_no_start;
    private     ViewStub                            vs_netease_loading;
    private     ImageView                           iv_netease_page_loading;
    private     ViewStub                            vs_netease_connect_fail;
    private     LinearLayout                        ll_netease_connect_fail;

    /**
     * Query for the preview list; it is rebuilt on each full reload and reused with a higher page
     * number for each load-more.
     */
    private     PreviewCondition                    previewCondition;

    /**
     * A message whose what is 0 runs the same refresh path as a pull-down; any other code is
     * ignored.
     */
    private     Handler                             mHandler                                =   new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            if (msg.what == 0)
            {
                pullToRefresh();
            }
        }
    };
    private     LinearLayout                        ll_netease_no_net;
    private     DealsDBService                      dealsDBService;

    private     ShareResult                         shareResult;

    private     PopupWindow                         popupWindow;
    private     List<String>                        localAppList;

    /**
     * initView must run before initPullToRefresh and initData, because both use the list and the
     * stubs that it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wonderful_preview_list);

        initView();

        initPullToRefresh();

        initData();
    }

    private void initView()
    {
        tv_netease_title       =    (TextView) findViewById(R.id.tv_netease_title);
        tv_netease_title.setText("\u7cbe\u5f69\u9884\u544a");
        tv_netease_left        =    (TextView) findViewById(R.id.tv_netease_left);
        tv_netease_right       =    (TextView) findViewById(R.id.tv_netease_right);
        tv_netease_left.setOnClickListener(this);
        tv_netease_right.setOnClickListener(this);

        lv_netease_merchandise_list     =   (PullToRefreshListView) findViewById(R.id.lv_netease_merchandise_list);
        // A blank header row, one netease_px_10 dimension tall, gives the top of the list a spacer
        // without adding an adapter item.
        View headerView                 =   new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(R.dimen.netease_px_10));
        headerView.setLayoutParams(layoutParams);
        lv_netease_merchandise_list.getRefreshableView().addHeaderView(headerView);
        // callBack is a field initializer, so it already exists when the constructor finishes and
        // is never null here.
        wonderfulPreviewListAdapter     =   new WonderfulPreviewListAdapter(this, callBack);
        lv_netease_merchandise_list.setAdapter(wonderfulPreviewListAdapter);
        lv_netease_merchandise_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                lastVisibleIndex = firstVisibleItem + visibleItemCount -1;
            }
        });
        // BOTH turns on pull-down (full reload) and pull-up (next page); the labels below are set
        // separately for the start and end loading layouts.
        lv_netease_merchandise_list.setMode(PullToRefreshBase.Mode.BOTH);
        registerForContextMenu(lv_netease_merchandise_list);
        ILoadingLayout startLabels = lv_netease_merchandise_list.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("\u4e0b\u62c9\u5237\u65b0...");
        startLabels.setRefreshingLabel("\u6b63\u5728\u5237\u65b0...");
        startLabels.setReleaseLabel("\u653e\u5f00\u5237\u65b0...");
        ILoadingLayout endLabels = lv_netease_merchandise_list.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("\u4e0a\u62c9\u52a0\u8f7d\u66f4\u591a...");
        endLabels.setRefreshingLabel("\u6b63\u5728\u52a0\u8f7d...");
        endLabels.setReleaseLabel("\u653e\u5f00\u52a0\u8f7d\u66f4\u591a...");

        tv_netease_nodata_text             =    (TextView) findViewById(R.id.tv_netease_nodata_text);
        bt_netease_goto_all = (Button) findViewById(R.id.bt_netease_goto_all);
        bt_netease_goto_all.setOnClickListener(this);
        ll_netease_no_start = (LinearLayout)findViewById(R.id.ll_netease_no_start);

        vs_netease_no_net               =   (ViewStub)findViewById(R.id.vs_netease_no_net);
        vs_netease_no_data              =   (ViewStub)findViewById(R.id.vs_netease_no_data);
        vs_netease_loading              =   (ViewStub)findViewById(R.id.vs_netease_loading);
        vs_netease_connect_fail         =   (ViewStub)findViewById(R.id.vs_netease_connect_fail);
    }

    private void initPullToRefresh()
    {
        // OnRefreshListener2 gives separate callbacks for the two pull directions.
        lv_netease_merchandise_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                pullToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With equal counters there is nothing left to fetch. Before the first response
                // both are 0, so this branch is taken and previewCondition, which is still null
                // until the database query finishes, is never touched. Example: after page 3 of 3,
                // a pull-up only shows the toast.
                if (totalPageCount == pageCount)
                {
                    CommonUtil.showToast("\u6682\u65e0\u66f4\u591a\u6570\u636e", Toast.LENGTH_SHORT);
                    new FinishRefresh().execute();
                    return;
                } else
                {
                    // Example: pageCount 2 of totalPageCount 5 asks for page 3; the response comes
                    // back tagged LOAD_MORE_MERCHANDISE and is appended.
                    previewCondition.setPage(pageCount+1);
                    loadMoreMerchandiseList(previewCondition);
                }
            }
        });
    }

    /**
     * Without a network, the pull indicator is closed and a toast shown; otherwise the saved ids
     * are reread and the first page reloaded.
     */
    private void pullToRefresh()
    {
        if (!NetCheckUtil.checkNetWork(WonderfulPreviewActivity.this))
        {
            new FinishRefresh().execute();
            CommonUtil.showToast("\u7f51\u7edc\u5f02\u5e38,\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u914d\u7f6e", Toast.LENGTH_SHORT);
        }
        else
        {
            queryWonderfulPreviewIdFromDb();
        }
    }

    /**
     * Mirrors pullToRefresh for the next page. The offline branch closes the indicator; the online
     * branch records a log entry and sends the request, which ends in onSuccess, onFailed or
     * onConnectFailed.
     */
    private void loadMoreMerchandiseList(PreviewCondition conditions)
    {
        if (!NetCheckUtil.checkNetWork(WonderfulPreviewActivity.this))
        {
            CommonUtil.showToast("\u7f51\u7edc\u5f02\u5e38,\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u914d\u7f6e", Toast.LENGTH_SHORT);
            new FinishRefresh().execute();
            canLoad = true;
        } else
        {
            savePointLog(UserActiveType.TOPIC.getValue(), ActiveTypeDetail.MORE.getValue(), 103, DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            NetWorkUtils.queryProductInfoByPreviewList(conditions, LOAD_MORE_MERCHANDISE, this);
        }
    }

    /**
     * Waits about one second off the main thread, then ends the refresh indicator in
     * onPostExecute, which runs on the UI thread.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                Thread.sleep(1000);
            } catch (InterruptedException e)
            {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            lv_netease_merchandise_list.onRefreshComplete();
        }
    }

    /**
     * First load and retry entry point. Offline, the list is hidden and the no-network stub shown;
     * online, the loading stub and its animation are shown and the database-then-network load
     * starts.
     */
    private void initData()
    {
        if (!NetCheckUtil.checkNetWork(WonderfulPreviewActivity.this))
        {
            lv_netease_merchandise_list.setVisibility(View.GONE);
            // Making a ViewStub visible inflates it, so the retry layout inside it can only be
            // found after this line.
            vs_netease_no_net.setVisibility(View.VISIBLE);
            ll_netease_no_net               =   (LinearLayout) findViewById(R.id.ll_netease_no_net);
            ll_netease_no_net.setOnClickListener(this);
        }
        else
        {
            vs_netease_loading.setVisibility(View.VISIBLE);
            iv_netease_page_loading         =   (ImageView) findViewById(R.id.iv_netease_page_loading);
            CommonUtil.startPageAnimation(this, iv_netease_page_loading);
            ll_netease_no_start.setVisibility(View.GONE);
            queryWonderfulPreviewIdFromDb();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Retry from the no-network screen works only once a network is back; otherwise the
            // screen stays as it is.
            case R.id.ll_netease_no_net: {
                if (NetCheckUtil.checkNetWork(WonderfulPreviewActivity.this))
                {
                    vs_netease_no_net.setVisibility(View.GONE);
                    initData();
                }
            }
            break;

            // A connection failure retries at once, without a network check, by hiding the stub
            // and rerunning initData.
            case R.id.ll_netease_connect_fail: {
                vs_netease_connect_fail.setVisibility(View.GONE);
                initData();
            }
            break;

            case R.id.bt_netease_goto_all: {
                savePointLog(UserActiveType.RECOMMEND.getValue(), ActiveTypeDetail.MORE.getValue(), 0, DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                Intent intent = new Intent(WonderfulPreviewActivity.this, AllMerchandiseActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            break;

            case R.id.tv_netease_left: {
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
            break;

            // Share content is read first from cache under CACHE_PRE_PAGE_SHARE_CONTENT. On a
            // miss, a network request is sent, and its REQUEST_SHARE_CONTENT response opens the
            // popup from onSuccess.
            case R.id.tv_netease_right: {
                savePointLog(UserActiveType.TOPIC.getValue(), ActiveTypeDetail.SHARE.getValue(), 103, DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                shareResult = (ShareResult) cache.getAsObject("CACHE_PRE_PAGE_SHARE_CONTENT");
                if (shareResult != null)
                {
                    showAppShareWindow();
                } else
                {
                    if (!NetCheckUtil.checkNetWork(WonderfulPreviewActivity.this))
                    {
                        CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
                        return;
                    }
                    ShareCondition conditions = new ShareCondition();
                    conditions.setShareType(ShareType.PRE_PAGE);
                    conditions.setPlatform(Platform.ANDROID);
                    getShareResult(conditions);
                }
            }
            break;

            // This case and the share cases after it are reachable only from buttons in the popup,
            // so shareResult and popupWindow have already been set by showAppShareWindow.
            case R.id.tv_netease_sina_share: {
                if (!NetCheckUtil.checkNetWork(this))
                {
                    CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
                } else
                {
                    weiboShareContent = shareResult.getShareContent();
                    weiBoAuth();
                    popupWindow.dismiss();
                }
            }
            break;

            case R.id.tv_netease_weixin_share: {
                if (!NetCheckUtil.checkNetWork(this))
                {
                    CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
                } else
                {
                    // localAppList holds the installed package names, gathered when the popup was
                    // built; sharing is refused when the required package is missing.
                    if (!localAppList.contains("com.tencent.mm"))
                    {
                        CommonUtil.showToast("请安装微信后再试!", Toast.LENGTH_SHORT);
                    } else
                    {
                        // This call and the one in the next case differ only in their third
                        // argument, 0 here and 1 there.
                        shareAppToWeix(shareResult.getShareContent(), shareResult.getUrl(), 0, "01", R.mipmap.ic_launcher);
                        popupWindow.dismiss();
                    }
                }
            }
            break;

            case R.id.tv_netease_friend_share: {
                if (!NetCheckUtil.checkNetWork(this))
                {
                    CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
                } else
                {
                    if (!localAppList.contains("com.tencent.mm"))
                    {
                        CommonUtil.showToast("请安装微信后再试!", Toast.LENGTH_SHORT);
                    } else
                    {
                        shareAppToWeix(shareResult.getShareContent(), shareResult.getUrl(), 1, "01", R.mipmap.ic_launcher);
                        popupWindow.dismiss();
                    }
                }
            }
            break;
            // Copying the share text leaves the popup open, unlike the share buttons.
            case R.id.tv_netease_copylink: {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(shareResult.getShareContent());
                CommonUtil.showToast("已复制到剪切板", Toast.LENGTH_SHORT);
            }
            break;
            case R.id.bt_netease_cancel: {
                popupWindow.dismiss();
            }
            default:
                break;
        }
    }

    //*******************************从本地数据库缓存中取出精彩预告的id集合
    private void queryWonderfulPreviewIdFromDb()
    {
        // A new database service is created on each call, before the task that reads from it.
        dealsDBService = new DealsDBService(this);

        new AsyncTask<Void,Integer,List<Integer>>()
        {
            @Override
            protected List<Integer> doInBackground(Void... params) {
                // Runs on a background thread, so the database read does not block the UI.
                List<Integer> merchandiseIds = dealsDBService.getRecords();
                return merchandiseIds;
            }

            @Override
            protected void onPostExecute(List<Integer> merchandiseIds)
            {
                super.onPostExecute(merchandiseIds);
                // A null result leaves the adapter's previous ids unchanged; the network request
                // is sent either way.
                if(merchandiseIds != null){
                    wonderfulPreviewListAdapter.setMerchandiseIds(merchandiseIds);
                }
                // A fresh condition with includeToday set and no page set, so each pull-down
                // restarts paging from the server's default page.
                previewCondition = new PreviewCondition();
                previewCondition.setIncludeToday(true);
                queryProductInfoByPreviewList(previewCondition);
            }


        }.execute();
    }

    //*******************************精彩预告
    private void queryProductInfoByPreviewList(PreviewCondition conditions)
    {
        NetWorkUtils.queryProductInfoByPreviewList(conditions, REQUEST_WONDERFUL_PREVIEW_LIST, this);
    }

    //获取分享信息
    private void getShareResult(ShareCondition conditions){
        NetWorkUtils.queryShareInfoByType(conditions,REQUEST_SHARE_CONTENT,WonderfulPreviewActivity.this);
    }

    /**
     * Shared by the first-page and load-more responses. The page counters are updated from every
     * response, even an empty one, so the pull-up check sees the latest page. A non-empty first
     * page replaces the adapter data and swaps the loading stub for the list. A non-empty later
     * page is appended. An empty first page shows the no-data stub, and an empty later page
     * changes nothing on screen.
     */
    private void updateMerchandiseList(ProductInfoPaginationResult productInfoPaginationResult, int type)
    {
        totalPageCount = productInfoPaginationResult.getPageCount();
        pageCount = productInfoPaginationResult.getPage();
        canLoad = true;
        List<ProductInfo> merchandiseList = productInfoPaginationResult.getInfos();
        if (merchandiseList != null && merchandiseList.size() > 0)
        {
            if (type == REQUEST_WONDERFUL_PREVIEW_LIST)
            {
                CommonUtil.stopPageAnimation(this, iv_netease_page_loading);
                vs_netease_loading.setVisibility(View.GONE);
                lv_netease_merchandise_list.setVisibility(View.VISIBLE);
                wonderfulPreviewListAdapter.setDateSource(merchandiseList);
            }
            else if (type ==LOAD_MORE_MERCHANDISE )
            {
                wonderfulPreviewListAdapter.loadMoreDataSource(merchandiseList);
            }
        }
        else if (type == REQUEST_WONDERFUL_PREVIEW_LIST)
        {
            lv_netease_merchandise_list.setVisibility(View.GONE);
            CommonUtil.stopPageAnimation(this, iv_netease_page_loading);
            vs_netease_loading.setVisibility(View.GONE);
            vs_netease_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(Object outputData, int requestType)
    {
        super.onSuccess(outputData, requestType);
        // Any response ends the pull indicator, whichever request it answers.
        lv_netease_merchandise_list.onRefreshComplete();
        switch (requestType)
        {
            case REQUEST_WONDERFUL_PREVIEW_LIST:
                updateMerchandiseList((ProductInfoPaginationResult) outputData, REQUEST_WONDERFUL_PREVIEW_LIST);
                break;

            case LOAD_MORE_MERCHANDISE:
                updateMerchandiseList((ProductInfoPaginationResult)outputData, LOAD_MORE_MERCHANDISE);
                break;

            // The share content fetched after a cache miss is kept in shareResult, which the popup
            // buttons read.
            case REQUEST_SHARE_CONTENT:
                shareResult = (ShareResult) outputData;
                showAppShareWindow();
                break;

            default:
                break;
        }
    }

    /**
     * Every failure shows the server's description. Only a failed first-page load replaces the
     * list with the no_start layout; a failed load-more or share request leaves the screen as it
     * is.
     */
    @Override
    public void onFailed(FailDesc failDesc, int requestType)
    {
        super.onFailed(failDesc, requestType);
        lv_netease_merchandise_list.onRefreshComplete();
        CommonUtil.showToast(failDesc.getDesc(), Toast.LENGTH_SHORT);
        switch (requestType)
        {
            case REQUEST_WONDERFUL_PREVIEW_LIST:
                lv_netease_merchandise_list.setVisibility(View.GONE);
                ll_netease_no_start.setVisibility(View.VISIBLE);
                vs_netease_loading.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Only a first-page connection failure changes the screen, showing the retry layout.
     */
    @Override
    public void onConnectFailed(int requestType)
    {
        super.onConnectFailed(requestType);
        lv_netease_merchandise_list.onRefreshComplete();
        switch (requestType)
        {
            case REQUEST_WONDERFUL_PREVIEW_LIST:
                faildExec();
                break;

            default:
                break;
        }
    }

    /**
     * Hides the list and loading stub, then inflates the connection-failure stub. Its retry layout
     * can only be found and given its click listener after that inflation.
     */
    private void faildExec()
    {
        lv_netease_merchandise_list.setVisibility(View.GONE);
        vs_netease_loading.setVisibility(View.GONE);
        vs_netease_connect_fail.setVisibility(View.VISIBLE);
        ll_netease_connect_fail = (LinearLayout) findViewById(R.id.ll_netease_connect_fail);
        ll_netease_connect_fail.setOnClickListener(this);
    }

    /**
     * Dims the window to 0.8 alpha while the popup is open, and the dismiss listener restores it
     * to 1. A new PopupWindow and a fresh installed-package list are made on each call. Every
     * button in the popup sends its click to this activity's onClick.
     */
    private void showAppShareWindow() {
        WindowManager.LayoutParams  lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        localAppList = DataUtils.getAppPackageNameList();
        View contentView = View.inflate(this, R.layout.pop_app_shared, null);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, together with setOutsideTouchable, lets a tap outside the popup
        // dismiss it and so fire the alpha reset.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored at the bottom centre of the view with id main, with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        TextView tv_netease_yixin_share=(TextView)contentView.findViewById(R.id.tv_netease_yixin_share);
        tv_netease_yixin_share.setOnClickListener(WonderfulPreviewActivity.this);

        TextView tv_netease_sina_share=(TextView)contentView.findViewById(R.id.tv_netease_sina_share);
        tv_netease_sina_share.setOnClickListener(WonderfulPreviewActivity.this);

        TextView tv_netease_weixin_share=(TextView)contentView.findViewById(R.id.tv_netease_weixin_share);
        tv_netease_weixin_share.setOnClickListener(WonderfulPreviewActivity.this);

        TextView tv_netease_friend_share=(TextView)contentView.findViewById(R.id.tv_netease_friend_share);
        tv_netease_friend_share.setOnClickListener(WonderfulPreviewActivity.this);

        TextView tv_netease_copylink=(TextView)contentView.findViewById(R.id.tv_netease_copylink);
        tv_netease_copylink.setOnClickListener(WonderfulPreviewActivity.this);

        contentView.findViewById(R.id.bt_netease_cancel).setOnClickListener(WonderfulPreviewActivity.this);

    }

    /**
     * The adapter reports a per-item toggle. Status 0 logs a WARN event and status 1 logs an
     * UNWARN event, both with the item's actId; any other status is ignored.
     */
    WonderfulPreviewListAdapter.AdapterCallBack callBack = new WonderfulPreviewListAdapter.AdapterCallBack() {
        @Override
        public void callBack(int status, int actId) {
            if(status==0){
                savePointLog(UserActiveType.PRODUCT.getValue(), ActiveTypeDetail.WARN.getValue(), actId, DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }else if(status==1){
                savePointLog(UserActiveType.PRODUCT.getValue(), ActiveTypeDetail.UNWARN.getValue(), actId, DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
            }
        }
    };
}
