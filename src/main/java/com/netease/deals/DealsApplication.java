package com.netease.deals;

import android.app.Application;

/**
 * 应用入口，保存一个全局实例供无Context的工具类使用
 */
public class DealsApplication extends Application {
    private static DealsApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DealsApplication getInstance() {
        return instance;
    }
}
