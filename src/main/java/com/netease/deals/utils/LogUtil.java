/*
 * Writes info-level logs tagged with the given class's simple name.
 */
package com.netease.deals.utils;

import android.util.Log;

/**
 * 日志工具，以类的简单名作为tag
 */
public class LogUtil {

    public static void info(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), msg);
    }
}
