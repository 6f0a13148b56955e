/*
 * Shows a product page, or any page passed in through the intent, in a WebView with back, forward
 * and refresh controls. It logs an activity record when it opens and another when the share button
 * is tapped. Intent extras are read in onCreate, and initView sets up the views and starts the
 * load. A tap on tv_netease_right takes a ShareResult from the cache, or fetches one, which then
 * reaches onSuccess. showAppShareWindow then fills content, url, localAppList and popupWindow. The
 * share, copy and cancel handlers in onClick read those four fields, so the popup has to be shown
 * before any of them run.
 */
package com.netease.deals.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.deals.R;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.thrift.product.ProductInfo;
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

/**
 * One onClick serves both the toolbar views and the buttons in the share popup, dispatching on
 * view id. Network replies arrive through the inherited onSuccess, onFailed and onConnectFailed
 * callbacks.
 */
public class MerchandiseDetailsActivity extends SinaAuthorActivity {
    /**
     * Passed to queryShareInfoByType and matched in onSuccess, so the reply to the share-content
     * request is told apart from other request codes, which fall to default.
     */
    private static final int REQUEST_SHARE_CONTENT = 101;

    private ImageView iv_netease_goback, iv_netease_goforward, iv_netease_refresh, iv_netease_hide_tips;

    private LinearLayout ll_netease_goback, ll_netease_goforward, ll_netease_refresh;

    private WebView wv_netease_webview;

    private TextView tv_netease_title, tv_netease_left, tv_netease_right, tv_netease_pxgj;

    private RelativeLayout rl_netease_merchandise_tips;

    private ProductInfo productInfo;

    private PopupWindow popupWindow;
    /**
     * Share template, either read from the cache or delivered by onSuccess; only
     * showAppShareWindow reads it.
     */
    private ShareResult shareResult;

    /**
     * Both stay null until showAppShareWindow replaces the placeholders. The copy and share
     * handlers then use the last values it produced.
     */
    private String url, content;

    // 本机已安装应用的包名列表
    private List<String> localAppList;

    // 从Intent传入的页面链接
    private String pageUrl;
    
