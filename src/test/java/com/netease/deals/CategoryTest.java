/*
 * Tests of the category grid: it fills with the server's six categories and caches them, opens the
 * product list of a tapped cell, shows a cached list while offline, and retries through the
 * no-network view only once the network is back. tapCategory is static so that
 * CategoryMerchandiseListTest can obtain a real Intent built by the app. Each test starts the
 * backend and empties the cache in setUp, so the grid is filled by the server unless a test puts
 * data in the cache itself.
 */
package com.netease.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.deals.activity.CategoryActivity;
import com.netease.deals.activity.CategoryMerchandiseListActivity;
import com.netease.deals.thrift.subject.SubjectInfo;
import com.netease.deals.thrift.subject.SubjectInfoListResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The category grid. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.cache().clear();
    }

    /** Opens the grid, waits for the server's six categories and taps the one at index; returns the Intent it started. */
    static Intent tapCategory(int index) {
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_netease_category);
        // The categories arrive asynchronously, so the count is polled until all six are present.
        AppTestSupport.waitUntil("categories", () -> grid.getAdapter().getCount() == 6);
        // getView with no convertView builds a fresh cell, and the click is handled by that cell
        // rather than by the grid.
        grid.getAdapter().getView(index, null, grid).performClick();
        // getNextStartedActivity also removes the Intent from the shadow's queue.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void gridShowsServerCategoriesCachesThemAndTapOpensCategory() {
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_netease_category);
        AppTestSupport.waitUntil("categories", () -> grid.getAdapter().getCount() == 6);
        // Cell 3 is the category with subject id 4, as the extras checked below show.
        View cell = grid.getAdapter().getView(3, null, grid);
        assertEquals("数码家电", ((TextView) cell.findViewById(R.id.tv_netease_category_name)).getText().toString());
        // The server reply is stored as an object under this key, with all six entries.
        assertEquals(6, ((SubjectInfoListResult) AppTestSupport.cache().getAsObject("CACHE_SORT_LIST_DATA")).getSubjectInfosSize());
        cell.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CategoryMerchandiseListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("subjectId", -1));
        assertEquals("数码家电", next.getStringExtra("title"));
    }

    @Test
    public void cachedListIsShownEvenWithoutNetwork() {
        SubjectInfoListResult cached = new SubjectInfoListResult();
        // A single-entry list, so a grid count of 1 proves that the cache and not the server
        // filled it.
        cached.setSubjectInfos(Collections.singletonList(new SubjectInfo(9, "缓存分类", "http://www.example.com/9.png")));
        AppTestSupport.cache().put("CACHE_SORT_LIST_DATA", cached, 3600);
        // Switched off before the activity is built, so only the cache can supply the grid.
        AppTestSupport.setNetwork(false);
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_netease_category);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("缓存分类", ((SubjectInfo) grid.getAdapter().getItem(0)).getSubjectName());
        assertTrue(grid.isShown());
        // shown returns false whether the no-network view is missing or hidden.
        assertFalse(ListScreenSupport.shown(a.getWindow().getDecorView(), R.id.ll_netease_no_net));
    }

    @Test
    public void noNetworkViewRetriesOnlyOnceNetworkIsBack() {
        AppTestSupport.setNetwork(false);
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_netease_category);
        View noNet = a.findViewById(R.id.ll_netease_no_net);
        assertNotNull(noNet);
        assertTrue(noNet.isShown());
        assertFalse(grid.isShown());
        noNet.performClick();
        // Runs any work the click posted to the main thread; the view stays, because the network
        // is still off.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(noNet.isShown());
        AppTestSupport.setNetwork(true);
        noNet.performClick();
        // Once the network is back, the same click loads all six categories and swaps the
        // no-network view for the grid.
        AppTestSupport.waitUntil("categories", () -> grid.getAdapter().getCount() == 6);
        assertTrue(grid.isShown());
        assertFalse(noNet.isShown());
    }
}
