/*
 * Keeps a static handle to the running Application and lazily builds one shared Volley request
 * queue on it. The handle is set in onCreate, so static helpers that call getInstance() work only
 * after the process has created the application.
 */
package com.netease.deals;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用入口，保存一个全局实例供无Context的工具类使用
 */
public class DealsApplication extends Application {
    private static DealsApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DealsApplication getInstance() {
        return instance;
    }

    /**
     * 全应用共用一个Volley请求队列，页面和列表不再各自启动一组分发线程
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
