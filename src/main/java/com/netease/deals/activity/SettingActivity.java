/*
 * Runs the settings screen: every row and share button sends its clicks to the activity's own
 * onClick, the push toggle reads and writes the "push_switch" preference, and each network call
 * carries a request code that onSuccess uses to route the reply. The version check, the share
 * content and the sale-reminder product list arrive through those codes and are kept in the fields
 * versionInfo, shareResult and productInfoList, which later clicks read. The share buttons only
 * exist after showAppShareWindow has built the popup, and that method also fills localAppList,
 * which they depend on. The confirmation dialogs go through mAlertDialog, and the two inner
 * listener classes dismiss them through it.
 */
package com.netease.deals.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.netease.deals.MyConst;
import com.netease.deals.R;
import com.netease.deals.db.DealsDBService;
import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductInfoListResult;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.user.measure.ActiveTypeDetail;
import com.netease.deals.thrift.user.measure.UserActiveType;
import com.netease.deals.thrift.version.ShareResult;
import com.netease.deals.thrift.version.VersionInfo;
import com.netease.deals.thrift.version.VersionInfoResult;
import com.netease.deals.utils.CommonUtil;
import com.netease.deals.utils.DataUtils;
import com.netease.deals.utils.DateUtil;
import com.netease.deals.utils.DeleteDirectory;
import com.netease.deals.utils.DialogUtil;
import com.netease.deals.utils.DownLoadTools;
import com.netease.deals.utils.FileSizeUtil;
import com.netease.deals.utils.NetCheckUtil;
import com.netease.deals.widget.LruImageCache;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 设置页面
 */
public class SettingActivity extends SinaAuthorActivity {

	private RelativeLayout rl_netease_titleBar;// 标题栏
	private TextView tv_netease_title;// 标题
	private TextView tv_netease_left;// 返回按钮
	private TextView tv_netease_right;// 公共右按钮
	private RelativeLayout rl_netease_recommend;// 应用推荐
	private RelativeLayout rl_netease_clear_cache;// 清除缓存
	private RelativeLayout rl_netease_feedback;// 意见反馈
	private RelativeLayout rl_netease_checkupdate;// 检查更新
	private RelativeLayout rl_netease_saleremind;// 优惠提醒
	private RelativeLayout rl_netease_aboutus;// 关于我们
	private TextView tv_netease_cachesize;// 文件缓存尺寸
	private TextView tv_netease_remind_mark;// 优惠提醒提示标记

	private TextView tv_netease_newversion;// 检查更新_有新版本
	private TextView tv_netease_versioninfo;// 检查更新_文字信息

	/**
	 * Its initial state comes from the "push_switch" preference in initView, and every change is
	 * written back to that preference.
	 */
	private ToggleButton tb_netease_push_switch;

	/**
	 * Holds whichever confirmation dialog was shown last; both dialog listener classes dismiss
	 * through this field.
	 */
	private AlertDialog mAlertDialog;// 提示类对话框

	/**
	 * Created anew on each call to showAppShareWindow; the share, copy and cancel cases in onClick
	 * dismiss it.
	 */
	private PopupWindow popupWindow;// 分享弹出框

	/**
	 * Filled only in showAppShareWindow, so the two install checks in onClick rely on the share
	 * window having been opened first.
	 */
	private List<String> localAppList;// 本地已安装程序的包名

	/**
	 * Measured once in initCacheSize and set to 0 after a clear; the clear-cache row reads it to
	 * choose between the dialog and the "no cache" toast.
	 */
	private double cacheSize;
	/**
	 * Comes either from the cache manager under "CACHE_APP_SHARE_CONTENT" or from a share-info
	 * request.
	 */
	private ShareResult shareResult;// 应用推荐内容

