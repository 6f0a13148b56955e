/*
 * Lists the package names of every installed app through the application's PackageManager.
 */
package com.netease.deals.utils;

import android.content.pm.PackageInfo;

import com.netease.deals.DealsApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机数据
 */
public class DataUtils {

    /**
     * @return 已安装应用的包名列表
     */
    public static List<String> getAppPackageNameList() {
        List<String> names = new ArrayList<>();
        // Flag 0 asks for basic package info only, and names come in the order PackageManager
        // returns them.
        for (PackageInfo info : DealsApplication.getInstance().getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        return names;
    }
}
