/*
 * Tests the brand hot list. openLoaded waits for the adapter to fill, row builds a fresh row from
 * the adapter outside the list, and badge reads which resource made the rank icon. The tests cover
 * the home entry, pull-down refresh online and offline, the connect-fail retry, the share popup
 * with its cache, and a row past the ranked ten.
 */
package com.netease.deals;

import static com.netease.deals.ShareTestSupport.adapter;
import static com.netease.deals.ShareTestSupport.awaitPopup;
import static com.netease.deals.ShareTestSupport.clip;
import static com.netease.deals.ShareTestSupport.popup;
import static com.netease.deals.AppTestSupport.pull;
import static com.netease.deals.ShareTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.deals.activity.BrandExpActivity;
import com.netease.deals.activity.MainActivity;
import com.netease.deals.adapter.BrandExpAdapter;
import com.netease.deals.thrift.product.ProductInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.StubBackend;

/** Brand hot list (BrandExpActivity, BrandExpAdapter): top badges, pull-down refresh, share. */
@RunWith(RobolectricTestRunner.class)
public class BrandExpTest {
    /**
     * The share text the backend is expected to serve; the copy-link step compares the clipboard
     * with it.
     */
    static final String POPULAR = "易选优品品牌爆款榜，人气好货一网打尽！";

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    static BrandExpActivity openLoaded() {
        BrandExpActivity a = Robolectric.setupActivity(BrandExpActivity.class);
        AppTestSupport.waitUntil("hot list", () -> adapter(list(a)).getCount() > 0);
        return a;
    }

    static PullToRefreshListView list(BrandExpActivity a) {
        return a.findViewById(R.id.lv_netease_merchandise_list);
    }

    static View row(BrandExpActivity a, int position) {
        // A null convertView forces a new row, so earlier bindings cannot leak into what is
        // checked.
        return adapter(list(a)).getView(position, null, list(a).getRefreshableView());
    }

    private static int badge(View row) {
        // Robolectric records the resource id a drawable was created from, which identifies the
        // badge image.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_netease_top_icon)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void homeEntryShowsTopTenWithBadges() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tv_netease_brand_exp).performClick();
        // The hot list is built from the exact Intent the home click started.
        BrandExpActivity a = Robolectric.buildActivity(BrandExpActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        AppTestSupport.waitUntil("hot list", () -> adapter(list(a)).getCount() > 0);
        assertEquals(10, adapter(list(a)).getCount());
        View first = row(a, 0), last = row(a, 9);
        assertEquals("纯棉印花T恤", text(first, R.id.tv_netease_merchandise_name));
        // Badges follow position: the first row gets top1, the sixth top6 and the tenth top10.
        assertEquals(R.mipmap.iv_netease_top1, badge(first));
        assertEquals("婴儿湿巾12包", text(last, R.id.tv_netease_merchandise_name));
        assertEquals(R.mipmap.iv_netease_top10, badge(last));
        assertEquals(R.mipmap.iv_netease_top6, badge(row(a, 5)));
        assertEquals("已抢光", text(row(a, 5), R.id.tv_netease_status));
    }

    @Test
    public void pullDownReloadsOnlineAndWarnsOffline() throws Exception {
        BrandExpActivity a = openLoaded();
        AtomicInteger changes = new AtomicInteger();
        // Counting onChanged calls detects the reload, because the row count is 10 both before and
        // after.
        adapter(list(a)).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });
        AppTestSupport.setNetwork(false);
        // Calling the listener directly replaces the pull gesture; with no network, only the
        // warning toast is checked.
        pull(list(a)).onPullDownToRefresh(list(a));
        assertEquals("网络异常,请检查你的网络配置", ShadowToast.getTextOfLatestToast());
        AppTestSupport.setNetwork(true);
        pull(list(a)).onPullDownToRefresh(list(a));
        AppTestSupport.waitUntil("list reloaded", () -> changes.get() > 0);
        assertEquals(10, adapter(list(a)).getCount());
    }

    @Test
    public void unreachableServerShowsRetryThatReloads() {
        // The backend stops before the activity opens, so the first load fails and the list is
        // hidden. The finally block restarts the backend even if the wait times out.
        StubBackend.stop();
        BrandExpActivity a;
        try {
            a = Robolectric.setupActivity(BrandExpActivity.class);
            AppTestSupport.waitUntil("connect-fail view", () -> a.findViewById(R.id.ll_netease_connect_fail) != null);
            assertEquals(View.GONE, list(a).getVisibility());
        } finally {
            StubBackend.start();
        }
        // Clicking the failure view retries now that the backend runs again.
        a.findViewById(R.id.ll_netease_connect_fail).performClick();
        AppTestSupport.waitUntil("hot list", () -> adapter(list(a)).getCount() == 10);
        assertEquals(View.VISIBLE, list(a).getVisibility());
    }

    @Test
    public void shareFetchesPopularTextThenUsesCache() {
        // Starting with no cached share text means the first click must fetch it.
        AppTestSupport.cache().clear();
        BrandExpActivity a = Robolectric.setupActivity(BrandExpActivity.class);
        a.findViewById(R.id.tv_netease_right).performClick();
        PopupWindow p = awaitPopup(null);
        // The fetched text is stored under this key, which the second click relies on.
        assertNotNull(AppTestSupport.cache().getAsObject("CACHE_POPULAR_PAGE_SHARE_CONTENT"));
        tap(p, R.id.tv_netease_copylink);
        assertEquals(POPULAR, clip());
        tap(p, R.id.bt_netease_cancel);
        assertFalse(p.isShowing());

        AppTestSupport.setNetwork(false); // a cached text needs no request
        a.findViewById(R.id.tv_netease_right).performClick();
        // A new popup appears with the network off, so its text came from the cache.
        assertNotSame(p, popup());
        assertTrue(popup().isShowing());

        // With the cache cleared and no network, the click can only report the missing network.
        AppTestSupport.cache().clear();
        a.findViewById(R.id.tv_netease_right).performClick();
        assertEquals(a.getString(R.string.no_network_tips), ShadowToast.getTextOfLatestToast());
    }

    /** A row past the ten ranked ones shows no rank badge. */
    @Test
    public void rowPastTheTenthHasNoBadge() {
        BrandExpActivity a = openLoaded();
        BrandExpAdapter adapter = (BrandExpAdapter) adapter(list(a));
        // Eleven items: the ten ranked ones plus item 0 again. Index 10 therefore holds a known
        // product, and only its position is new.
        List<ProductInfo> eleven = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            eleven.add((ProductInfo) adapter.getItem(i));
        }
        eleven.add((ProductInfo) adapter.getItem(0));
        adapter.setDateSource(eleven);
        assertEquals(View.GONE, row(a, 10).findViewById(R.id.iv_netease_top_icon).getVisibility());
    }
}