	/**
	 * onSuccess switches on these codes. The 100/101 pair is issued silently in initData, and the
	 * 102/103 pair comes from user clicks, whose replies also open the share window or give
	 * version feedback.
	 */
	private static final int REQUEST_CHECK_VERSION = 100;
	private static final int REQUEST_APP_SHARE_CONTENT = 101;
	private static final int REQUEST_APP_SHARE_CONTENT2 = 102;
	private static final int REQUEST_CHECK_VERSION2 = 103;
	private static final int REQUEST_PRODUCT_LIST_BY_PRODUCTIDS = 104;

	/**
	 * Set only by compareVersionCode; the check-update row needs both this and the cached flag
	 * before it can skip the network.
	 */
	private VersionInfo versionInfo;// 版本更新相关信息

	/**
	 * Final reference that is cleared and refilled in place. It is passed to SaleRemindActivity as
	 * a Serializable extra, which the ArrayList supports.
	 */
	private List<ProductInfo> productInfoList = new ArrayList<ProductInfo>();// 商品列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		// Views must be bound before initData starts requests, because the version reply writes
		// into the version text views.
		initView();

		initData();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {

		rl_netease_titleBar = (RelativeLayout) findViewById(R.id.titlebar);

		tv_netease_title = (TextView) findViewById(R.id.tv_netease_title);
		tv_netease_title.setText("设置");

		tv_netease_left = (TextView) findViewById(R.id.tv_netease_left);
		tv_netease_left.setOnClickListener(this);

		tv_netease_right = (TextView) findViewById(R.id.tv_netease_right);
		tv_netease_right.setVisibility(View.GONE);

		rl_netease_recommend = (RelativeLayout) findViewById(R.id.rl_netease_recommend);
		rl_netease_recommend.setOnClickListener(this);

		tv_netease_cachesize = (TextView) findViewById(R.id.tv_netease_cachesize);
		initCacheSize();// 初始化缓存大小

		rl_netease_clear_cache = (RelativeLayout) findViewById(R.id.rl_netease_clear_cache);
		rl_netease_clear_cache.setOnClickListener(this);

		rl_netease_feedback = (RelativeLayout) findViewById(R.id.rl_netease_feedback);
		rl_netease_feedback.setOnClickListener(this);

		rl_netease_checkupdate = (RelativeLayout) findViewById(R.id.rl_netease_checkupdate);
		rl_netease_checkupdate.setOnClickListener(this);

		tv_netease_newversion = (TextView) findViewById(R.id.tv_netease_newversion);
		tv_netease_versioninfo = (TextView) findViewById(R.id.tv_netease_versioninfo);

		rl_netease_saleremind = (RelativeLayout) findViewById(R.id.rl_netease_saleremind);
		rl_netease_saleremind.setOnClickListener(this);

		rl_netease_aboutus = (RelativeLayout) findViewById(R.id.rl_netease_aboutus);
		rl_netease_aboutus.setOnClickListener(this);

		tv_netease_remind_mark = (TextView) findViewById(R.id.tv_netease_remind_mark);

		// 设置推送开关
		tb_netease_push_switch = (ToggleButton) findViewById(R.id.tb_netease_push_switch);
		// With no stored value the toggle starts checked.
		boolean push_switch = sharedPreferences.getBoolean("push_switch", true);// 参数二为默认值
		tb_netease_push_switch.setChecked(push_switch);
		tb_netease_push_switch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						sharedPreferences.edit().putBoolean("push_switch", isChecked).commit();
						// Every toggle change is logged as a push-setting event with the current
						// time formatted as text.
						savePointLog(UserActiveType.SYSTEM.getValue(),
								ActiveTypeDetail.PUSH_SETTING.getValue(), 0,
								DateUtil.DateToString(new Date(),
										"yyyy-MM-dd HH:mm:ss"));
					}
				});
	}

	/**
	 * 数据初始化
	 */
	private void initData() {

		// 请求接口，检查新版本信息
		NetWorkUtils.queryLatestVersionInfoByPlatform(REQUEST_CHECK_VERSION,
				this);

		// 尝试从缓存中读取应用分享内容
		shareResult = (ShareResult) cache.getAsObject("CACHE_APP_SHARE_CONTENT");
		// 如果缓存中没有应用分享内容,则去请求后台获取
		if (shareResult == null) {
			// Only reached on a cache miss; the reply under this code is just stored, and no
			// window is opened.
			NetWorkUtils.queryShareInfoByPlatform(REQUEST_APP_SHARE_CONTENT,
					this);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// 加载优惠提醒
		loadSaleRemind();
	}

	/**
	 * 加载优惠提醒
	 */
	private void loadSaleRemind() {
		new AsyncTask<Void, Integer, List<Integer>>() {

			@Override
			protected List<Integer> doInBackground(Void... params) {

				// The database read runs on the background thread; the ids it returns are handed
				// to onPostExecute on the UI thread.
				DealsDBService db = new DealsDBService(SettingActivity.this);
				List<Integer> merchandiseIds = db.getRecords();

				return merchandiseIds;
			}

			@Override
			protected void onPostExecute(List<Integer> merchandiseIds) {
				super.onPostExecute(merchandiseIds);

				// 如果本地有优惠提醒
				if (merchandiseIds != null && merchandiseIds.size() > 0) {
					queryProductInfoListByProductIds(merchandiseIds);
				} else {
					productInfoList.clear();
				}
			}

		}.execute();

	}

	/**
	 * 通过商品ids查询商品列表
	 * 
	 * @param merchandiseIds
	 *            商品ids
	 */
	private void queryProductInfoListByProductIds(List<Integer> merchandiseIds) {

		// The reply comes back through onSuccess under REQUEST_PRODUCT_LIST_BY_PRODUCTIDS and goes
		// to handleMerchandiseList.
		NetWorkUtils.queryProductInfoListByProductIds(merchandiseIds,
				REQUEST_PRODUCT_LIST_BY_PRODUCTIDS, SettingActivity.this);

	}

	/**
	 * 初始化缓存尺寸大小
	 */
	private void initCacheSize() {
		String path;
		// The same storage test appears in ClearCacheDialogViewListener, so the directory that is
		// cleared is the one that was measured here.
		if (Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			path = MyConst.CACHE_PATH;
		} else {
			path = MyConst.CACHE_PATH_SELF;
		}
		cacheSize = FileSizeUtil.getFileOrFilesSize(path, 3);
		// The double is joined straight into the text: a size of 2.5 shows as "2.5M", and 0.0
		// shows as "0.0M", which matches the label set after clearing.
		tv_netease_cachesize.setText(cacheSize + "M");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_netease_saleremind:// 优惠提醒

			savePointLog(UserActiveType.SYSTEM.getValue(),
					ActiveTypeDetail.START_SALE_LIST.getValue(), 0,
					DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// Opening the list hides the red mark; only handleMerchandiseList makes it visible
			// again.
			tv_netease_remind_mark.setVisibility(View.GONE);

			Intent saleRemindIntent = new Intent(this, SaleRemindActivity.class);
			saleRemindIntent.putExtra("productInfoList",
					(Serializable) productInfoList);
			startActivity(saleRemindIntent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);

			break;

		case R.id.rl_netease_recommend:// 应用推荐
			savePointLog(UserActiveType.SYSTEM.getValue(), ActiveTypeDetail.SHARE.getValue(), 0,
					DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			// With no share content the request uses code 102, whose reply both stores the result
			// and opens the window.
			if (shareResult == null) {// 尝试着去网络请求一次 如果请求不到再提示用户
				// 判断网络状态
				if (!NetCheckUtil.checkNetWork(this)) {
					CommonUtil.showToast(
							getResources().getString(R.string.no_network_tips),
							 Toast.LENGTH_SHORT);
					return;
				}

				NetWorkUtils.queryShareInfoByPlatform(
						REQUEST_APP_SHARE_CONTENT2, this);
			} else {
				showAppShareWindow();
			}
			break;
		case R.id.rl_netease_clear_cache:// 清除缓存
			// The value is not measured again on click, so after a clear it stays 0 until the
			// activity is recreated.
			if (cacheSize > 0) {
				// 弹出对话框确定是否需要清除缓存
				View customView = initClearCacheDialogView();
				mAlertDialog = DialogUtil.showDialog(this, customView, true);
			} else {
				CommonUtil.showToast("暂无缓存",  Toast.LENGTH_SHORT);
			}
			break;
		case R.id.rl_netease_feedback:// 意见反馈
			savePointLog(UserActiveType.SYSTEM.getValue(), ActiveTypeDetail.FEEDBACK.getValue(), 0,
					DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			Intent feedbackIntent = new Intent(this, UserFeedBackActivity.class);
			startActivity(feedbackIntent);
			overridePendingTransition(R.anim.left_in, R.anim.left_out);
			break;
		case R.id.rl_netease_checkupdate:// 检查更新

			// The flag is cached for an hour by compareVersionCode. A missing flag or a missing
			// versionInfo sends a fresh request under code 103, whose reply shows the dialog or a
			// toast itself.
			Boolean flag = (Boolean) cache.getAsObject("IF_HAS_NEW_VERSION");
			if (flag != null && versionInfo != null) {
				if (flag) {
					// 判断网络状态
					if (!NetCheckUtil.checkNetWork(this)) {
						CommonUtil.showToast(
								getResources().getString(
										R.string.no_network_tips), Toast.LENGTH_SHORT);
						return;
					}
					// 弹出对话框显示新版本更新信息
					View customView = initHasNewVersionAlertDialogView(versionInfo
							.getVersionExplain());
					mAlertDialog = DialogUtil
							.showDialog(this, customView, true);
				} else {
					CommonUtil.showToast("没有新版本!",  Toast.LENGTH_SHORT);
				}
			} else {// 缓存中没有该信息,则尝试去网络请求一次
				// 判断网络状态
				if (!NetCheckUtil.checkNetWork(this)) {
					CommonUtil.showToast(
							getResources().getString(
									R.string.no_network_tips), Toast.LENGTH_SHORT);
					return;
				}
				NetWorkUtils.queryLatestVersionInfoByPlatform(
						REQUEST_CHECK_VERSION2, this);
			}

			break;
		case R.id.rl_netease_aboutus:// 关于我们
			
			savePointLog(UserActiveType.SYSTEM.getValue(), ActiveTypeDetail.ABOUT.getValue(), 0,
					DateUtil.DateToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_netease_left:
			finish();
			// Reverse slide animation, paired with the left_in/left_out transition used when
			// opening sub-screens.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			break;
		case R.id.tv_netease_sina_share: // 新浪微博
			if (!NetCheckUtil.checkNetWork(this)) {
				CommonUtil.showToast(
						getResources().getString(R.string.no_network_tips),
						 Toast.LENGTH_SHORT);
				return;
			}
			// 分享前需要设置新浪微博分享的信息内容
			weiboShareContent = shareResult.getShareContent();
			weiBoAuth();
			popupWindow.dismiss();
			break;
		case R.id.tv_netease_weixin_share: // 微信
			if (!NetCheckUtil.checkNetWork(this)) {
				CommonUtil.showToast(
						getResources().getString(R.string.no_network_tips),
						 Toast.LENGTH_SHORT);
				return;
			}
			// 检测用户是否已经安装了微信
			if (!localAppList.contains("com.tencent.mm")) {
				CommonUtil.showToast("请安装微信后再试!",  Toast.LENGTH_SHORT);
				return;
			}
			// This case and the next are the same except for the third argument, 0 here and 1
			// below.
			shareAppToWeix(shareResult.getShareContent(), shareResult.getUrl(),
					0, "01", R.mipmap.ic_launcher);

			popupWindow.dismiss();
			break;
		case R.id.tv_netease_friend_share: // 微信朋友圈
			if (!NetCheckUtil.checkNetWork(this)) {
				CommonUtil.showToast(
						getResources().getString(R.string.no_network_tips),
						 Toast.LENGTH_SHORT);
				return;
			}
			// 检测用户是否已经安装了微信
			if (!localAppList.contains("com.tencent.mm")) {
				CommonUtil.showToast("请安装微信后再试!",  Toast.LENGTH_SHORT);
				return;
			}
			shareAppToWeix(shareResult.getShareContent(), shareResult.getUrl(),
					1, "01", R.mipmap.ic_launcher);

			popupWindow.dismiss();
			break;
		case R.id.tv_netease_copylink: // 复制链接
			// 得到剪贴板管理器
			ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(shareResult.getShareContent());
			CommonUtil.showToast("已复制到剪切板",  Toast.LENGTH_SHORT);
			break;
		case R.id.bt_netease_cancel: // 取消
			popupWindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示平台分享对话框
	 */
	private void showAppShareWindow() {

		// 设置背景颜色变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to 0.8 alpha while the popup is open; the dismiss listener
		// below sets it back to 1.
		lp.alpha = 0.8f;
		getWindow().setAttributes(lp);

		// 获取本地已安装程序的包名
		localAppList = DataUtils.getAppPackageNameList();

		// 加载PopupWindow布局
		View view = View.inflate(this, R.layout.pop_app_shared, null);

		popupWindow = new PopupWindow();
		popupWindow.setContentView(view);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, touchable outside and with a background drawable, the popup can be closed by
		// touching outside it, which also runs the dismiss listener.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored to the layout's root view R.id.main and placed at the bottom edge with no
		// offset.
		popupWindow.showAtLocation((View) findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// popupWindow弹出框消失的监听器
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				// 设置背景颜色恢复正常
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
		// Every button in the popup routes to the activity's onClick, which tells them apart by
		// view id.
		TextView tv_netease_yixin_share = (TextView) view
				.findViewById(R.id.tv_netease_yixin_share);
		tv_netease_yixin_share.setOnClickListener(this);

		TextView tv_netease_sina_share = (TextView) view
				.findViewById(R.id.tv_netease_sina_share);
		tv_netease_sina_share.setOnClickListener(this);

		TextView tv_netease_weixin_share = (TextView) view
				.findViewById(R.id.tv_netease_weixin_share);
		tv_netease_weixin_share.setOnClickListener(this);

		TextView tv_netease_friend_share = (TextView) view
				.findViewById(R.id.tv_netease_friend_share);
		tv_netease_friend_share.setOnClickListener(this);

		TextView tv_netease_copylink = (TextView) view
				.findViewById(R.id.tv_netease_copylink);
		tv_netease_copylink.setOnClickListener(this);

		view.findViewById(R.id.bt_netease_cancel).setOnClickListener(this);
	}

	/**
	 * 比较app的版本号,看是否需要升级
	 * 
	 * @param result
	 * @param flag
	 *            是否为手动检查更新
	 */
	private void compareVersionCode(VersionInfoResult result, boolean flag) {
		// 从服务器端获取版本号（versionCode）
		versionInfo = result.getInfo();

		// 服务器版本
		int serverVersionCode = versionInfo.getVersionId();

		// 本地版本
		int localVersionCode = CommonUtil.getAppVersionCode(this);

		// Integer comparison of codes. A server id of 12 against a local code of 11 caches true
		// and shows the new-version mark; a server id of 11 against 11 caches false.
		if (serverVersionCode > localVersionCode) {// 需要更新APK

			// 缓存信息 有效期为一个小时
			cache.put("IF_HAS_NEW_VERSION", true, 1 * 60 * 60);

			// 开始检查更新时有新版本提示。
			tv_netease_newversion.setVisibility(View.VISIBLE);
			tv_netease_versioninfo.setVisibility(View.GONE);
			// The flag is true only for replies under REQUEST_CHECK_VERSION2, so the silent
			// startup check never pops up a dialog or toast.
			if (flag) {

				View customView = initHasNewVersionAlertDialogView(versionInfo
						.getVersionExplain());
				mAlertDialog = DialogUtil
						.showDialog(this, customView, true);
			}

		} else {
			// 缓存信息 有效期为一个小时
			cache.put("IF_HAS_NEW_VERSION", false, 1 * 60 * 60);

			// 开始检查更新时无新版本提示。
			tv_netease_newversion.setVisibility(View.GONE);
			tv_netease_versioninfo.setVisibility(View.VISIBLE);
			// Shows the installed version name followed by the up-to-date suffix.
			tv_netease_versioninfo.setText(CommonUtil
					.getAppVersionName(this)+"已经是最新版");

			if (flag) {
				// 手动点击检查更新按钮时弹出提示无新版本。
				CommonUtil.showToast("没有新版本!",  Toast.LENGTH_SHORT);
			}
		}
	}
	
	/**
	 * 处理优惠提醒列表
	 * @param result
	 */
	private void handleMerchandiseList(ProductInfoListResult result) {
		
		// 如果商品列表不为空,则更新本地商品列表
		if (result.getInfos() != null) {
			// The list is replaced only when the reply carries products; a null list keeps the
			// previous contents.
			productInfoList.clear();
			productInfoList.addAll(result.getInfos());
		}
		
		// 如有商品的优惠开始时间满足条件，则显示优惠提醒红色标识
		for (ProductInfo info : productInfoList) {
			String startTime = info.getPromotionStart();
			// Parses each promotion start string and compares it with the current time; the first
			// product where dateCompare returns 1 shows the mark and ends the loop.
			if (DateUtil.dateCompare(new Date(), DateUtil.StringToDate(startTime)) == 1) {
				tv_netease_remind_mark.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onSuccess(Object result, int requestCode) {
		// The superclass handles the reply first; then the request code decides which local
		// handler gets the cast result.
		super.onSuccess(result, requestCode);

		switch (requestCode) {
		case REQUEST_CHECK_VERSION:// 检查版本
			compareVersionCode((VersionInfoResult) result, false);
			break;
		case REQUEST_APP_SHARE_CONTENT:// 获取应用分享内容

			// Stored only; the window opens later when the user taps the recommend row.
			shareResult = (ShareResult) result;
			break;
		case REQUEST_APP_SHARE_CONTENT2:// 获取应用分享内容2

			shareResult = (ShareResult) result;
			showAppShareWindow();
			break;
		case REQUEST_CHECK_VERSION2:// 检查版本2

			compareVersionCode((VersionInfoResult) result, true);
			break;

		case REQUEST_PRODUCT_LIST_BY_PRODUCTIDS:// 通过商品ids查询商品列表

			handleMerchandiseList((ProductInfoListResult) result);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(FailDesc failDesc, int requestCode) {
		// Failures add no handling beyond the superclass, so a failed click-driven request shows
		// no window or dialog from this class.
		super.onFailed(failDesc, requestCode);
	}

	@Override
	public void onConnectFailed(int requestCode) {
		super.onConnectFailed(requestCode);
	}

	/**
	 * One instance is attached to each button of the new-version dialog, and the view id decides
	 * whether it only dismisses or starts the download first.
	 */
	private class VersionUpdateDialogViewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_netease_dialog_cancel:// 取消

				mAlertDialog.dismiss();
				break;

			case R.id.bt_netease_dialog_confirm:// 确定

				// The download only starts when the version info carries a URL; the dialog is
				// dismissed in both cases.
				if (versionInfo.getVersionURL() != null) {
					String path = "";
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// With external storage mounted the APK goes into an "apk/" folder under
						// the cache path.
						path = MyConst.CACHE_PATH + "apk/";
					} 
					DownLoadTools downLoadTools = new DownLoadTools(SettingActivity.this);
					downLoadTools.DownLoadApk(versionInfo.getVersionURL(), path);
				}
				mAlertDialog.dismiss();
				break;

			}
		}
	}
	
	/**
	 * 初始化有新版本提示的 对话框
	 * 
	 * @return 返回View实例
	 */
	private View initHasNewVersionAlertDialogView(String versionUpdateInfo) {

		// Layout type1 has title, content, confirm and cancel; the content is the server's version
		// explanation.
		View dialogView = View.inflate(this, R.layout.dialog_style_type1,
				null);
		TextView tv_netease_dialog_title = (TextView) dialogView
				.findViewById(R.id.tv_netease_dialog_title);
		tv_netease_dialog_title.setText("有新版本咯!");
		TextView tv_netease_dialog_content = (TextView) dialogView
				.findViewById(R.id.tv_netease_dialog_content);
		tv_netease_dialog_content.setText(versionUpdateInfo);

		Button bt_netease_dialog_confirm = (Button) dialogView
				.findViewById(R.id.bt_netease_dialog_confirm);
		bt_netease_dialog_confirm.setText("马上去升级");
		bt_netease_dialog_confirm
				.setOnClickListener(new VersionUpdateDialogViewListener());
		Button bt_netease_dialog_cancel = (Button) dialogView
				.findViewById(R.id.bt_netease_dialog_cancel);
		bt_netease_dialog_cancel.setText("等等再说");
		bt_netease_dialog_cancel
				.setOnClickListener(new VersionUpdateDialogViewListener());
		return dialogView;
	}

	/**
	 * Attached to both buttons of the clear-cache dialog and dispatches on view id like the
	 * version dialog listener.
	 */
	private class ClearCacheDialogViewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_netease_dialog_cancel:// 取消
				mAlertDialog.dismiss();
				break;
			case R.id.bt_netease_dialog_confirm:// 确定

				String path;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					path = MyConst.CACHE_PATH;
				} else {
					path = MyConst.CACHE_PATH_SELF;
				}

				// Clearing covers three layers in turn: the cache manager (including the cached
				// version flag and share content), in-memory images, and the files on disk.
				cache.clear();// 清除缓存管理器中的缓存

				new LruImageCache().clear();// 清理内存中的图片缓存

				DeleteDirectory.deleteDir(new File(path));
				// The field and the label are reset directly instead of measuring again; the label
				// matches what initCacheSize would print for zero.
				cacheSize = 0d;
				tv_netease_cachesize.setText("0.0M");
				mAlertDialog.dismiss();

				break;
			}
		}
	}
	
	/**
	 * 初始化清除缓存确认的 对话框
	 * 
	 * @return 返回View实例
	 */
	private View initClearCacheDialogView() {

		// Layout type2 gets only a title and two buttons; no content text is set.
		View dialogView = View.inflate(this, R.layout.dialog_style_type2,
				null);
		TextView tv_netease_dialog_title = (TextView) dialogView
				.findViewById(R.id.tv_netease_dialog_title);
		tv_netease_dialog_title.setText("清除缓存？");

		Button bt_netease_dialog_confirm = (Button) dialogView
				.findViewById(R.id.bt_netease_dialog_confirm);
		bt_netease_dialog_confirm.setText("确定");
		bt_netease_dialog_confirm
				.setOnClickListener(new ClearCacheDialogViewListener());
		Button bt_netease_dialog_cancel = (Button) dialogView
				.findViewById(R.id.bt_netease_dialog_cancel);
		bt_netease_dialog_cancel.setText("取消");
		bt_netease_dialog_cancel
				.setOnClickListener(new ClearCacheDialogViewListener());
		return dialogView;
	}
}
