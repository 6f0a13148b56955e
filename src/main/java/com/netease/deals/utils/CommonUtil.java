/*
 * Static helpers shared by the activities: toasts, the loading-spinner animation, the app's
 * version code and name, and a device identifier. showToast uses the application instance, so it
 * can be called from code that holds no Context, but only after the application has started.
 */
package com.netease.deals.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.netease.deals.DealsApplication;
import com.netease.deals.R;

/**
 * 通用工具
 */
public class CommonUtil {

    public static void showToast(String text, int duration) {
        Toast.makeText(DealsApplication.getInstance(), text, duration).show();
    }

    /**
     * 页面加载中的旋转动画
     */
    public static void startPageAnimation(Context context, ImageView imageView) {
        // The loading_rotate animation keeps running until one of the stop methods clears it.
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_rotate));
    }

    /**
     * 停止加载动画，imageView可为null（加载视图尚未展开时）
     */
    public static void stopPageAnimation(Context context, ImageView imageView) {
        if (imageView != null) {
            imageView.clearAnimation();
        }
    }

    /**
     * 刷新图标开始旋转
     */
    public static void startPageProgress(Context context, ImageView imageView) {
        startPageAnimation(context, imageView);
    }

    /**
     * 刷新图标停止旋转
     */
    public static void endPageProgress(ImageView imageView) {
        // Unlike stopPageAnimation, this method does not check for null.
        imageView.clearAnimation();
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package lookup fails, so callers always receive a number.
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty text is returned instead of null, so a concatenated line such as the About
            // page's version shows nothing rather than "null".
            return "";
        }
    }

    /**
     * 设备号：取不到IMEI（无权限或新系统抛异常）时用ANDROID_ID，再取不到为""
     */
    public static String getPhoneImei(Context context) {
        try {
            String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            // A null IMEI also falls through to ANDROID_ID, not only an exception.
            if (deviceId != null) {
                return deviceId;
            }
        } catch (Exception e) {
            // SecurityException等，改用ANDROID_ID
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }
}
