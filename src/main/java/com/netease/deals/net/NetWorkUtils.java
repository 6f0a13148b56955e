/*
 * Wraps each remote Thrift call the app makes in its own AsyncTask. The calling thread logs the
 * request. The worker thread opens a framed binary socket to the service's port, makes one
 * blocking call and closes the transport. onPostExecute then turns the outcome into one of three
 * ResultCallBackListener callbacks: a null response means the connection or the call threw, code 0
 * means success, and any other code is reported with the first FailDesc the server sent. Several
 * successful responses are also written into a shared ACache directory, chosen by whether external
 * storage is mounted, under fixed keys that other screens can read back. No socket, transport or
 * client outlives a single call; every method builds its own.
 */
package com.netease.deals.net;

import android.os.AsyncTask;
import android.os.Environment;

import com.netease.deals.MyConst;
import com.netease.deals.thrift.advertise.AdvertisePositionCondition;
import com.netease.deals.thrift.advertise.AdvertisePositionInfoListResult;
import com.netease.deals.thrift.advertise.AdvertiseServ;
import com.netease.deals.thrift.feedback.FeedbackRequest;
import com.netease.deals.thrift.feedback.FeedbackServ;
import com.netease.deals.thrift.product.PopularSaleCondition;
import com.netease.deals.thrift.product.PreviewCondition;
import com.netease.deals.thrift.product.ProductInfoCondition;
import com.netease.deals.thrift.product.ProductInfoListResult;
import com.netease.deals.thrift.product.ProductInfoPaginationResult;
import com.netease.deals.thrift.product.ProductServ;
import com.netease.deals.thrift.product.SortRules;
import com.netease.deals.thrift.product.TodaySelectionCondition;
import com.netease.deals.thrift.product.WonderfulRecommendAPPCondition;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.result.Result;
import com.netease.deals.thrift.subject.SubjectInfoCondition;
import com.netease.deals.thrift.subject.SubjectInfoListResult;
import com.netease.deals.thrift.subject.SubjectServ;
import com.netease.deals.thrift.topic.TopicInfoCondition;
import com.netease.deals.thrift.topic.TopicInfoListResult;
import com.netease.deals.thrift.topic.TopicServ;
import com.netease.deals.thrift.version.Platform;
import com.netease.deals.thrift.version.RefreshInfoResult;
import com.netease.deals.thrift.version.ShareCondition;
import com.netease.deals.thrift.version.ShareResult;
import com.netease.deals.thrift.version.ShareType;
import com.netease.deals.thrift.version.VersionInfoResult;
import com.netease.deals.thrift.version.VersionServ;
import com.netease.deals.utils.ACache;
import com.netease.deals.utils.LogUtil;

