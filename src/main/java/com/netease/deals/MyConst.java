/*
 * Holds fixed cache directories and the app keys read by the Weibo and WeChat share code. Both
 * cache paths are computed when the class is first initialised, so that must happen after the
 * application's onCreate has set the instance that getInstance() returns.
 */
package com.netease.deals;

import android.os.Environment;

/**
 * 常量配置
 */
public class MyConst {
    /**
     * 外部存储上的缓存目录，以"/"结尾
     */
    public static final String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NeteaseDeals/";
    /**
     * 应用自身的缓存目录（外部存储不可用时使用），以"/"结尾
     */
    public static final String CACHE_PATH_SELF = DealsApplication.getInstance().getCacheDir().getAbsolutePath() + "/";

    // 分享配置（占位值）
    public static final String WEIXIN_APP_ID = "wx0000000000000000";
    public static final String WEIBO_APP_KEY = "0000000000";
    public static final String WEIBO_REDIRECT_URL = "http://www.example.com/weibo/callback";
    public static final String WEIBO_SCOPE = "all";
}
