/*
 * Checks the notifications the app posts, read back through Robolectric's shadow
 * NotificationManager. For sale reminders, AlarmManagerUtils schedules alarms per product and
 * start time. fireAlarm fires the one whose pending intent carries a given beginTime, and the test
 * checks that the notification counts the reminders for that time and opens SaleRemindActivity.
 * For pushes, a nested JSON payload is broadcast with the push action. The test checks the text
 * and the activity a tap opens, and that turning push_switch off in netease_config stops the
 * notification.
 */
package com.netease.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.deals.activity.MainActivity;
import com.netease.deals.activity.MerchandiseDetailsActivity;
import com.netease.deals.activity.SaleRemindActivity;
import com.netease.deals.db.DealsDBService;
import com.netease.deals.utils.AlarmManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The sale-start alarm notification and the push message notification. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = app.getSystemService(AlarmManager.class);

    private List<Notification> shown() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Reads the body text from the notification extras; the title is read the same way with
     * EXTRA_TITLE.
     */
    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * The intent saved in the content PendingIntent, which is what a tap on the notification
     * starts.
     */
    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Fires the scheduled alarm for the given sale time and lets the receiver's work finish. */
    private void fireAlarm(String beginTime) {
        // The first scheduled alarm whose pending intent carries this beginTime is fired and the
        // loop stops; alarms for other times are left alone.
        for (ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            if (beginTime.equals(shadowOf(a.operation).getSavedIntent().getStringExtra("beginTime"))) {
                shadowOf(alarms).fireAlarm(a);
                // Idling the main looper delivers the alarm broadcast; the receiver's work then
                // continues on AsyncTask's serial executor.
                shadowOf(Looper.getMainLooper()).idle();
                AtomicBoolean done = new AtomicBoolean();
                // A marker task on the serial executor runs after every task queued before it, so
                // once done is set the receiver's background work has finished; the second idle
                // then runs what it posted back to the main thread.
                AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
                AppTestSupport.waitUntil("alarm handled", done::get);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no scheduled alarm carries this time.
        throw new AssertionError("no alarm for " + beginTime);
    }

    @Test
    public void saleAlarmCountsTheRemindersOfThatTime() {
        // Two reminders at 10:00 and one at 11:00, so firing 10:00 must report 2 products, not 3.
        AlarmManagerUtils.addAlarmManager(app, 13, "2030-01-02 10:00:00");
        AlarmManagerUtils.addAlarmManager(app, 15, "2030-01-02 10:00:00");
        AlarmManagerUtils.addAlarmManager(app, 14, "2030-01-02 11:00:00");
        fireAlarm("2030-01-02 10:00:00");
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertEquals("开卖提醒", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("您有2件商品即将开卖", text(n));
        assertEquals(SaleRemindActivity.class.getName(), tap(n).getComponent().getClassName());
    }

    @Test
    public void saleAlarmWithoutRemindersShowsNothing() {
        AlarmManagerUtils.addAlarmManager(app, 14, "2030-01-02 11:00:00");
        // The alarm stays scheduled but its record is deleted, so firing it finds no reminder for
        // that time and posts nothing.
        new DealsDBService(app).deleteRecord(14);
        fireAlarm("2030-01-02 11:00:00");
        assertTrue(shown().isEmpty());
    }

    /**
     * Builds the payload in the layers the receiver reads: a JSON array whose first object has a
     * message string, itself JSON holding a content string, itself JSON with the text and the
     * after_* fields that pick what a tap opens.
     */
    private void push(String afterAction, String afterType) {
        JSONObject content = new JSONObject();
        content.put("message", "新品上架啦");
        content.put("after_action", afterAction);
        content.put("after_type", afterType);
        content.put("after_url", "http://www.example.com/act/9");
        content.put("msg_id", 7);
        JSONObject inner = new JSONObject();
        inner.put("content", content.toJSONString());
        JSONObject outer = new JSONObject();
        outer.put("message", inner.toJSONString());
        JSONArray payload = new JSONArray();
        payload.add(outer);
        app.sendBroadcast(new Intent("com.netease.deals.action.MESSAGE_PUSH")
                .putExtra("topic", "deals").putExtra("message", payload.toJSONString()));
        // Runs the broadcast receiver before the test reads the notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adPushOpensItsLink() {
        // after_action 0 with after_type 1 opens MerchandiseDetailsActivity; building that
        // activity from the tap intent shows after_url reaching its WebView.
        push("0", "1");
        assertEquals(1, shown().size());
        Notification n = shown().get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("新品上架啦", text(n));
        Intent open = tap(n);
        assertEquals(MerchandiseDetailsActivity.class.getName(), open.getComponent().getClassName());
        MerchandiseDetailsActivity page = Robolectric.buildActivity(MerchandiseDetailsActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.wv_netease_webview);
        assertEquals("http://www.example.com/act/9", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void afterActionOpensHomeAndSwitchOffSilences() {
        // after_action 1 opens MainActivity instead.
        push("1", "1");
        assertEquals(MainActivity.class.getName(), tap(shown().get(0)).getComponent().getClassName());
        // Cancelled so the empty check below sees only what the second push would post.
        app.getSystemService(NotificationManager.class).cancelAll();
        app.getSharedPreferences("netease_config", 0).edit().putBoolean("push_switch", false).commit();
        push("0", "1");
        assertTrue(shown().isEmpty());
    }
}