    //判断当前界面是否是拍下改价页面
    private boolean pxgj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchandise_details);

        try {
            // If the extra holds an object of another type, the cast throws and is caught, and
            // productInfo stays null. An absent extra also leaves it null.
            productInfo = (ProductInfo) getIntent().getSerializableExtra("productInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        pageUrl = getIntent().getStringExtra("url");
        
        // Defaults to false when the extra is missing, so the price banner stays hidden.
        pxgj = getIntent().getBooleanExtra("pxgj", false);

        // Must run before addPointRequest, which reads tv_netease_right; that field stays null
        // until initView looks it up.
        initView();

        addPointRequest();

    }


    // 活动积分
    private void addPointRequest() {
        // With a product present, logs a POINT record with the product id and the current time,
        // formatted to the second in the pattern shown.
        if (productInfo != null) {
            savePointLog(UserActiveType.PRODUCT.getValue(), ActiveTypeDetail.POINT.getValue(), productInfo.getProductId(),
                    DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
        } else {
            // Without a product, the share button is hidden, because its handler and the popup
            // both read productInfo.
            tv_netease_right.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        tv_netease_title = (TextView) findViewById(R.id.tv_netease_title);
        tv_netease_title.setText("详情");

        tv_netease_left = (TextView) findViewById(R.id.tv_netease_left);
        tv_netease_left.setOnClickListener(this);

        tv_netease_right = (TextView) findViewById(R.id.tv_netease_right);
        tv_netease_right.setOnClickListener(this);

        rl_netease_merchandise_tips = (RelativeLayout) findViewById(R.id.rl_netease_merchandise_tips);

        iv_netease_hide_tips = (ImageView) findViewById(R.id.iv_netease_hide_tips);
        iv_netease_hide_tips.setOnClickListener(this);
        
        tv_netease_pxgj = (TextView) findViewById(R.id.tv_netease_pxgj);
        
        // The banner text is the two literal parts with the exclusive price placed between them.
        // For example, a price of 9.9 appears directly before the closing literal.
        if (pxgj) {
            rl_netease_merchandise_tips.setVisibility(View.VISIBLE);
            tv_netease_pxgj.setText("该商品拍下后自动改价为"+productInfo.getExclusivePrice()+"元");
        } else {
            rl_netease_merchandise_tips.setVisibility(View.GONE);
        }

        String webUrl;

        // A non-null, non-empty url extra takes priority. Otherwise the title switches to the
        // product-details text and the product's own URL is loaded.
        if (pageUrl != null && !"".equals(pageUrl)) {
            webUrl = pageUrl;
        } else {
            tv_netease_title.setText("商品详情");
            webUrl = productInfo.getProductURL();
        }

        ll_netease_goback = (LinearLayout) findViewById(R.id.ll_netease_goback);
        ll_netease_goforward = (LinearLayout) findViewById(R.id.ll_netease_goforward);
        ll_netease_refresh = (LinearLayout) findViewById(R.id.ll_netease_refresh);

        iv_netease_goback = (ImageView) findViewById(R.id.iv_netease_goback);
        iv_netease_goforward = (ImageView) findViewById(R.id.iv_netease_goforward);
        iv_netease_refresh = (ImageView) findViewById(R.id.iv_netease_refresh);

        // Starts the refresh-icon animation before the first load. It stops in onPageFinished via
        // endPageProgress, or in onProgressChanged at 100.
        CommonUtil.startPageProgress(MerchandiseDetailsActivity.this, iv_netease_refresh);

        wv_netease_webview = (WebView) findViewById(R.id.wv_netease_webview);
        wv_netease_webview.setWebChromeClient(new MyWebChromeClient());

        wv_netease_webview.getSettings().setJavaScriptEnabled(true);
        wv_netease_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv_netease_webview.getSettings().setAllowFileAccess(true);
        wv_netease_webview.getSettings().setSupportZoom(true);
        wv_netease_webview.getSettings().setBuiltInZoomControls(true);
        // Uses a cached copy whenever one exists, even a stale one, and goes to the network only
        // when nothing is cached.
        wv_netease_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        wv_netease_webview.getSettings().setDomStorageEnabled(true);
        wv_netease_webview.getSettings().setDatabaseEnabled(true);

        wv_netease_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean isOverrideUrlLoading = false;
                // The "http" prefix also matches "https". Such links load in this same WebView and
                // restart the progress animation.
                if (url.startsWith("http")) {
                    view.loadUrl(url);
                    CommonUtil.startPageProgress(MerchandiseDetailsActivity.this, iv_netease_refresh);

                    // The page is already loading, so the WebView must not load it a second time.
                    isOverrideUrlLoading = true;
                } else {
                    // Any other scheme is handed to notifyOtherSchema, and the current load is
                    // stopped. The method then returns false.
                    notifyOtherSchema(url);
                    wv_netease_webview.stopLoading();
                }
                return isOverrideUrlLoading;
            }

            private void notifyOtherSchema(String url) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
                CommonUtil.endPageProgress(iv_netease_refresh);

                // Enables each arrow according to the history as it stands. This runs on every
                // finished page because each navigation changes what canGoBack and canGoForward
                // report.
                if (!wv_netease_webview.canGoBack()) {
                    iv_netease_goback.setEnabled(false);
                } else {
                    iv_netease_goback.setEnabled(true);
                }

                if (!wv_netease_webview.canGoForward()) {
                    iv_netease_goforward.setEnabled(false);
                } else {
                    iv_netease_goforward.setEnabled(true);
                }
            }
        });
        // The load starts only after both clients are set, so the first page already goes through
        // their callbacks.
        wv_netease_webview.loadUrl(webUrl);

        ll_netease_goback.setOnClickListener(this);
        ll_netease_goforward.setOnClickListener(this);
        ll_netease_refresh.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_netease_cancel:

                // This id exists only in the popup layout, so popupWindow has been assigned by the
                // time this runs.
                popupWindow.dismiss();

                break;
            case R.id.tv_netease_copylink:

                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the share text produced by the most recent showAppShareWindow call.
                cmb.setText(content);
                CommonUtil.showToast("已复制到剪切板", Toast.LENGTH_SHORT);

                break;
            case R.id.tv_netease_friend_share:

                if (!NetCheckUtil.checkNetWork(this)) {
                    CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
                    return;
                }

                // localAppList was captured when the popup opened. The third argument to
                // shareAppToWeix is 1 here and 0 in the next case; that value is the only
                // difference between the two buttons.
                if (!localAppList.contains("com.tencent.mm")) {
                    CommonUtil.showToast("请安装微信后再试!", Toast.LENGTH_SHORT);
                    return;
                }
                shareAppToWeix(content, url, 1, "01", productInfo.getProductMidImg());
                popupWindow.dismiss();

                break;
            case R.id.tv_netease_weixin_share:

                if (!NetCheckUtil.checkNetWork(this)) {
                    CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
                    return;
                }

                if (!localAppList.contains("com.tencent.mm")) {
                    CommonUtil.showToast("请安装微信后再试!", Toast.LENGTH_SHORT);
                    return;
                }
                shareAppToWeix(content, url, 0, "01", productInfo.getProductMidImg());
                popupWindow.dismiss();

                break;
            case R.id.tv_netease_sina_share:

                if (!NetCheckUtil.checkNetWork(this)) {
                    CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
                    return;
                }

                // Stores the text in the inherited weiboShareContent field before weiBoAuth runs.
                weiboShareContent = content;

                weiBoAuth();

                popupWindow.dismiss();

                break;

            case R.id.iv_netease_hide_tips:

                rl_netease_merchandise_tips.setVisibility(View.GONE);

                break;

            // Each tap logs a SHARE record first, even when the popup is not shown afterwards, for
            // example when offline. A cache hit opens the popup without any network access.
            case R.id.tv_netease_right:
                // 活动积分
                savePointLog(UserActiveType.PRODUCT.getValue(), ActiveTypeDetail.SHARE.getValue(), productInfo.getProductId(),
                        DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
                //获取缓存数据
                shareResult = (ShareResult) cache.getAsObject("CACHE_PRODUCT_SHARE_CONTENT");
                //判断缓存是否为空
                if (shareResult != null) {
                     //缓存不为空，显示弹窗
                     showAppShareWindow();
                } else {
                    // Network availability is checked only on a cache miss, because a cached
                    // ShareResult is enough to open the popup.
                    if (!NetCheckUtil.checkNetWork(this)) {
                        CommonUtil.showToast(getResources().getString(R.string.no_network_tips), Toast.LENGTH_SHORT);
                        return;
                    }
                    
                    ShareCondition conditions=new ShareCondition();
                    conditions.setShareType(ShareType.PRODUCT_PAGE);
                    conditions.setPlatform(Platform.ANDROID);
                    // Asynchronous: the popup opens later, from onSuccess, once the reply arrives
                    // with REQUEST_SHARE_CONTENT.
                    getShareResult(conditions);
                }

                break;
            case R.id.tv_netease_left:

                finish();
                // Called right after finish so the given enter and exit animations apply to this
                // screen's closing transition.
                this.overridePendingTransition(R.anim.right_in, R.anim.right_out);

                break;

            case R.id.ll_netease_goback:

                wv_netease_webview.goBack();

                break;
            case R.id.ll_netease_goforward:

                wv_netease_webview.goForward();

                break;
            case R.id.ll_netease_refresh:

                CommonUtil.startPageProgress(MerchandiseDetailsActivity.this, iv_netease_refresh);
                // Restarts the animation because reload goes through onProgressChanged and
                // onPageFinished again, and those stop it.
                wv_netease_webview.reload();

                break;

            default:
                break;
        }
    }

    private void getShareResult(ShareCondition conditions) {
        NetWorkUtils.queryShareInfoByType( conditions, REQUEST_SHARE_CONTENT, this);
    }

    @Override
    public void onSuccess(Object result, int requestCode) {
        // The superclass handles the result first; only the share-content code is handled here.
        super.onSuccess(result, requestCode);
        switch (requestCode) {

            case REQUEST_SHARE_CONTENT:

                // Replaces any earlier ShareResult, and the popup is rebuilt from it right away.
                shareResult = (ShareResult) result;
                showAppShareWindow();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFailed(FailDesc failDesc, int requestCode) {
        // Only delegates, so a failed request shows no popup.
        super.onFailed(failDesc, requestCode);
    }

    @Override
    public void onConnectFailed(int requestCode) {
        // Only delegates; a connection failure leaves the screen unchanged.
        super.onConnectFailed(requestCode);
    }

    private void showAppShareWindow() {

        // Fills the template placeholders. With a product sid of 123, for example, "#{sid}"
        // becomes "123"; concatenating with "" turns the sid into text.
        content = shareResult.getShareContent().replace("#{title}", productInfo.getProductName());
        content = content.replace("#{sid}", productInfo.getProductSid() + "");

        url = shareResult.getUrl().replace("#{sid}", productInfo.getProductSid() + "");

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims this window to 0.8 alpha while the popup is up. The dismiss listener sets it back
        // to 1.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        // Re-read on every opening, so an app installed since the last popup is seen.
        localAppList = DataUtils.getAppPackageNameList();

        View view = View.inflate(this, R.layout.pop_app_shared, null);

        // A new popup is built on each call and overwrites the field. The cancel and share
        // handlers dismiss whichever popup was built last.
        popupWindow = new PopupWindow();
        popupWindow.setContentView(view);
        // 设置宽度
        popupWindow.setWidth(LayoutParams.MATCH_PARENT);
        // 设置高度
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.AnimBottom);
        // 设置弹出窗体外部可触摸
        popupWindow.setOutsideTouchable(true);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置弹出窗体显示位置
        popupWindow.showAtLocation((View) this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        // Registered after showAtLocation; it still fires on any later dismissal, whether by a
        // button or an outside touch.
        popupWindow.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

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

        // The cancel button is matched in onClick by bt_netease_cancel and only dismisses the
        // popup, which in turn restores the alpha.
        view.findViewById(R.id.bt_netease_cancel).setOnClickListener(this);
    }

    /**
     * Tracks load progress to stop the refresh animation and update the arrows.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Applies the same end-of-load updates as onPageFinished, so the controls are
            // refreshed by whichever callback reports completion. Here the animation is cleared
            // directly rather than through endPageProgress.
            if (newProgress == 100) {
                iv_netease_refresh.clearAnimation();

                if (!wv_netease_webview.canGoBack()) {
                    iv_netease_goback.setEnabled(false);
                } else {
                    iv_netease_goback.setEnabled(true);
                }

                if (!wv_netease_webview.canGoForward()) {
                    iv_netease_goforward.setEnabled(false);
                } else {
                    iv_netease_goforward.setEnabled(true);
                }
            }

            // The superclass call comes after the update, regardless of the progress value.
            super.onProgressChanged(view, newProgress);
        }
    }

}
