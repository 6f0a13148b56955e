/*
 * Drives the all-products screen against the in-process backend. Helpers open the activity with an
 * Intent, click sort headers and send fake gestures, and awaitRows compares the on-screen product
 * ids in order. The tests cover entry from an empty preview, keeping passed ids out of every sort,
 * the custom pull-down refresh, paging at the footer, recovery after the backend stops, and row
 * recycling.
 */
package com.netease.deals;

import static com.netease.deals.ListScreenSupport.awaitRows;
import static com.netease.deals.ListScreenSupport.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.deals.activity.AllMerchandiseActivity;
import com.netease.deals.activity.WonderfulPreviewActivity;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.widget.RefreshableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.StubBackend;

/** All products. */
@RunWith(RobolectricTestRunner.class)
public class AllMerchandiseTest {
    private AllMerchandiseActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    private void open(Intent intent) {
        // setup() runs create, start and resume, so the first load is already requested when the
        // list is looked up.
        activity = Robolectric.buildActivity(AllMerchandiseActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.lv_netease_merchandise_list);
    }

    private void openAll() {
        open(new Intent(RuntimeEnvironment.getApplication(), AllMerchandiseActivity.class));
        // Rows 1 to 5 are the first page in default order, and later steps assume they have
        // loaded.
        awaitRows(list, 1, 2, 3, 4, 5);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** The preview's first page is refused when nothing is upcoming: its panel's button opens all products. */
    @Test
    public void previewWithNothingUpcomingOffersAllProducts() throws Exception {
        // The edited data drops every product with a later start, so the preview has nothing to
        // list.
        AppTestSupport.withData(AppTestSupport::noneUpcoming, () -> {
            WonderfulPreviewActivity preview = Robolectric.buildActivity(WonderfulPreviewActivity.class).setup().get();
            AppTestSupport.waitUntil("no-preview panel", () -> ListScreenSupport.shown(preview.getWindow().getDecorView(), R.id.bt_netease_goto_all));
            assertEquals("暂无预告商品", ShadowToast.getTextOfLatestToast());
            preview.findViewById(R.id.bt_netease_goto_all).performClick();
            Intent next = shadowOf(preview).getNextStartedActivity();
            assertEquals(AllMerchandiseActivity.class.getName(), next.getComponent().getClassName());
            // Opening the screen from the button's own Intent carries any extras it sets.
            open(next);
            awaitRows(list, 1, 2, 3, 4, 5);
            assertEquals("更多商品", ((TextView) activity.findViewById(R.id.tv_netease_title)).getText().toString());
        });
    }

    @Test
    public void passedIdsStayExcludedThroughEverySort() {
        // Only odd ids show up in every order below, so the excluded even ids must be honoured by
        // each sort's request, not just the first.
        open(new Intent(RuntimeEnvironment.getApplication(), AllMerchandiseActivity.class)
                .putExtra("merchandiseIdList", new ArrayList<>(Arrays.asList(2, 4, 6, 8, 10, 12, 14))));
        awaitRows(list, 1, 3, 5, 7, 9);
        click(R.id.ll_netease_price);
        awaitRows(list, 3, 11, 1, 5, 9);
        // The second price click reverses the order and the third restores it, so price acts as a
        // toggle.
        click(R.id.ll_netease_price);
        awaitRows(list, 13, 7, 9, 5, 1);
        click(R.id.ll_netease_price);
        awaitRows(list, 3, 11, 1, 5, 9);
        click(R.id.ll_netease_discount);
        awaitRows(list, 13, 1, 7, 5, 3);
        click(R.id.tv_netease_default);
        awaitRows(list, 1, 3, 5, 7, 9);
    }

    /** One finger drag straight down on the view, in 15 px steps. */
    private static void drag(RefreshableView view, int distance) {
        long t = SystemClock.uptimeMillis();
        // Starts at y 5 and sends every 15 px step as its own move, so RefreshableView sees the
        // slop crossed and then the growing offset. If the distance is not a multiple of 15, the
        // moves stop short but the UP still lands at the full distance.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        for (int dy = 15; dy <= distance; dy += 15) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + dy, MotionEvent.ACTION_MOVE, 100, 5 + dy, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + distance + 50, MotionEvent.ACTION_UP, 100, 5 + distance, 0));
    }

    @Test
    public void dragDownFromTopReloadsDefaultOrderAndHidesHeader() {
        openAll();
        click(R.id.ll_netease_price);
        awaitRows(list, 3, 11, 2, 1, 8);
        RefreshableView refresh = activity.findViewById(R.id.refreshableView);
        TextView header = (TextView) refresh.getChildAt(0);
        int hidden = ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin;
        // The negative hidden margin is kept so the header can be checked as hidden again after
        // the reload.
        assertTrue(hidden < 0);
        drag(refresh, 340); // the list opens at row 1, below its spacer row: one drag scrolls it up, then pulls
        assertEquals("正在刷新...", header.getText().toString());
        // A margin of 0 shows the whole header while the refresh runs.
        assertEquals(0, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
        // The reload comes back in default order, dropping the price sort chosen before the drag.
        awaitRows(list, 1, 2, 3, 4, 5);
        assertEquals(hidden, ((LinearLayout.LayoutParams) header.getLayoutParams()).topMargin);
        assertEquals("下拉可以刷新", header.getText().toString());
    }

    /** Scrolls to the footer and lets the list come to rest there. */
    private void scrollToFooter() {
        // The list's private scroll listener is read by reflection, and feeding it the idle state
        // stands for the scroll coming to rest at the footer.
        AbsListView.OnScrollListener onScroll = (AbsListView.OnScrollListener)
                AppTestSupport.field(list, AbsListView.class, "mOnScrollListener");
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the footer row is the last visible one before reporting the scroll as finished.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        onScroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void scrollToFooterLoadsNextPagesUntilNoMoreData() {
        openAll();
        TextView footer = activity.findViewById(R.id.tv_netease_loadmore);
        // Each scroll to the footer loads one more page: 5 rows become 10, then 14, after which
        // the footer shows the no-more-data text.
        for (int rows : new int[] {10, 14}) {
            scrollToFooter();
            AppTestSupport.waitUntil(rows + " rows", () -> ids(list).size() == rows);
        }
        AppTestSupport.waitUntil("no-more footer", () -> footer.getText().toString().equals(activity.getString(R.string.have_no_data)));
        assertTrue(footer.isShown());
        assertEquals(Arrays.asList(11, 12, 13, 14), ids(list).subList(10, 14));
    }

    /** A failed sort load shows the list again, and a failed page is asked for again at the next scroll. */
    @Test
    public void failedLoadsLeaveTheListReadyToRetry() {
        openAll();
        StubBackend.stop();
        try {
            // With the backend stopped, the sort load fails; the list must stay visible and the
            // page loading image hidden.
            click(R.id.ll_netease_price);
            AppTestSupport.drainTasks();
            assertTrue(list.isShown());
            assertFalse(ListScreenSupport.shown(activity.getWindow().getDecorView(), R.id.iv_netease_page_loading));
            // A page request also fails here. After the restart, the next scroll must ask again
            // and reach 10 rows, so a failure must not end paging.
            scrollToFooter();
            AppTestSupport.drainTasks();
        } finally {
            StubBackend.start();
        }
        scrollToFooter();
        AppTestSupport.waitUntil("10 rows", () -> ids(list).size() == 10);
    }

    /** A recycled row bound to a product without an original price shows none. */
    @Test
    public void rowWithoutOriginalPriceShowsNoOldPrice() {
        openAll();
        // The list wraps its adapter because it has header and footer views; the wrapped one is
        // the app's own adapter.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Binding row 0 first yields a row that already shows an old price, so reusing it for row
        // 1 checks the text is cleared rather than left behind.
        View row = adapter.getView(0, null, list);
        assertEquals("¥199.00", ((TextView) row.findViewById(R.id.tv_netease_oldprice)).getText().toString());
        ((ProductInfo) adapter.getItem(1)).unsetProductOriginalPrice();
        adapter.getView(1, row, list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_netease_oldprice)).getText().toString());
    }
}
