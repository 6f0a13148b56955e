/*
 * Schedules and cancels sale-start reminders. Each product gets a database record and an
 * exact-time alarm that broadcasts to AlarmReceiver, both keyed by product id.
 */
package com.netease.deals.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.netease.deals.db.DealsDBService;
import com.netease.deals.receiver.AlarmReceiver;

/**
 * 开卖提醒闹钟
 */
public class AlarmManagerUtils {
    /**
     * 提前提醒的时间：3分钟
     */
    private static final long REMIND_AHEAD = 3 * 60 * 1000;

    /**
     * 保存提醒记录，并在开卖前3分钟发出AlarmReceiver广播
     *
     * @param promotionStart 开卖时间 "yyyy-MM-dd HH:mm:ss"
     */
    public static void addAlarmManager(Context context, int productId, String promotionStart) {
        new DealsDBService(context).save(productId, promotionStart);
        // For a start of 10:00:00 the alarm fires at 09:57:00; a time already past makes the alarm
        // fire straight away.
        long triggerAt = DateUtil.StringToDate(promotionStart).getTime() - REMIND_AHEAD;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, getPendingIntent(context, productId, promotionStart));
    }

    /**
     * 删除提醒记录并取消该商品的闹钟
     */
    public static void cancelAlarmManager(Context context, int productId) {
        new DealsDBService(context).deleteRecord(productId);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so the null beginTime still finds the intent
        // built in addAlarmManager through its request code and receiver.
        alarmManager.cancel(getPendingIntent(context, productId, null));
    }

    private static PendingIntent getPendingIntent(Context context, int productId, String beginTime) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("beginTime", beginTime);
        // Using productId as the request code keeps one alarm per product, and FLAG_UPDATE_CURRENT
        // lets a re-add replace the stored beginTime.
        return PendingIntent.getBroadcast(context, productId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
