/*
 * Tests the flash sale list for one topic. setUp opens the screen and keeps both the
 * pull-to-refresh wrapper and its inner ListView. The tests sort the list and call the pull-up
 * listener directly to append pages.
 */
package com.netease.deals;

import static com.netease.deals.ListScreenSupport.awaitRows;
import static com.netease.deals.ListScreenSupport.ids;
import static com.netease.deals.AppTestSupport.pull;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.deals.activity.BrandSaleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The quality flash sale (topic 100). */
@RunWith(RobolectricTestRunner.class)
public class BrandSaleTest {
    private BrandSaleActivity activity;
    private PullToRefreshListView pullView;
    private ListView list;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        activity = Robolectric.buildActivity(BrandSaleActivity.class).setup().get();
        pullView = activity.findViewById(R.id.lv_netease_merchandise_list);
        list = pullView.getRefreshableView();
    }

    @Test
    public void showsTopicFirstPageAndPullUpAppendsSecond() {
        // The first page is five rows, and each pull-up adds the next page.
        awaitRows(list, 1, 2, 3, 4, 5);
        assertEquals("品质闪购", ((TextView) activity.findViewById(R.id.tv_netease_title)).getText().toString());
        pull(pullView).onPullUpToRefresh(pullView);
        awaitRows(list, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
    }

    @Test
    public void sortedListStaysInTopicAndPagesOnToTheLast() {
        awaitRows(list, 1, 2, 3, 4, 5);
        activity.findViewById(R.id.ll_netease_discount).performClick();
        // The discount and price sorts reorder products of the same topic, and the second price
        // click reverses the price order.
        awaitRows(list, 6, 13, 1, 7, 5);
        activity.findViewById(R.id.ll_netease_price).performClick();
        awaitRows(list, 3, 2, 1, 8, 6);
        activity.findViewById(R.id.ll_netease_price).performClick();
        awaitRows(list, 4, 13, 10, 7, 9);
        pull(pullView).onPullUpToRefresh(pullView);
        // The second page continues the sort of the first rather than the default order.
        awaitRows(list, 4, 13, 10, 7, 9, 5, 6, 8, 1, 2);
        pull(pullView).onPullUpToRefresh(pullView);
        // The third page holds one product, making 11 in the topic. The next pull-up finds none,
        // so it toasts and the count stays at 11.
        awaitRows(list, 4, 13, 10, 7, 9, 5, 6, 8, 1, 2, 3);
        pull(pullView).onPullUpToRefresh(pullView);
        assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(11, ids(list).size());
    }
}
