/*
 * Exercises the sale-reminder list, built from DealsDBService records of product id and start
 * time, the products fetched for them from the stub backend, and the rows SaleRemindAdapter draws.
 * Each row is in one of three states: upcoming, with a start countdown and a remind toggle;
 * selling, with an end countdown and a go link; or ended, with its sale time. The tests check
 * which views show in each state and move rows between states by advancing the main looper.
 * Records whose sale has started are pruned, and cancelling a reminder removes the row, record and
 * alarm. A stopped backend brings up a retry view, and the settings screen's red mark and its
 * launch of the list are covered too.
 */
package com.netease.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.deals.activity.SaleRemindActivity;
import com.netease.deals.activity.SettingActivity;
import com.netease.deals.adapter.SaleRemindAdapter;
import com.netease.deals.db.DealsDBService;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductStatus;
import com.netease.deals.utils.AlarmManagerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubs.backend.StubBackend;

/** The sale-reminder list (and its entry and red mark on the settings screen). */
@RunWith(RobolectricTestRunner.class)
public class SaleRemindTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DealsDBService db = new DealsDBService(ctx);

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /**
     * Formats now plus an offset in the pattern the reminder records use; a negative offset gives
     * a start time in the past.
     */
    private static String at(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    /**
     * The list has header views, so its adapter is a HeaderViewListAdapter, and counting the
     * wrapped adapter gives product rows only.
     */
    private static int items(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * Lays out the rows first so getChildAt can reach them, then matches on the product name view;
     * fails if no row shows that name.
     */
    private static View row(ListView lv, String name) {
        shadowOf(lv).populateItems();
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView t = lv.getChildAt(i).findViewById(R.id.tv_netease_merchandise_name);
            if (t != null && name.contentEquals(t.getText())) return lv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static void assertShown(View row, int... ids) {
        // The resource entry name is the assertion message, so a failure names the view with the
        // wrong visibility.
        for (int id : ids) assertEquals(row.getResources().getResourceEntryName(id), View.VISIBLE, row.findViewById(id).getVisibility());
    }

    private static void assertHidden(View row, int... ids) {
        for (int id : ids) assertEquals(row.getResources().getResourceEntryName(id), View.GONE, row.findViewById(id).getVisibility());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * With no intent extras the activity loads its products from the reminder records in the
     * database.
     */
    private ListView openFromDb() {
        SaleRemindActivity a = Robolectric.buildActivity(SaleRemindActivity.class).setup().get();
        return a.findViewById(R.id.lv_netease_merchandise_list);
    }

    /**
     * Alarm PendingIntents use the product id as request code, so this lists the ids that have an
     * alarm, sorted for comparison with fixed lists.
     */
    private List<Integer> alarmedIds() {
        List<Integer> ids = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm al : shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            ids.add(shadowOf(al.operation).getRequestCode());
        }
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void settingsPassesRemindedProductsAndTheListPrunesStartedRows() {
        // Product 14 starts in 3 hours, so nothing has started and the mark must stay hidden.
        db.save(14, at(3 * 3600_000));
        ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = c.get();
        AppTestSupport.drainTasks(); // the DB read,
        AppTestSupport.drainTasks(); // then the products' reply: nothing has started yet
        View mark = settings.findViewById(R.id.tv_netease_remind_mark);
        assertEquals(View.GONE, mark.getVisibility());
        // Product 1 started an hour ago; pause and resume rerun the check, which now shows the red
        // mark.
        db.save(1, at(-3600_000));
        c.pause().resume();
        AppTestSupport.waitUntil("red mark", () -> mark.getVisibility() == View.VISIBLE);
        // Tapping the entry clears the mark and starts SaleRemindActivity with the products in its
        // intent.
        settings.findViewById(R.id.rl_netease_saleremind).performClick();
        assertEquals(View.GONE, mark.getVisibility());
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(SaleRemindActivity.class.getName(), intent.getComponent().getClassName());

        SaleRemindActivity a = Robolectric.buildActivity(SaleRemindActivity.class, intent).setup().get();
        ListView lv = a.findViewById(R.id.lv_netease_merchandise_list);
        assertEquals(2, items(lv));
        assertShown(row(lv, "纯棉印花T恤"), R.id.tv_netease_goto);
        assertShown(row(lv, "口红礼盒"), R.id.tv_netease_remind, R.id.tv_netease_begintime);
        // Product 1 has started, so its record is dropped while 14 stays.
        AppTestSupport.waitUntil("started row pruned", () -> db.getRecords().equals(Arrays.asList(14)));
    }

    @Test
    public void rowsFromDbShowTheirStateAndExpiredRowsArePruned() throws Exception {
        // Records from 3 days ago, a day ago and 2 hours ahead give three rows in three different
        // states.
        db.save(19, at(-3 * 86400_000L));
        db.save(1, at(-86400_000L));
        db.save(13, at(2 * 3600_000));
        ListView lv = openFromDb();
        AppTestSupport.waitUntil("three rows", () -> items(lv) == 3);

        View upcoming = row(lv, "轻薄羽绒服");
        assertShown(upcoming, R.id.ll_netease_countdown, R.id.tv_netease_begintime, R.id.tv_netease_remind);
        assertHidden(upcoming, R.id.tv_netease_goto, R.id.tv_netease_end, R.id.tv_netease_endtime);
        assertEquals("距开卖 : ", text(upcoming, R.id.tv_netease_text));
        // The countdown reads hours, minutes and seconds.
        assertTrue(text(upcoming, R.id.tv_netease_begintime).matches("\\d\\d:[0-5]\\d:[0-5]\\d"));

        View selling = row(lv, "纯棉印花T恤");
        assertShown(selling, R.id.tv_netease_goto, R.id.tv_netease_endtime);
        assertHidden(selling, R.id.tv_netease_remind, R.id.tv_netease_begintime, R.id.tv_netease_end);
        assertEquals("距结束 : ", text(selling, R.id.tv_netease_text));

        View ended = row(lv, "复古帆布鞋");
        // Position 1 skips the header view; the product there is 19, whose promotionStart is
        // reformatted to check the ended row's sale time text.
        ProductInfo p19 = (ProductInfo) lv.getAdapter().getItem(1);
        assertEquals(19, p19.getProductId());
        String start = new SimpleDateFormat("MM月dd日 HH:mm")
                .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p19.getPromotionStart()));
        assertEquals(start + "开卖", text(ended, R.id.tv_netease_saletime));
        assertShown(ended, R.id.tv_netease_saletime, R.id.tv_netease_end);
        assertHidden(ended, R.id.ll_netease_countdown, R.id.tv_netease_goto, R.id.tv_netease_remind);

        // Both records whose start has passed are removed, leaving 13.
        AppTestSupport.waitUntil("expired rows pruned", () -> db.getRecords().equals(Arrays.asList(13)));
    }

    @Test
    public void countdownsMoveARowFromUpcomingToSellingToEnded() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Start is 5 s ahead and end 60 s after that, so 3 s, 6 s and 76 s of looper time fall in
        // the upcoming, selling and ended states.
        long start = System.currentTimeMillis() + 5000;
        ProductInfo p = new ProductInfo().setProductId(13).setProductName("轻薄羽绒服").setExclusivePrice("299.00")
                .setServiceIds(new ArrayList<>()).setProductStatus(ProductStatus.NOT_STARTED)
                .setPromotionStart(f.format(new Date(start))).setPromotionEnd(f.format(new Date(start + 60_000)));
        // Passing the list in the intent skips the database read and the backend fetch.
        Intent intent = new Intent(ctx, SaleRemindActivity.class)
                .putExtra("productInfoList", new ArrayList<>(Collections.singletonList(p)));
        ListView lv = Robolectric.buildActivity(SaleRemindActivity.class, intent).setup().get()
                .findViewById(R.id.lv_netease_merchandise_list);
        View r = row(lv, "轻薄羽绒服");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Advances the main looper by 3 s, still short of the start 5 s ahead.
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals("距开卖 : ", text(r, R.id.tv_netease_text));
        assertShown(r, R.id.tv_netease_begintime, R.id.tv_netease_remind);
        looper.idleFor(Duration.ofSeconds(3));
        assertEquals("距结束 : ", text(r, R.id.tv_netease_text));
        assertShown(r, R.id.tv_netease_goto, R.id.tv_netease_endtime);
        assertHidden(r, R.id.tv_netease_begintime, R.id.tv_netease_remind);
        // 70 s more passes the end at 65 s, so the row switches to its ended state.
        looper.idleFor(Duration.ofSeconds(70));
        assertShown(r, R.id.tv_netease_saletime, R.id.tv_netease_end);
        assertHidden(r, R.id.ll_netease_countdown, R.id.tv_netease_goto);
        assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(new Date(start)) + "开卖", text(r, R.id.tv_netease_saletime));
    }

    @Test
    public void cancelRemovesRowDbRowAndAlarmUntilEmpty() {
        // The alarm helper also stores a reminder record, so the list opened from the database
        // shows both products.
        AlarmManagerUtils.addAlarmManager(ctx, 13, at(2 * 3600_000));
        AlarmManagerUtils.addAlarmManager(ctx, 14, at(3 * 3600_000));
        assertEquals(Arrays.asList(13, 14), alarmedIds());
        ListView lv = openFromDb();
        AppTestSupport.waitUntil("two rows", () -> items(lv) == 2);

        // Tapping remind on an upcoming row cancels it: the row, record and alarm for 13 go and 14
        // stays.
        row(lv, "轻薄羽绒服").findViewById(R.id.tv_netease_remind).performClick();
        assertEquals(1, items(lv));
        assertEquals(Arrays.asList(14), db.getRecords());
        assertEquals(Arrays.asList(14), alarmedIds());

        // Cancelling the last reminder shows the empty-list message and leaves no records or
        // alarms.
        row(lv, "口红礼盒").findViewById(R.id.tv_netease_remind).performClick();
        SaleRemindActivity a = (SaleRemindActivity) lv.getContext();
        TextView noData = a.findViewById(R.id.tv_netease_no_data);
        assertEquals("您还没有设置提醒的商品,快去逛逛吧!", noData.getText().toString());
        assertTrue(noData.isShown());
        assertEquals(0, db.getRecords().size());
        assertEquals(0, alarmedIds().size());
    }

    @Test
    public void unreachableServerShowsRetryThatReloads() {
        db.save(13, at(2 * 3600_000));
        // Stopped before the activity loads so the fetch fails and the connect-fail view appears;
        // the finally restarts the backend for the retry.
        StubBackend.stop();
        SaleRemindActivity a;
        try {
            a = Robolectric.buildActivity(SaleRemindActivity.class).setup().get();
            AppTestSupport.waitUntil("retry view", () -> a.findViewById(R.id.ll_netease_connect_fail) != null);
        } finally {
            StubBackend.start();
        }
        View retry = a.findViewById(R.id.ll_netease_connect_fail);
        assertTrue(retry.isShown());
        // Retry reloads from the running backend; the list returns with its one row and the retry
        // view is hidden.
        retry.performClick();
        ListView lv = a.findViewById(R.id.lv_netease_merchandise_list);
        AppTestSupport.waitUntil("reloaded row", () -> items(lv) == 1 && lv.isShown());
        assertEquals(View.GONE, retry.getVisibility());
    }

    /** A reused row follows its new product's status, and a start clock left from the row's last product changes nothing. */
    @Test
    public void reboundRowFollowsTheNewProductsStatus() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        // Upcoming product whose start is 5 s ahead, so its row's countdown would flip it to
        // selling at 5 s.
        ProductInfo upcoming = new ProductInfo().setProductId(13).setProductName("轻薄羽绒服").setExclusivePrice("299.00")
                .setServiceIds(new ArrayList<>()).setProductStatus(ProductStatus.NOT_STARTED)
                .setPromotionStart(f.format(new Date(now + 5000))).setPromotionEnd(f.format(new Date(now + 60_000)));
        ProductInfo soldOut = upcoming.deepCopy().setProductId(5).setProductStatus(ProductStatus.STOCK_OUT)
                .setPromotionStart(f.format(new Date(now - 86400_000L))).setPromotionEnd(f.format(new Date(now + 3600_000)));
        // The adapter is used directly with a no-op listener; passing the returned view back as
        // convertView rebinds the same row.
        SaleRemindAdapter adapter = new SaleRemindAdapter(ctx, (status, id) -> { });
        adapter.setDateSource(Collections.singletonList(upcoming));
        View r = adapter.getView(0, null, null);
        // The same row is rebound to a sold-out product; 6 s later it must still show the ended
        // state, not be switched by the first product's countdown.
        adapter.setDateSource(Collections.singletonList(soldOut));
        adapter.getView(0, r, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertShown(r, R.id.tv_netease_end);
        assertHidden(r, R.id.ll_netease_countdown, R.id.tv_netease_goto);
        // Rebinding to a selling product shows the selling views at once, without waiting on the
        // clock.
        adapter.setDateSource(Collections.singletonList(upcoming.deepCopy().setProductStatus(ProductStatus.SELLING)));
        adapter.getView(0, r, null);
        assertShown(r, R.id.tv_netease_goto, R.id.tv_netease_endtime);
        assertHidden(r, R.id.tv_netease_remind, R.id.tv_netease_begintime);
    }
}