import java.io.File;
import java.util.Date;
import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class NetWorkUtils {

	
	/**
	 * Receives the outcome of every request made here. Each method calls exactly one of these from
	 * onPostExecute, on the main thread, and passes back the requestCode its caller supplied so
	 * that one listener can tell several requests apart.
	 */
	public interface ResultCallBackListener {

		/**
		 * Called when the server answered with code 0. The argument is the whole Thrift response
		 * object, for example SubjectInfoListResult or, for feedback, a bare Result, so the
		 * listener must cast it according to the method that started the request.
		 */
		void onSuccess(Object results, int requestCode);

		/**
		 * Called when the server answered with a non-zero code. The argument is only the first
		 * entry of the response's FailDesc list; any further entries are not passed on.
		 */
		void onFailed(FailDesc failDesc, int requestCode);

		/**
		 * Called when the background step produced no response, which happens when creating or
		 * opening the socket or the Thrift call itself threw a TException, including transport
		 * errors and timeouts.
		 */
		void onConnectFailed(int requestCode);

	}

	/**
	 * 首页分类Banner
	 */
	public static void getSortBanner(final int requestCode,
			final ResultCallBackListener callBackListener) {
		// No query condition is sent. This log line runs on the calling thread before the task is
		// started, and the method returns at once; the outcome arrives later through the listener.
		LogUtil.info(NetWorkUtils.class, "请求获取首页分类banner，无参数");
		// The task takes no parameters and never publishes progress; its third type argument is
		// the response that doInBackground hands to onPostExecute.
		new AsyncTask<Void, Integer, SubjectInfoListResult>() {

			@Override
			protected SubjectInfoListResult doInBackground(Void... params) {
				// Stays null unless the remote call returns, and null is exactly what
				// onPostExecute treats as a connection failure.
				SubjectInfoListResult subjectResult = null;
				TTransport transport = null;
				try {
					// The third TSocket argument is the socket timeout in milliseconds, so a
					// connect or read stalling past 10000 ms raises TTransportException.
					// TFramedTransport length-prefixes every message, so the server on port 10000
					// must speak framed transport as well; getSortList uses the same SubjectServ
					// port.
					transport = new TFramedTransport(new TSocket(
							"api.example", 10000, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					SubjectServ.Client client = new SubjectServ.Client(protocol);
					// The client only writes to the protocol it is given and does not connect by
					// itself, so the transport has to be opened before the remote call.
					transport.open();
					subjectResult = client.queryIndexSubjectInfoList();
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					// The transport is null only if its constructor threw. Closing in finally
					// releases the socket on success, on a thrown call and when open itself
					// failed.
					if (transport != null) {
						transport.close();
					}
				}
				return subjectResult;
			}

			@Override
			protected void onPostExecute(SubjectInfoListResult result) {
				// onPostExecute runs on the main thread, so every listener callback below may
				// touch views directly.
				super.onPostExecute(result);
				if (result != null) {
					// 创建缓存对象
					ACache cache;
					String cachePath;
					// The cache root is MyConst.CACHE_PATH when external storage is mounted and
					// MyConst.CACHE_PATH_SELF otherwise. "data/" is joined by plain string
					// concatenation with no separator inserted, so the root string decides whether
					// it becomes a subfolder.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						cachePath = MyConst.CACHE_PATH;
					} else {
						cachePath = MyConst.CACHE_PATH_SELF;
					}
					// Here the cache is opened before the status code is checked, so this runs for
					// failure replies too, even though only the success branch writes to it.
					cache = ACache.get(new File(cachePath + "data/"));
					// The wrapped Result carries the status; 0 is the only value treated as
					// success, and every other code, positive or negative, takes the failure
					// branch.
					int code = result.getResult().getCode();
					if (code == 0) {
						LogUtil.info(NetWorkUtils.class, "请求获取首页分类banner成功，返回值："
								+ result.toString());
						// 存入缓存
						cache.put("CACHE_SORT_BANNER_DATA", result, 3600);
						// The banner response has just been stored with lifetime 3600.
						// LAST_CACHE_TIME then gets the current time as a decimal string of
						// milliseconds since the epoch. queryAdvertiseInfoList writes the same
						// key, so it holds the time of whichever of the two succeeded last.
						cache.put("LAST_CACHE_TIME", ""
								+ new Date().getTime());
						// The listener is called only after both cache writes, so a listener that
						// reads the cache at once sees this response rather than an older one.
						callBackListener.onSuccess(result, requestCode);
						LogUtil.info(NetWorkUtils.class, result.toString());
					} else {
						// The failure branch reads getFailDescList().get(0) twice and relies on
						// the server sending at least one FailDesc. With an empty list, get(0)
						// throws IndexOutOfBoundsException here and no callback is made.
						LogUtil.info(NetWorkUtils.class, "请求获取首页分类banner失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "请求获取首页分类banner服务器连接失败");
					// Reached only when doInBackground returned null. A server reply with an error
					// code is never reported here; it always goes to onFailed.
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	
	/**
	 * 全部分类
	 */
	public static void getSortList(final SubjectInfoCondition subjectInfoCondition,
			final int requestCode, final ResultCallBackListener callBackListener) {
		// toString is called on the condition on the calling thread, so a null condition throws
		// NullPointerException here and no task is started.
		LogUtil.info(NetWorkUtils.class, "请求获取全部分类信息，参数："
				+ subjectInfoCondition.toString());
		new AsyncTask<Void, Integer, SubjectInfoListResult>() {

			@Override
			protected SubjectInfoListResult doInBackground(Void... params) {
				SubjectInfoListResult subjectInfoListResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10000, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					SubjectServ.Client client = new SubjectServ.Client(protocol);
					transport.open();
					// Uses the same SubjectServ endpoint on port 10000 as getSortBanner, but calls
					// the list method and passes the caller's condition.
					subjectInfoListResult = client.querySubjectInfoList(subjectInfoCondition);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return subjectInfoListResult;
			}

			@Override
			protected void onPostExecute(SubjectInfoListResult result) {
				super.onPostExecute(result);
				if (result != null) {
					// 创建缓存对象
					ACache cache;
					String cachePath;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						cachePath = MyConst.CACHE_PATH;
					} else {
						cachePath = MyConst.CACHE_PATH_SELF;
					}
					// As in getSortBanner, the cache is opened before the status code is known.
					cache = ACache.get(new File(cachePath + "data/"));
					int code = result.getResult().getCode();
					if (code == 0) {
						LogUtil.info(NetWorkUtils.class, "请求获取全部分类信息成功，返回值："
								+ result.toString());
						// 存入缓存
						cache.put("CACHE_SORT_LIST_DATA", result, 86400);
						// The response was cached with lifetime 86400, 24 times the banner's 3600.
						// The key does not include anything from the condition, so each success
						// overwrites the previous list whatever condition produced it. Unlike the
						// banner, LAST_CACHE_TIME is left unchanged.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "请求获取全部分类信息失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "请求获取全部分类信息服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 广告列表
	 */
	public static void queryAdvertiseInfoList(
			final AdvertisePositionCondition advertisePositionCondition,
			final int requestCode, final ResultCallBackListener callBackListener) {
		// A null condition throws NullPointerException on this line, before any task exists.
		LogUtil.info(NetWorkUtils.class, "请求获取广告banner信息，参数："
				+ advertisePositionCondition.toString());
		new AsyncTask<Void, Integer, AdvertisePositionInfoListResult>() {

			@Override
			protected AdvertisePositionInfoListResult doInBackground(
					Void... params) {
				AdvertisePositionInfoListResult advertisePositionInfoListResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10004, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					AdvertiseServ.Client client = new AdvertiseServ.Client(protocol);
					transport.open();
					advertisePositionInfoListResult = client
							.queryAdvertiseInfoList(advertisePositionCondition);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return advertisePositionInfoListResult;
			}

			@Override
			protected void onPostExecute(
					AdvertisePositionInfoListResult result) {
				super.onPostExecute(result);
				if (result != null) {
					// Unlike the two subject methods, the cache is opened only after code 0 is
					// confirmed, so failure replies never touch storage.
					int code = result.getResult().getCode();
					if (code == 0) {
						// 创建缓存对象
						ACache cache;
						String cachePath;
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							cachePath = MyConst.CACHE_PATH;
						} else {
							cachePath = MyConst.CACHE_PATH_SELF;
						}
						cache = ACache.get(new File(cachePath + "data/"));
						LogUtil.info(NetWorkUtils.class, "请求获取广告banner信息成功，返回值："
								+ result.toString());
						// 存入缓存
						cache.put("CACHE_ADVERTISE_LIST_KEY", result, 3600);
						// The list was stored under CACHE_ADVERTISE_LIST_KEY with lifetime 3600.
						// LAST_CACHE_TIME is the same key getSortBanner writes, so a success from
						// either request moves it.
						cache.put("LAST_CACHE_TIME", ""
								+ new Date().getTime());
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "请求获取广告banner信息失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "请求获取广告banner信息服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 每日精选
	 */
	public static void queryProductInfoPaginationByTopic(
			final TodaySelectionCondition conditions, final int requestCode,
			final ResultCallBackListener callBackListener) {
		// A null condition throws NullPointerException here on the calling thread.
		LogUtil.info(NetWorkUtils.class, "请求每日精选List，参数：" + conditions.toString());
		new AsyncTask<Void, Integer, ProductInfoListResult>() {

			@Override
			protected ProductInfoListResult doInBackground(Void... params) {
				ProductInfoListResult productInfoListResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10005, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					ProductServ.Client client = new ProductServ.Client(protocol);
					transport.open();
					// The remote method called is queryProductInfoByTodaySelectionList, and its
					// list-shaped ProductInfoListResult is what reaches onSuccess.
					productInfoListResult = client.queryProductInfoByTodaySelectionList(conditions);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return productInfoListResult;
			}

			@Override
			protected void onPostExecute(
					ProductInfoListResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						// 创建缓存对象
						ACache cache;
						String cachePath;
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							cachePath = MyConst.CACHE_PATH;
						} else {
							cachePath = MyConst.CACHE_PATH_SELF;
						}
						cache = ACache.get(new File(cachePath + "data/"));
						LogUtil.info(NetWorkUtils.class, "请求每日精选List成功，返回值："
								+ result.toString());
						// 存入缓存
						cache.put("CACHE_MRJX_LIST_KEY", result, 3600);
						// The response was cached under CACHE_MRJX_LIST_KEY with lifetime 3600,
						// and the key does not depend on the condition.
						// productInfoPaginationResult writes the same key with a
						// ProductInfoPaginationResult, so a reader of this key gets whichever of
						// the two types succeeded last and has to check the type before casting.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "请求每日精选List失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "请求每日精选List服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 精品推荐
	 */
	public static void productInfoPaginationResult(
			final WonderfulRecommendAPPCondition conditions,
			final int requestCode, final ResultCallBackListener callBackListener) {
		// Despite its name, this method returns nothing; the ProductInfoPaginationResult is
		// delivered only through onSuccess.
		LogUtil.info(NetWorkUtils.class, "请求精品推荐List，参数：" + conditions.toString());
		new AsyncTask<Void, Integer, ProductInfoPaginationResult>() {

			@Override
			protected ProductInfoPaginationResult doInBackground(
					Void... params) {
				ProductInfoPaginationResult productInfoPaginationResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10005, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					ProductServ.Client client = new ProductServ.Client(protocol);
					transport.open();
					// Calls the recommended-app query on the same ProductServ port 10005 as the
					// daily selection request.
					productInfoPaginationResult = client
							.queryProductInfoByWonderfulRecommendAPP(conditions);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return productInfoPaginationResult;
			}

			@Override
			protected void onPostExecute(
					ProductInfoPaginationResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						// 创建缓存对象
						ACache cache;
						String cachePath;
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							cachePath = MyConst.CACHE_PATH;
						} else {
							cachePath = MyConst.CACHE_PATH_SELF;
						}
						cache = ACache.get(new File(cachePath + "data/"));
						LogUtil.info(NetWorkUtils.class, "请求精品推荐List成功，返回值："
								+ result.toString());
						// 存入缓存
						cache.put("CACHE_MRJX_LIST_KEY", result, 3600);
						// The paginated response was stored under CACHE_MRJX_LIST_KEY, the same
						// key queryProductInfoPaginationByTopic uses for a ProductInfoListResult,
						// again with lifetime 3600.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "请求精品推荐List失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "请求精品推荐List服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 专题信息列表
	 */
	public static void queryTopicInfoList(final TopicInfoCondition conditions,
			final int requestCode, final ResultCallBackListener callBackListener) {
		// A null condition throws NullPointerException here, before the task is created.
		LogUtil.info(NetWorkUtils.class, "请求专题信息List，参数：" + conditions.toString());
		new AsyncTask<Void, Integer, TopicInfoListResult>() {

			@Override
			protected TopicInfoListResult doInBackground(Void... params) {
				TopicInfoListResult topicInfoListResult = null;
				TTransport transport = null;
				try {
					// Topics use TopicServ on port 10003.
					transport = new TFramedTransport(new TSocket("api.example", 10003,10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					TopicServ.Client client = new TopicServ.Client(protocol);
					transport.open();
					topicInfoListResult = client.queryTopicInfoList(conditions);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return topicInfoListResult;
			}

			@Override
			protected void onPostExecute(TopicInfoListResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						// 创建缓存对象
						ACache cache;
						String cachePath;
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							cachePath = MyConst.CACHE_PATH;
						} else {
							cachePath = MyConst.CACHE_PATH_SELF;
						}
						cache = ACache.get(new File(cachePath + "data/"));
						LogUtil.info(NetWorkUtils.class, "请求专题信息List成功，返回值："
								+ result.toString());
						// 存入缓存
						cache.put("CACHE_TOPIC_INFO_KEY_102", result, 3600);
						// The response was stored under the fixed key CACHE_TOPIC_INFO_KEY_102
						// with lifetime 3600. The condition is not part of the key, so a later
						// successful query with a different condition replaces it.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "请求专题信息List失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "请求专题信息List服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 品质闪购页（全部商品页、分类页商品）
	 */
	public static void queryProductInfoCommonPaginationPage(
			final ProductInfoCondition conditions, final int requestCode,
			final ResultCallBackListener callBackListener) {
		// A null condition throws NullPointerException on this line on the calling thread.
		LogUtil.info(NetWorkUtils.class, "请求品质闪购页 全部商品页 分类页商品List，参数："
				+ conditions.toString());
		new AsyncTask<Void, Integer, ProductInfoPaginationResult>() {

			@Override
			protected ProductInfoPaginationResult doInBackground(
					Void... params) {
				ProductInfoPaginationResult productInfoPaginationResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10005, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					ProductServ.Client client = new ProductServ.Client(protocol);
					transport.open();
					// Results of this paginated query are never cached; each call goes to the
					// server.
					productInfoPaginationResult = client.queryProductInfoCommonPaginationPage(conditions);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return productInfoPaginationResult;
			}

			@Override
			protected void onPostExecute(
					ProductInfoPaginationResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						// There is no cache write here, so the listener is the only consumer of
						// this response.
						LogUtil.info(NetWorkUtils.class,
								"请求品质闪购页 全部商品页 分类页商品List成功，返回值：" + result.toString());
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "请求品质闪购页 全部商品页 分类页商品List失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "请求品质闪购页 全部商品页 分类页商品List服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 爆款商品
	 */
	public static void queryProductInfoByPopularSaleList(
			final PopularSaleCondition conditions, final int requestCode,
			final ResultCallBackListener callBackListener) {
		// A null condition throws NullPointerException here before the task starts.
		LogUtil.info(NetWorkUtils.class, "请求爆款商品List，参数：" + conditions.toString());
		new AsyncTask<Void, Integer, ProductInfoListResult>() {

			@Override
			protected ProductInfoListResult doInBackground(Void... params) {
				ProductInfoListResult productInfoListResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10005, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					ProductServ.Client client = new ProductServ.Client(protocol);
					transport.open();
					productInfoListResult = client.queryProductInfoByPopularSaleList(conditions);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return productInfoListResult;
			}

			@Override
			protected void onPostExecute(
					ProductInfoListResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						LogUtil.info(NetWorkUtils.class, "请求爆款商品List成功，返回值："
								+ result.toString());
						// The popular-sale list is passed straight to the listener and never
						// cached.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "请求爆款商品List失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "请求爆款商品List服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 由ProductInfoIDList 获取商品List
	 */
	public static void queryProductInfoListByProductIds(
			final List<Integer> productIds,
			final int requestCode, final ResultCallBackListener callBackListener) {
		// productIds.toString is called here, so a null list fails on the calling thread. The same
		// List instance is captured without copying and is serialized later on the worker thread,
		// so the caller should not modify it until a callback arrives.
		LogUtil.info(NetWorkUtils.class, "根据商品ID来查询商品List，参数：" + productIds.toString());
		new AsyncTask<Void, Integer, ProductInfoListResult>() {

			@Override
			protected ProductInfoListResult doInBackground(Void... params) {
				ProductInfoListResult productInfoListResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10005, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					ProductServ.Client client = new ProductServ.Client(protocol);
					transport.open();
					// The sort order is fixed to SortRules.SALE_REMIND; callers cannot choose
					// another order through this method.
					productInfoListResult = client.queryProductInfoListByProductIds(productIds, SortRules.SALE_REMIND);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return productInfoListResult;
			}

			@Override
			protected void onPostExecute(
					ProductInfoListResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						LogUtil.info(NetWorkUtils.class, "根据商品ID来查询商品List成功，返回值：" + result.toString());
						// Not cached; the list is handed only to the listener.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "根据商品ID来查询商品List失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "根据商品ID来查询商品List服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 精彩预告 商品列表
	 */
	public static void queryProductInfoByPreviewList(
			final PreviewCondition conditions, final int requestCode,
			final ResultCallBackListener callBackListener) {
		// A null condition throws NullPointerException here, before any network work.
		LogUtil.info(NetWorkUtils.class, "请求精彩预告商品List，参数：" + conditions.toString());
		new AsyncTask<Void, Integer, ProductInfoPaginationResult>() {

			@Override
			protected ProductInfoPaginationResult doInBackground(
					Void... params) {
				ProductInfoPaginationResult productInfoPaginationResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10005, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					ProductServ.Client client = new ProductServ.Client(protocol);
					transport.open();
					productInfoPaginationResult = client
							.queryProductInfoByPreviewList(conditions);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return productInfoPaginationResult;
			}

			@Override
			protected void onPostExecute(
					ProductInfoPaginationResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						LogUtil.info(NetWorkUtils.class, "请求精彩预告商品List成功，返回值："
								+ result.toString());
						// Preview results are not cached; every call asks the server again.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "请求精彩预告商品List失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "请求精彩预告商品List服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 用户提交意见反馈信息
	 */
	public static void userFeedbackRequest(final FeedbackRequest request,
			final int requestCode, final ResultCallBackListener callBackListener) {
		// request.toString runs on the calling thread, so a null request fails here and nothing is
		// sent.
		LogUtil.info(NetWorkUtils.class, "提交意见反馈信息，参数：" + request.toString());
		new AsyncTask<Void, Integer, Result>() {

			@Override
			protected Result doInBackground(Void... params) {
				Result result = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10002, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					FeedbackServ.Client client = new FeedbackServ.Client(protocol);
					transport.open();
					result = client.userFeedbackRequest(request);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(Result result) {
				super.onPostExecute(result);
				if (result != null) {
					// The feedback call returns a bare Result rather than a wrapper, so the code
					// and failure list are read from it directly instead of through getResult().
					int code = result.getCode();
					if (code == 0) {
						LogUtil.info(NetWorkUtils.class, "提交意见反馈信息，返回值："
								+ result.toString());
						// The Result object itself is passed as the success payload; no cache is
						// involved.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "提交意见反馈信息，code："
								+ code
								+ "desc："
								+ result.getFailDescList().get(0));
						// As elsewhere, only the first FailDesc is reported, and the list must
						// hold at least one entry.
						callBackListener.onFailed(result.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "提交意见反馈信息服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 检查版本更新
	 */
	public static void queryLatestVersionInfoByPlatform(final int requestCode, final ResultCallBackListener callBackListener) {
		// No caller input is needed; the platform is fixed in the call below.
		LogUtil.info(NetWorkUtils.class, "检查版本更新");
		new AsyncTask<Void, Integer, VersionInfoResult>() {

			@Override
			protected VersionInfoResult doInBackground(Void... params) {
				VersionInfoResult versionInfoResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10001, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					VersionServ.Client client = new VersionServ.Client(protocol);
					transport.open();
					// Always asks for Platform.ANDROID. Port 10001 is VersionServ, shared with the
					// two share queries and the refresh query.
					versionInfoResult = client.queryLatestVersionInfoByPlatform(Platform.ANDROID);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return versionInfoResult;
			}

			@Override
			protected void onPostExecute(VersionInfoResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						LogUtil.info(NetWorkUtils.class, "检查版本更新成功，返回值："
								+ result.toString());
						// The version reply is not cached, so each check reaches the server.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "检查版本更新失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "检查版本更新服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 分享：根据平台返回分享链接的文字
	 */
	public static void queryShareInfoByPlatform(final int requestCode, final ResultCallBackListener callBackListener) {
		// Like the version check, this request sends only Platform.ANDROID and takes no caller
		// input.
		LogUtil.info(NetWorkUtils.class, "根据平台返回分享链接的文字");
		new AsyncTask<Void, Integer, ShareResult>() {

			@Override
			protected ShareResult doInBackground(Void... params) {
				ShareResult shareResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10001, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					VersionServ.Client client = new VersionServ.Client(protocol);
					transport.open();
					// Uses the same VersionServ client type and port 10001 as
					// queryLatestVersionInfoByPlatform.
					shareResult = client.queryShareInfoByPlatform(Platform.ANDROID);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return shareResult;
			}

			@Override
			protected void onPostExecute(ShareResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						// 创建缓存对象
						ACache cache;
						String cachePath;
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							cachePath = MyConst.CACHE_PATH;
						} else {
							cachePath = MyConst.CACHE_PATH_SELF;
						}
						cache = ACache.get(new File(cachePath + "data/"));
						LogUtil.info(NetWorkUtils.class, "根据平台返回分享链接的文字成功，返回值："
								+ result.toString());
						// 存入缓存
						cache.put("CACHE_APP_SHARE_CONTENT", result, 604800);
						// The share text was stored under CACHE_APP_SHARE_CONTENT with lifetime
						// 604800, which is 7 × 86400 and the largest lifetime used in this class.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class, "根据平台 返回分享链接的文字失败，code："
								+ code
								+ "desc："
								+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class, "根据平台返回分享链接的文字服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 分享：根据ShareType返回分享链接的文字
	 */
	public static void queryShareInfoByType(final ShareCondition shareCondition, final int requestCode, final ResultCallBackListener callBackListener) {
		// Unlike most methods here, the condition is not logged, so a null shareCondition is not
		// caught on this line; shareCondition is read again in onPostExecute to pick the cache
		// key.
		LogUtil.info(NetWorkUtils.class, "根据ShareType返回分享链接的文字");
		new AsyncTask<Void, Integer, ShareResult>() {

			@Override
			protected ShareResult doInBackground(Void... params) {
				ShareResult shareResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket(
							"api.example", 10001, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					VersionServ.Client client = new VersionServ.Client(protocol);
					transport.open();
					// The caller's ShareCondition is sent as is; its share type also selects the
					// cache key after the reply.
					shareResult = client
							.queryShareInfoByType(shareCondition);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return shareResult;
			}

			@Override
			protected void onPostExecute(ShareResult result) {
				super.onPostExecute(result);
				if (result != null) {
					// 创建缓存对象
					ACache cache;
					String cachePath;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						cachePath = MyConst.CACHE_PATH;
					} else {
						cachePath = MyConst.CACHE_PATH_SELF;
					}
					// The cache is opened before the code check, as in the two subject methods.
					cache = ACache.get(new File(cachePath + "data/"));
					int code = result.getResult().getCode();
					if (code == 0) {
						// After logging, the cache key is chosen from the share type.
						// PRODUCT_PAGE, PRE_PAGE and POPULAR_PAGE each get their own key with
						// lifetime 3600, and any other type is not cached.
						LogUtil.info(NetWorkUtils.class,
								"根据ShareType返回分享链接的文字成功，返回值："
										+ result.toString());
						// 存入缓存
						if (shareCondition.getShareType() == ShareType.PRODUCT_PAGE) {
							cache.put("CACHE_PRODUCT_SHARE_CONTENT", result, 3600);
						} else if (shareCondition.getShareType() == ShareType.PRE_PAGE) {
							cache.put("CACHE_PRE_PAGE_SHARE_CONTENT", result, 3600);
						} else if (shareCondition.getShareType() == ShareType.POPULAR_PAGE) {
							cache.put("CACHE_POPULAR_PAGE_SHARE_CONTENT", result, 3600);
						}
						// Reached for every share type with code 0, including types the chain
						// above leaves uncached, so a successful callback does not imply a cache
						// entry exists.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class,
								"根据ShareType返回分享链接的文字失败，code："
										+ code
										+ "desc："
										+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult()
								.getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class,
							"根据ShareType返回分享链接的文字服务器连接失败");
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

	/**
	 * 根据VersionId返回自动刷新时间
	 */
	public static void queryRefreshInfoByVersionId(final int versionCode, final int requestCode, final ResultCallBackListener callBackListener) {
		// versionCode is sent to the server as the version id; the log line does not include it.
		LogUtil.info(NetWorkUtils.class, "根据versionId返回自动刷新时间");
		new AsyncTask<Void, Integer, RefreshInfoResult>() {

			@Override
			protected RefreshInfoResult doInBackground(Void... params) {
				RefreshInfoResult refreshInfoResult = null;
				TTransport transport = null;
				try {
					transport = new TFramedTransport(new TSocket("api.example", 10001, 10000));
					TProtocol protocol = new TBinaryProtocol(transport);
					VersionServ.Client client = new VersionServ.Client(protocol);
					transport.open();
					// Uses VersionServ on port 10001, the same endpoint as the version and share
					// queries.
					refreshInfoResult = client.queryRefreshInfoByVersionId(versionCode);
				} catch (TTransportException e) {
					e.printStackTrace();
				} catch (TException e) {
					e.printStackTrace();
				} finally {
					if (transport != null) {
						transport.close();
					}
				}
				return refreshInfoResult;
			}

			@Override
			protected void onPostExecute(RefreshInfoResult result) {
				super.onPostExecute(result);
				if (result != null) {
					int code = result.getResult().getCode();
					if (code == 0) {
						LogUtil.info(NetWorkUtils.class,
								"根据versionId返回自动刷新时间成功，返回值："
										+ result.toString());
						// The refresh information goes only to the listener; nothing is written to
						// the cache.
						callBackListener.onSuccess(result, requestCode);
					} else {
						LogUtil.info(NetWorkUtils.class,
								"根据versionId返回自动刷新时间失败，code："
										+ code
										+ "desc："
										+ result.getResult().getFailDescList().get(0));
						callBackListener.onFailed(result.getResult().getFailDescList().get(0), requestCode);
					}
				} else {
					LogUtil.info(NetWorkUtils.class,
							"根据versionId 返回自动刷新时间服务器连接失败");
					// As with every method here, a null response means the socket or call threw,
					// and only onConnectFailed is called.
					callBackListener.onConnectFailed(requestCode);
				}
			}
		}.execute();
	}

}
