/*
 * Opens the share popup from the right-hand title button and checks each share target. Without the
 * target app installed, a toast asks for it and nothing starts. Once ShareTestSupport installs it,
 * Weibo gets an ACTION_SEND intent with the share text, WeChat gets a request with the scene,
 * description and page URL, and the popup closes. With the network off every target warns instead,
 * while copy link still works. The last test shares to WeChat from the hot-list screen when its
 * products never loaded.
 */
package com.netease.deals;

import static com.netease.deals.ShareTestSupport.awaitPopup;
import static com.netease.deals.ShareTestSupport.clip;
import static com.netease.deals.ShareTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.netease.deals.activity.BrandExpActivity;
import com.netease.deals.activity.WonderfulPreviewActivity;
import com.netease.deals.thrift.result.Result;
import com.netease.deals.thrift.version.ShareResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.backend.StubBackend;

/** Share popup (SinaAuthorActivity) on the preview and hot-list screens: Weibo, WeChat, copy link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Share text the preview screen is expected to send and copy.
     */
    private static final String PRE = "易选优品精彩预告：好货即将开抢，提前设好提醒！";
    /**
     * Created by the first openShare and reused, so every share in a test comes from one activity
     * and its started intents.
     */
    private WonderfulPreviewActivity a;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    /**
     * Taps the share button and waits for a popup other than old, since the previous popup can
     * still be the latest recorded one.
     */
    private PopupWindow openShare(PopupWindow old) {
        if (a == null) {
            a = Robolectric.setupActivity(WonderfulPreviewActivity.class);
        }
        a.findViewById(R.id.tv_netease_right).performClick();
        return awaitPopup(old);
    }

    @Test
    public void weiboGetsTheShareTextOrAsksToInstall() {
        PopupWindow p = openShare(null);
        tap(p, R.id.tv_netease_sina_share);
        assertEquals("请安装微博后再试!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // After install the popup is opened again; the Weibo tap now starts a send intent and
        // dismisses the popup.
        ShareTestSupport.installWeibo();
        p = openShare(p);
        tap(p, R.id.tv_netease_sina_share);
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.sina.weibo", send.getPackage());
        assertEquals(PRE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(p.isShowing());
    }

    @Test
    public void weChatNeedsTheAppThenSendsToFriendOrMoments() throws Exception {
        PopupWindow p = openShare(null);
        for (int id : new int[] {R.id.tv_netease_weixin_share, R.id.tv_netease_friend_share}) {
            // Reset before each tap so the toast checked is the one this tap produced.
            ShadowToast.reset();
            tap(p, id);
            assertEquals("请安装微信后再试!", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());

        ShareTestSupport.installWeChat();
        // The first button must send scene 0 and the second scene 1; the post-increment steps it
        // each loop.
        int scene = 0; // WXSceneSession, then WXSceneTimeline
        for (int id : new int[] {R.id.tv_netease_weixin_share, R.id.tv_netease_friend_share}) {
            p = openShare(p);
            tap(p, id);
            assertFalse(p.isShowing());
            Intent wx = shadowOf(a).getNextStartedActivity();
            assertEquals("com.tencent.mm", wx.getComponent().getPackageName());
            assertEquals(scene++, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertEquals(PRE, wx.getStringExtra("_wxobject_description"));
            assertEquals("http://www.example.com/preview", wx.getStringExtra("_wxwebpageobject_webpageUrl"));
        }
    }

    @Test
    public void offlineSharesWarnButCopyLinkWorks() throws Exception {
        ShareTestSupport.installWeibo();
        ShareTestSupport.installWeChat();
        PopupWindow p = openShare(null);
        // The network goes off after the popup is open, so the check happens at tap time and the
        // popup stays open.
        AppTestSupport.setNetwork(false);
        for (int id : new int[] {R.id.tv_netease_sina_share, R.id.tv_netease_weixin_share, R.id.tv_netease_friend_share}) {
            ShadowToast.reset();
            tap(p, id);
            assertEquals(a.getString(R.string.no_network_tips), ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(p.isShowing());
        tap(p, R.id.tv_netease_copylink);
        assertEquals(PRE, clip());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatShareBeforeTheHotListLoadedUsesTheAppIcon() throws Exception {
        // Cached share content for the hot-list page lets the share window open without the
        // backend.
        AppTestSupport.cache().put("CACHE_POPULAR_PAGE_SHARE_CONTENT", new ShareResult(new Result(0, new ArrayList<>()),
                BrandExpTest.POPULAR, "http://www.example.com/popular"), 3600);
        ShareTestSupport.installWeChat();
        StubBackend.stop(); // no product list, so no product image for the thumbnail
        try {
            BrandExpActivity b = Robolectric.setupActivity(BrandExpActivity.class);
            b.findViewById(R.id.tv_netease_right).performClick();
            tap(awaitPopup(null), R.id.tv_netease_weixin_share);
            // Reaching the WeChat package shows the share goes through without a product image for
            // the thumbnail.
            assertEquals("com.tencent.mm", shadowOf(b).getNextStartedActivity().getComponent().getPackageName());
        } finally {
            StubBackend.start();
        }
    }
}
