/*
 * Checks the home banner with Robolectric. setUp starts the backend before the home activity, so
 * the banner can load. tapBanner sends a real down/up pair at the centre of the selected image and
 * returns the activity start it caused. Each test then inspects that Intent, or the ad screen
 * built from it.
 */
package com.netease.deals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.netease.deals.activity.AdEventsActivity;
import com.netease.deals.activity.MainActivity;
import com.netease.deals.thrift.advertise.AdvertiseInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapping a home banner opens the ad page on the ad's link. */
@RunWith(RobolectricTestRunner.class)
public class AdPageTest {
    private MainActivity home;
    private Gallery banner;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        home = Robolectric.setupActivity(MainActivity.class);
        banner = home.findViewById(R.id.gl_netease_banner);
    }

    /** A finger tap on the banner image in view; returns the screen it starts. */
    private Intent tapBanner() {
        // The tap is sent only once the selected image has a click listener; a tap sent earlier
        // could start nothing.
        AppTestSupport.waitUntil("banner images", () -> banner.getSelectedView() != null
                && banner.getSelectedView().hasOnClickListeners());
        View image = banner.getSelectedView();
        // These coordinates are in the gallery's own space, because a child's left and top are
        // relative to its parent.
        float x = image.getLeft() + image.getWidth() / 2f, y = image.getTop() + image.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs whatever the click posted, so the started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AdEventsActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tappingABannerOpensItsLink() {
        Intent intent = tapBanner();
        // The ad screen is built from the exact Intent the tap produced, so it receives the extras
        // the tap passed.
        AdEventsActivity ad = Robolectric.buildActivity(AdEventsActivity.class, intent).setup().get();
        WebView web = ad.findViewById(R.id.wv_netease_webview);
        assertEquals("http://www.example.com/act/1", shadowOf(web).getLastLoadedUrl());
        assertEquals("详情", ((TextView) ad.findViewById(R.id.tv_netease_title)).getText().toString());
        assertEquals(View.GONE, ad.findViewById(R.id.tv_netease_right).getVisibility());
    }

    @Test
    public void bannerPositionsCycleThroughTheAds() {
        AppTestSupport.waitUntil("banner images", () -> banner.getSelectedView() != null
                && banner.getSelectedView().hasOnClickListeners());
        // At position 3 the test expects the second ad's link and picture, so positions map back
        // onto the ads in turn. The wait makes sure the selected view is the moved one before
        // tapping.
        banner.setSelection(3);
        AppTestSupport.waitUntil("banner moved", () -> banner.getSelectedItemPosition() == 3
                && banner.getSelectedView() != null);
        AdvertiseInfo info = (AdvertiseInfo) tapBanner().getSerializableExtra("advertiseInfo");
        assertEquals("http://www.example.com/act/2", info.getAdvertiseURL());
        assertEquals("http://www.example.com/ad/2.jpg", info.getAdvertisePic());
    }
}
