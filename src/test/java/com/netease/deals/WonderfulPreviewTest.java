/*
 * Robolectric tests of the upcoming-sales preview screen, run against a backend started before
 * each test. Rows are read through the list's unwrapped adapter, and await() waits until the
 * asynchronous first load has filled it. The tests check that the remind button's label, the
 * DealsDBService records and AlarmManager alarms change together. They also cover paging, an empty
 * later page, the retry after a failed connection, and the count of Volley dispatcher threads.
 */
package com.netease.deals;

import static com.netease.deals.ShareTestSupport.adapter;
import static com.netease.deals.ShareTestSupport.app;
import static com.netease.deals.AppTestSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.deals.activity.MainActivity;
import com.netease.deals.activity.WonderfulPreviewActivity;
import com.netease.deals.db.DealsDBService;
import com.netease.deals.receiver.AlarmReceiver;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.backend.StubBackend;

/** Preview of upcoming sales (WonderfulPreviewActivity, adapter, AlarmManagerUtils). */
@RunWith(RobolectricTestRunner.class)
public class WonderfulPreviewTest {
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /**
     * Each test calls this after launching the screen, because rows only appear once the backend
     * reply is handled. It returns the same activity so it can wrap the launch call.
     */
    static WonderfulPreviewActivity await(WonderfulPreviewActivity a) {
        AppTestSupport.waitUntil("preview list", () -> adapter(list(a)).getCount() > 0);
        return a;
    }

    static PullToRefreshListView list(WonderfulPreviewActivity a) {
        return a.findViewById(R.id.lv_netease_merchandise_list);
    }

    private static TextView remind(WonderfulPreviewActivity a, int position) {
        // convertView is null, so the adapter builds a fresh row for the current data, apart from
        // the rows on screen. Clicks on the returned button go through that row's own listener,
        // which also updates its label.
        return adapter(list(a)).getView(position, null, list(a).getRefreshableView()).findViewById(R.id.tv_netease_remind);
    }

    private static ProductInfo item(WonderfulPreviewActivity a, int position) {
        return (ProductInfo) adapter(list(a)).getItem(position);
    }

