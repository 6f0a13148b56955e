/*
 * Tests of the product details screen, a WebView page with a toolbar, a merge-price tip and a
 * share popup. The Intent for the screen comes from tapping a row of the hot list on
 * BrandExpActivity, so its extras are the ones the app really builds. Tests may add extras to it
 * before open builds the activity. ShadowWebView records the loaded URLs and counts the back,
 * forward and reload calls. ShareTestSupport handles the popup, the clipboard and a fake WeChat
 * install.
 */
package com.netease.deals;

import static com.netease.deals.ShareTestSupport.awaitPopup;
import static com.netease.deals.ShareTestSupport.clip;
import static com.netease.deals.ShareTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.deals.activity.BrandExpActivity;
import com.netease.deals.activity.MerchandiseDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** Product details web page (MerchandiseDetailsActivity). */
@RunWith(RobolectricTestRunner.class)
public class MerchandiseDetailsTest {
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /** Taps a row of the hot list and returns the Intent the app builds for the details page. */
    static Intent tapHotListRow(int position) {
        BrandExpActivity list = BrandExpTest.openLoaded();
        BrandExpTest.row(list, position).performClick();
        // The details screen is not started here; the Intent is only taken from the queue so that
        // open can build it.
        return shadowOf(list).getNextStartedActivity();
    }

    static MerchandiseDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(MerchandiseDetailsActivity.class, intent).setup().get();
    }

    private static String text(MerchandiseDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ShadowWebView web(MerchandiseDetailsActivity a) {
        // The shadow records every URL given to the WebView and every navigation call, which the
        // assertions read.
        return shadowOf((WebView) a.findViewById(R.id.wv_netease_webview));
    }

    @Test
    public void productRowOpensItsPage() {
        MerchandiseDetailsActivity a = open(tapHotListRow(0));
        assertEquals("商品详情", text(a, R.id.tv_netease_title));
        // Row 0 maps to the page ending in S1001.
        assertEquals("http://www.example.com/p/S1001", web(a).getLastLoadedUrl());
        // Row 0 has no merge-price tip, so the tip bar is gone.
        assertEquals(View.GONE, a.findViewById(R.id.rl_netease_merchandise_tips).getVisibility());
    }

    @Test
    public void mergePriceTipShowsExclusivePriceAndHides() {
        MerchandiseDetailsActivity a = open(tapHotListRow(3)); // 蓝牙降噪耳机 has MERGE_PRICE_AFTER_BOOKING
        View tips = a.findViewById(R.id.rl_netease_merchandise_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // The price is shown with two decimals.
        assertEquals("该商品拍下后自动改价为399.00元", text(a, R.id.tv_netease_pxgj));
        a.findViewById(R.id.iv_netease_hide_tips).performClick();
        assertEquals(View.GONE, tips.getVisibility());
    }

    @Test
    public void urlExtraWinsOverProductPage() {
        // The url extra is added on top of the product extras and both replaces the page and
        // changes the title to 详情.
        Intent intent = tapHotListRow(0).putExtra("url", "http://www.example.com/act/1");
        MerchandiseDetailsActivity a = open(intent);
        assertEquals("http://www.example.com/act/1", web(a).getLastLoadedUrl());
        assertEquals("详情", text(a, R.id.tv_netease_title));
    }

    @Test
    public void toolbarDrivesTheWebView() {
        MerchandiseDetailsActivity a = open(tapHotListRow(0));
        WebView wv = a.findViewById(R.id.wv_netease_webview);
        ShadowWebView web = shadowOf(wv);
        // Fires the page-load callbacks so that the activity's WebViewClient has run once.
        web.performSuccessfulPageLoadClientCallbacks();
        // Two history entries with the second one current: back is possible and forward is not.
        web.pushEntryToHistory("http://www.example.com/p/S1001");
        web.pushEntryToHistory("http://www.example.com/p/S1002");
        web.getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.example.com/p/S1002"); // a tapped link
        // Runs any work the client posted to the main thread before the toolbar state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://www.example.com/p/S1002", web.getLastLoadedUrl());
        assertTrue(a.findViewById(R.id.iv_netease_goback).isEnabled());
        assertFalse(a.findViewById(R.id.iv_netease_goforward).isEnabled());
        a.findViewById(R.id.ll_netease_goback).performClick();
        a.findViewById(R.id.ll_netease_goforward).performClick();
        a.findViewById(R.id.ll_netease_refresh).performClick();
        // Each toolbar button calls its WebView method exactly once.
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void shareFillsProductNameSidAndLink() throws Exception {
        AppTestSupport.cache().clear();
        // Without WeChat installed the share popup has no target to start.
        ShareTestSupport.installWeChat();
        MerchandiseDetailsActivity a = open(tapHotListRow(0));
        a.findViewById(R.id.tv_netease_right).performClick();
        PopupWindow p = awaitPopup(null);
        tap(p, R.id.tv_netease_copylink);
        // Copy link puts the share text, with the product name, on the clipboard.
        assertEquals("我在易选优品发现了纯棉印花T恤，手机专享价，快来看看！", clip());
        tap(p, R.id.tv_netease_weixin_share);
        // Tapping the WeChat entry closes the popup before the share starts.
        assertFalse(p.isShowing());
        AppTestSupport.waitUntil("WeChat started", () -> { // Volley delivers image replies in 100 ms batches
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // peekNextStartedActivity leaves the Intent in the queue, so getNextStartedActivity
            // below still returns it.
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent wx = shadowOf(a).getNextStartedActivity();
        assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
        // The share carries the same page URL that the WebView loaded.
        assertEquals("http://www.example.com/p/S1001", wx.getStringExtra("_wxwebpageobject_webpageUrl"));
        // The WeChat title is the same share text that copy link placed on the clipboard.
        assertEquals(clip(), wx.getStringExtra("_wxobject_title"));
    }
}
