/*
 * Posts a status-bar notification whose tap opens a screen chosen by the message type. A sale
 * reminder opens the sale reminder page, merchandise and ad messages open the detail page with the
 * given url, and anything else opens MainActivity. The id serves both as the PendingIntent request
 * code and as the notification id, so a later call with the same id replaces the earlier
 * notification and its target.
 */
package com.netease.deals.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.netease.deals.R;
import com.netease.deals.activity.MainActivity;
import com.netease.deals.activity.MerchandiseDetailsActivity;
import com.netease.deals.activity.SaleRemindActivity;
import com.netease.deals.enums.MessagePushEnum;

/**
 * 通知栏消息
 */
public class Notifier {
    private static final String CHANNEL_ID = "deals";
    private final Context mContext;
    private final NotificationManager mNotificationManager;

    public Notifier(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 发出通知，点击后按type打开页面
     *
     * @param type MessagePushEnum的值
     * @param url  商品页、广告页要打开的链接
     * @param id   通知id
     */
    public void notify(String title, String text, int type, String url, int id) {
        Intent intent = new Intent();
        if (type == MessagePushEnum.SALE_REMIND.getValue()) {
            intent.setClass(mContext, SaleRemindActivity.class);
        } else if (type == MessagePushEnum.MERCHANDISE_PAGE.getValue() || type == MessagePushEnum.AD_PAGE.getValue()) {
            intent.setClass(mContext, MerchandiseDetailsActivity.class);
            intent.putExtra("url", url);
        } else {
            // 首页及其它：打开启动页
            intent.setClass(mContext, MainActivity.class);
        }
        // This flag is needed because the activity is started from outside any existing task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id,
        // so the newest url wins.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating a channel with an existing id only updates its name, so this may run on
            // every call.
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(mContext);
        }
        // setAutoCancel removes the notification once the user taps it.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        mNotificationManager.notify(id, builder.build());
    }
}