    private static List<Integer> ids(WonderfulPreviewActivity a) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter(list(a)).getCount(); i++) {
            ids.add(item(a, i).getProductId());
        }
        return ids;
    }

    @Test
    public void remindSavesRowAndAlarmAndCancelRemovesThem() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Clicking the preview entry records the started intent, and the preview activity is built
        // from that intent, so the test follows the real navigation with any extras it carries.
        main.findViewById(R.id.tv_netease_preview).performClick();
        WonderfulPreviewActivity a = await(Robolectric.buildActivity(WonderfulPreviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get());
        ProductInfo p = item(a, 0);
        assertEquals(13, p.getProductId());
        TextView button = remind(a, 0);
        assertEquals("设置提醒", button.getText().toString());
        button.performClick();
        assertEquals("取消提醒", button.getText().toString());
        assertEquals(Collections.singletonList(13), new DealsDBService(app()).getRecords());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm is set three minutes before the promotion start. For example, a start of
        // 12:00:00 gives a trigger at 11:57:00, which is the parsed start minus 180000 ms.
        assertEquals(DateUtil.StringToDate(p.getPromotionStart()).getTime() - 3 * 60 * 1000, alarm.triggerAtTime);
        // The alarm's PendingIntent must target AlarmReceiver and carry the product's start string
        // as beginTime.
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), sent.getComponent().getClassName());
        assertEquals(p.getPromotionStart(), sent.getStringExtra("beginTime"));

        // A second click on the same row view reverts the label and removes both the stored record
        // and the alarm.
        button.performClick();
        assertEquals("设置提醒", button.getText().toString());
        assertTrue(new DealsDBService(app()).getRecords().isEmpty());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void storedRemindersShowAsCancelAndCanBeCancelled() {
        // The record is stored before the screen opens, so the adapter finds it during the first
        // load. The time passed here is not checked by this test.
        new DealsDBService(app()).save(14, "2000-01-01 00:00:00");
        WonderfulPreviewActivity a = await(Robolectric.setupActivity(WonderfulPreviewActivity.class));
        assertEquals(14, item(a, 1).getProductId());
        // Product 13 in row 0 has no record, so it keeps the set label while row 1 (product 14)
        // shows the cancel label.
        assertEquals("设置提醒", remind(a, 0).getText().toString());
        TextView stored = remind(a, 1);
        assertEquals("取消提醒", stored.getText().toString());
        stored.performClick();
        assertEquals("设置提醒", stored.getText().toString());
        assertTrue(new DealsDBService(app()).getRecords().isEmpty());
    }

    @Test
    public void pullUpLoadsSecondPageThenNoMore() throws Exception {
        WonderfulPreviewActivity a = await(Robolectric.setupActivity(WonderfulPreviewActivity.class));
        // The first page is not in id order, so the order comes from the server's reply rather
        // than from sorting.
        assertEquals(Arrays.asList(13, 14, 15, 17, 16), ids(a));
        pull(list(a)).onPullUpToRefresh(list(a));
        AppTestSupport.waitUntil("page 2", () -> adapter(list(a)).getCount() == 6);
        assertEquals(Arrays.asList(13, 14, 15, 17, 16, 18), ids(a));
        // A pull after the last page adds no rows. The toast is asserted right after the call,
        // without waiting, so it must be shown during that call.
        pull(list(a)).onPullUpToRefresh(list(a));
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(6, adapter(list(a)).getCount());
    }

    /** An empty later page leaves the loaded rows on screen. */
    @Test
    public void emptyLaterPageKeepsTheLoadedRows() throws Exception {
        WonderfulPreviewActivity a = await(Robolectric.setupActivity(WonderfulPreviewActivity.class));
        // withData swaps in the noneUpcoming data only for the block. drainTasks runs the pending
        // request inside the block, so the reply is produced while the empty data is in force.
        AppTestSupport.withData(AppTestSupport::noneUpcoming, () -> {
            pull(list(a)).onPullUpToRefresh(list(a));
            AppTestSupport.drainTasks();
        });
        assertTrue(list(a).isShown());
        assertEquals(Arrays.asList(13, 14, 15, 17, 16), ids(a));
    }

    @Test
    public void unreachableServerShowsRetryThatReloads() {
        WonderfulPreviewActivity a;
        // With the backend stopped, the first load fails. The finally block restarts it even if
        // the wait times out, so later tests still have a server.
        StubBackend.stop();
        try {
            a = Robolectric.setupActivity(WonderfulPreviewActivity.class);
            AppTestSupport.waitUntil("connect-fail view", () -> ListScreenSupport.shown(a.getWindow().getDecorView(), R.id.ll_netease_connect_fail));
        } finally {
            StubBackend.start();
        }
        // Clicking the failure view retries the load, and await then confirms that rows arrived
        // from the restarted backend.
        a.findViewById(R.id.ll_netease_connect_fail).performClick();
        await(a);
        assertTrue(list(a).isShown());
    }

    /** Screens and their lists share the app's request queue, so opening the screen again starts no threads. */
    @Test
    public void reopeningTheScreenStartsNoMoreRequestThreads() {
        // A first open and close lets any app-wide request queue start its threads before the
        // baseline is taken. The three later cycles must then leave the count unchanged.
        Robolectric.buildActivity(WonderfulPreviewActivity.class).setup().destroy();
        long dispatchers = requestThreads();
        for (int i = 0; i < 3; i++) {
            Robolectric.buildActivity(WonderfulPreviewActivity.class).setup().destroy();
        }
        assertEquals(dispatchers, requestThreads());
    }

    private static long requestThreads() {
        // Counts live NetworkDispatcher threads across the whole JVM, so threads that Volley
        // queues left from earlier tests are included in both counts alike.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
