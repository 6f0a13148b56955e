/*
 * Sends usage statistics to a Thrift UserMeasureServ service without blocking the caller: one
 * method uploads a list of click events, the other a device activation request. Both follow the
 * same path: an AsyncTask opens a framed binary-protocol socket connection in the background,
 * makes one call, closes the connection, and hands the Result back on the main thread, where the
 * listener hears of success, server-side failure or connection failure. The caller's requestCode
 * is passed back unchanged in every callback, which lets one listener tell calls apart.
 */
package com.netease.deals.net;

import android.os.AsyncTask;

import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.result.Result;
import com.netease.deals.thrift.user.measure.ActiveAppRequest;
import com.netease.deals.thrift.user.measure.PointRequest;
import com.netease.deals.thrift.user.measure.UserMeasureServ;
import com.netease.deals.utils.LogUtil;

import java.util.List;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.transport.layered.TFramedTransport;
import org.apache.thrift.transport.TSocket;
import org.apache.thrift.transport.TTransport;
import org.apache.thrift.transport.TTransportException;

public class UserMeasureUpload {

    /**
     * 添加点击事件统计
     *
     * @param requests 点击事件统计集合
     */
    public static void addPointRequest(final List<PointRequest> requests, final Integer requestCode,
                                       final UserMeasureUploadCallBackListener callBackListener) {
        LogUtil.info(UserMeasureUpload.class, "添加点击事件统计");
        // doInBackground runs on a worker thread; onPostExecute then runs on the main thread with
        // whatever doInBackground returned.
        new AsyncTask<Void, Integer, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                Result result = null;
                TTransport transport = null;
                try {
                    // Frames wrap the socket and TBinaryProtocol encodes calls over them; the
                    // server side must use the same framing and protocol.
                    transport = new TFramedTransport(new TSocket("www.measure.example", 10007, 10000));
                    TProtocol protocol = new TBinaryProtocol(transport);
                    UserMeasureServ.Client client = new UserMeasureServ.Client(protocol);
                    // Opening the transport connects the socket, so the client call must come
                    // after it.
                    transport.open();
                    result = client.addPointRequest(requests);
                } catch (TTransportException e) {
                    e.printStackTrace();
                } catch (TException e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the socket is released whether the call returned or
                    // threw.
                    if (transport != null) {
                        transport.close();
                    }
                }
                // Stays null when either catch ran, which onPostExecute reports as a connection
                // failure even when the error was a protocol or server exception rather than a
                // network one.
                return result;
            }

            @Override
            protected void onPostExecute(Result result) {
                super.onPostExecute(result);
                // Three outcomes: a null result goes to onUserMeasureConnectFailed, code 0 to
                // onUserMeasureSuccess, and any other code to onUserMeasureFailed with the first
                // FailDesc in the result's list.
                if (result != null) {
                    int resultCode = result.getCode();
                    if (0 == resultCode) {
                        LogUtil.info(NetWorkUtils.class, "添加点击事件统计成功，返回值：" + result.toString());
                        callBackListener.onUserMeasureSuccess(result, requestCode);
                    } else {
                        // Only the first FailDesc is read; further entries are neither logged nor
                        // passed on.
                        LogUtil.info(NetWorkUtils.class, "添加点击事件统计失败，code：" + resultCode + "desc：" + result.getFailDescList().get(0));
                        callBackListener.onUserMeasureFailed(result.getFailDescList().get(0), requestCode);
                    }
                } else {
                    LogUtil.info(NetWorkUtils.class, "添加点击事件统计服务器连接失败");
                    callBackListener.onUserMeasureConnectFailed(requestCode);
                }
            }
        }.execute();
    }

    /**
     * 添加设备激活事件统计
     *
     * @param request
     */
    public static void addActiveAppRequest(final ActiveAppRequest request, final Integer requestCode,
                                           final UserMeasureUploadCallBackListener callBackListener) {
        LogUtil.info(UserMeasureUpload.class, "添加设备激活事件统计");
        new AsyncTask<Void, Integer, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                Result result = null;
                TTransport transport = null;
                try {
                    transport = new TFramedTransport(new TSocket("www.measure.example", 10007, 10000));
                    TProtocol protocol = new TBinaryProtocol(transport);
                    UserMeasureServ.Client client = new UserMeasureServ.Client(protocol);
                    transport.open();
                    result = client.addActiveAppRequest(request);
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
                    int resultCode = result.getCode();
                    if (0 == resultCode) {
                        LogUtil.info(NetWorkUtils.class, "添加设备激活事件统计成功，返回值：" + result.toString());
                        callBackListener.onUserMeasureSuccess(result, requestCode);
                    } else {
                        LogUtil.info(NetWorkUtils.class, "添加设备激活事件统计失败，code：" + resultCode + "desc：" + result.getFailDescList().get(0));
                        callBackListener.onUserMeasureFailed(result.getFailDescList().get(0), requestCode);
                    }
                } else {
                    LogUtil.info(NetWorkUtils.class, "添加设备激活事件统计服务器连接失败");
                    callBackListener.onUserMeasureConnectFailed(requestCode);
                }
            }
        }.execute();
    }

    /**
     * The listener must be non-null and requestCode must not be null, since onPostExecute calls
     * the listener and unboxes requestCode to int on every path.
     */
    public interface UserMeasureUploadCallBackListener {
        void onUserMeasureSuccess(Object object, int requestCode);

        void onUserMeasureFailed(FailDesc desc, int requestCode);

        void onUserMeasureConnectFailed(int requestCode);
    }
}
