/*
 * Tests of the home screen: its list of today's selection, the entry buttons that open other
 * screens, the rules for tapping a row, the device activation report sent at launch, and a reused
 * row that drops a stale site logo. setUp starts the backend, empties the cache, takes the
 * activation count as a baseline, launches MainActivity and waits for the list to fill. It then
 * measures and lays out the list so that row child views exist. Row checks rely on child index i
 * being adapter position i.
 */
package com.netease.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.netease.deals.activity.AllMerchandiseActivity;
import com.netease.deals.activity.BrandExpActivity;
import com.netease.deals.activity.BrandSaleActivity;
import com.netease.deals.activity.CategoryActivity;
import com.netease.deals.activity.MainActivity;
import com.netease.deals.activity.MerchandiseDetailsActivity;
import com.netease.deals.activity.SettingActivity;
import com.netease.deals.activity.WonderfulPreviewActivity;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductInfoListResult;
import com.netease.deals.thrift.user.measure.APP;
import com.netease.deals.thrift.user.measure.ActiveAppRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.StubBackend;

/** The home screen and the device activation report sent by the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity home;
    private ListView list;
    /**
     * Taken before MainActivity is built, so the report from this launch is counted as new.
     */
    private int activations;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        AppTestSupport.cache().clear();
        activations = StubBackend.activeAppRequests().size();
        home = Robolectric.setupActivity(MainActivity.class);
        list = home.findViewById(R.id.lv_netease_today_selection);
        AppTestSupport.waitUntil("today's selection", () -> list.getAdapter().getCount() > 0);
        // A ListView makes row views only during layout; 480 by 4000 pixels fits all seven rows
        // with none scrolled off, so getChildAt(i) is row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private List<Integer> shownIds() {
        List<Integer> ids = new ArrayList<>();
        // Reads adapter items rather than child views, so the result does not depend on the
        // layout.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((ProductInfo) list.getAdapter().getItem(i)).getProductId());
        }
        return ids;
    }

    private String status(int row) {
        TextView status = list.getChildAt(row).findViewById(R.id.tv_netease_status);
        // A hidden status reads as "", so one string comparison covers both the hidden and the
        // shown case.
        return status.getVisibility() == View.VISIBLE ? status.getText().toString() : "";
    }

    @Test
    public void homeShowsTodaySelection() {
        assertEquals(home.getString(R.string.app_name),
                ((TextView) home.findViewById(R.id.tv_netease_title)).getText().toString());
        assertEquals(Arrays.asList(2, 4, 6, 8, 10, 12, 14), shownIds());
        assertEquals("补水保湿面膜", ((TextView) list.getChildAt(0)
                .findViewById(R.id.tv_netease_merchandise_name)).getText().toString());
        // Row 0 has no status, row 2 is sold out, and row 6 starts later today with an hh:mm time.
        assertEquals("", status(0));
        assertEquals("已抢光", status(2));
        assertTrue(status(6), status(6).matches("今日\\d\\d:\\d\\d开卖"));
        // The home list is cached under this key with all seven products.
        ProductInfoListResult cached = (ProductInfoListResult) AppTestSupport.cache().getAsObject("CACHE_MRJX_LIST_KEY");
        assertEquals(7, cached.getInfos().size());
    }

    @Test
    public void entriesOpenTheirScreens() {
        // Parallel arrays: tapping ids[i] must start screens[i]. getNextStartedActivity removes
        // each Intent, so every pass sees only the one its own click started.
        int[] ids = {R.id.tv_netease_category, R.id.tv_netease_brand_sale, R.id.tv_netease_brand_exp,
                R.id.tv_netease_preview, R.id.tv_netease_setting};
        Class<?>[] screens = {CategoryActivity.class, BrandSaleActivity.class, BrandExpActivity.class,
                WonderfulPreviewActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.tv_netease_more).performClick();
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(AllMerchandiseActivity.class.getName(), more.getComponent().getClassName());
        // The more button passes the same ids in the same order as the list, as a serializable
        // extra.
        assertEquals(shownIds(), more.getSerializableExtra("merchandiseIdList"));
    }

    @Test
    public void tappingARowOpensDetailsOnlyOnceOnSale() {
        // Row 6 has not started selling yet, so tapping it starts nothing.
        list.getChildAt(6).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // Row 2 holds product 6, the third of the ids 2, 4, 6 and so on; it is sold out and still
        // opens its details.
        list.getChildAt(2).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(MerchandiseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(6, ((ProductInfo) details.getSerializableExtra("productInfo")).getProductId());
        // The default here is true, so false shows that the app passed pxgj explicitly.
        assertFalse(details.getBooleanExtra("pxgj", true));
        list.getChildAt(1).performClick();
        // Row 1 is passed pxgj as true; the default of false rules out a missing extra.
        assertTrue(shadowOf(home).getNextStartedActivity().getBooleanExtra("pxgj", false));
    }

    @Test
    public void launcherReportsDeviceActivation() {
        // The report is sent in the background, so its arrival is polled.
        AppTestSupport.waitUntil("activation report", () -> StubBackend.activeAppRequests().size() > activations);
        // Exactly one report per launch.
        assertEquals(activations + 1, StubBackend.activeAppRequests().size());
        ActiveAppRequest sent = StubBackend.activeAppRequests().get(activations);
        assertEquals(APP.YIXUANYOUPIN, sent.getApp());
        assertEquals(1, sent.getVersionId());
        // The time is sent as text shaped like yyyy-MM-dd HH:mm:ss.
        assertTrue(sent.getActiveTime(), sent.getActiveTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(sent.isSetPostId());
    }

    /** A reused row bound to a product without a site drops the site logo it showed. */
    @Test
    public void reusedRowWithoutSiteShowsNoSiteLogo() {
        // Builds a fresh row for product 0, whose site gives the logo a URL.
        View row = list.getAdapter().getView(0, null, list);
        NetworkImageView logo = row.findViewById(R.id.niv_netease_source_mark);
        assertNotNull(logo.getImageURL());
        ((ProductInfo) list.getAdapter().getItem(1)).unsetSite();
        // Passing the old row as convertView makes the adapter rebind it rather than inflate a new
        // one, so a logo URL not cleared would stay from row 0.
        list.getAdapter().getView(1, row, list);
        assertNull(logo.getImageURL());
    }
}
