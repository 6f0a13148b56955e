/*
 * Robolectric tests of the screen that lists one category's products, run against the StubBackend
 * that setUp starts with an emptied cache. Every test first calls open, which builds the activity
 * from an Intent and keeps its pull-to-refresh wrapper and inner ListView in fields. Loading is
 * asynchronous, so assertions poll the row product ids through awaitRows instead of reading them
 * once. The tests cover the sort keys, pull-down and pull-up refresh, the connection-failure view
 * with its retry, and the footer that appears only after paging ends.
 */
package com.netease.deals;

import static com.netease.deals.ListScreenSupport.awaitRows;
import static com.netease.deals.ListScreenSupport.ids;
import static com.netease.deals.AppTestSupport.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.deals.activity.CategoryMerchandiseListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.backend.StubBackend;

/** The products of one category. */
@RunWith(RobolectricTestRunner.class)
public class CategoryMerchandiseListTest {
    /**
     * Set by open; a test must call open before using any of these fields.
     */
    private CategoryMerchandiseListActivity activity;
    private PullToRefreshListView pullView;
    private ListView list;

    @Before
    public void setUp() {
        // The backend must be running before an activity is built, because setup() starts the
        // first load at once.
        AppTestSupport.startBackend();
        // Emptied so that no list stored by an earlier test can appear before the server's reply.
        AppTestSupport.cache().clear();
    }

    private void open(Intent intent) {
        // setup() runs the create, start and resume steps, so the first request is already under
        // way when this returns.
        activity = Robolectric.buildActivity(CategoryMerchandiseListActivity.class, intent).setup().get();
        pullView = activity.findViewById(R.id.lv_netease_merchandise_list);
        // Rows are read from the ListView inside the pull wrapper, whose adapter also holds header
        // and footer entries.
        list = pullView.getRefreshableView();
    }

    private void openSubject(int subjectId) {
        open(new Intent(RuntimeEnvironment.getApplication(), CategoryMerchandiseListActivity.class)
                .putExtra("subjectId", subjectId).putExtra("title", "数码家电"));
    }

    /** Subject 4 (数码家电): products 4, 10 (16 starts on a later day); by price 10, 4; by discount 4, 10. */
    private void openSubject4() {
        openSubject(4);
        awaitRows(list, 4, 10);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Opens the list from the Intent that a tap on grid cell 0 builds, so the subject id and title
     * extras come from the app itself.
     */
    @Test
    public void tappedCategoryShowsOnlyItsProducts() {
        open(CategoryTest.tapCategory(0));
        awaitRows(list, 1, 7, 13);
        assertEquals("服饰鞋包", ((TextView) activity.findViewById(R.id.tv_netease_title)).getText().toString());
    }

    @Test
    public void sortKeysCycleAscDescAscAndDefaultRestores() {
        openSubject4();
        click(R.id.ll_netease_price);
        awaitRows(list, 10, 4);
        click(R.id.ll_netease_price);
        awaitRows(list, 4, 10);
        click(R.id.ll_netease_price);
        awaitRows(list, 10, 4);
        click(R.id.ll_netease_discount);
        awaitRows(list, 4, 10);
        click(R.id.ll_netease_discount);
        awaitRows(list, 10, 4);
        // The default key brings back the server order 4,10 whatever sort was active.
        click(R.id.tv_netease_default);
        awaitRows(list, 4, 10);
    }

    @Test
    public void pullDownResetsToDefaultOrderAndPullUpOnLastPageToasts() {
        openSubject4();
        click(R.id.ll_netease_price);
        awaitRows(list, 10, 4);
        // Calls the library's pull-down callback directly instead of simulating a drag gesture.
        pull(pullView).onPullDownToRefresh(pullView);
        awaitRows(list, 4, 10);
        // After the pull-down, price starts over with 10,4, so the refresh also reset the price
        // key's direction.
        click(R.id.ll_netease_price);
        awaitRows(list, 10, 4);
        // Subject 4 has only these two products, so a pull-up finds no further page.
        pull(pullView).onPullUpToRefresh(pullView);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        // The rows keep their order after the empty pull-up, so the list was not reloaded.
        assertEquals(Arrays.asList(10, 4), ids(list));
    }

    @Test
    public void unreachableServerShowsConnectFailViewAndRetryLoads() {
        View fail;
        // Stopped before the activity is built so that the very first request fails.
        StubBackend.stop();
        try {
            open(new Intent(RuntimeEnvironment.getApplication(), CategoryMerchandiseListActivity.class)
                    .putExtra("subjectId", 4));
            AppTestSupport.waitUntil("connect-fail view", () -> ListScreenSupport.shown(activity.getWindow().getDecorView(), R.id.ll_netease_connect_fail));
            fail = activity.findViewById(R.id.ll_netease_connect_fail);
            assertFalse(pullView.isShown());
        } finally {
            // Restarted in finally so that later tests still have a server if an assertion above
            // fails.
            StubBackend.start();
        }
        // Tapping the failure view retries the load, now that the server answers again.
        fail.performClick();
        awaitRows(list, 4, 10);
        assertFalse(fail.isShown());
        assertTrue(pullView.isShown());
    }

    /** The footer shows only once every page of the category is loaded. */
    @Test
    public void footerShowsOnlyOnceEveryPageIsLoaded() throws Exception {
        // Every product is moved into subject 4 while the block runs, so the category holds
        // several pages.
        AppTestSupport.withData(data -> data.getJSONArray("products").forEach(p -> ((JSONObject) p).put("subjectId", 4)), () -> {
            openSubject(4);
            // The first page holds five products.
            AppTestSupport.waitUntil("first page", () -> ids(list).size() == 5);
            View footer = list.getAdapter().getView(list.getAdapter().getCount() - 2, null, list); // before the pull-up frame
            // The footer stays hidden while more pages may follow; the same View object is polled
            // again at the end.
            AppTestSupport.waitUntil("footer hidden", () -> footer.getVisibility() == View.GONE);
            for (int page = 2; page <= 3; page++) {
                // Taken inside the loop so the lambda below captures an effectively final count
                // for this page.
                int before = ids(list).size();
                pull(pullView).onPullUpToRefresh(pullView);
                AppTestSupport.waitUntil("page " + page, () -> ids(list).size() > before);
            }
            // After the third page has loaded, the footer becomes visible.
            AppTestSupport.waitUntil("footer shown", () -> footer.getVisibility() == View.VISIBLE);
        });
    }
}
