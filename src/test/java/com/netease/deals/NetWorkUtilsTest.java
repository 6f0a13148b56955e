/*
 * Drives NetWorkUtils and UserMeasureUpload calls against the stub backend that starts before each
 * test, with no activity involved, and checks what reaches the listener. That is one of three
 * things: the reply object with the request code the call was given, a FailDesc the server
 * returned, or the connect-failure callback when the backend is stopped. Reply records whichever
 * callback runs and, at success time, what the shared ACache holds under a chosen key. This shows
 * the result was cached before the listener ran. Tests that stop the backend restart it in a
 * finally block, and one test checks ACache expiry by lifetime in seconds.
 */
package com.netease.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.deals.net.NetWorkUtils;
import com.netease.deals.net.UserMeasureUpload;
import com.netease.deals.thrift.product.ProductInfo;
import com.netease.deals.thrift.product.ProductInfoPaginationResult;
import com.netease.deals.thrift.product.WonderfulRecommendAPPCondition;
import com.netease.deals.thrift.result.FailDesc;
import com.netease.deals.thrift.subject.SubjectInfo;
import com.netease.deals.thrift.subject.SubjectInfoListResult;
import com.netease.deals.thrift.topic.TopicInfoCondition;
import com.netease.deals.thrift.topic.TopicInfoListResult;
import com.netease.deals.thrift.user.measure.APP;
import com.netease.deals.thrift.user.measure.ActiveAppRequest;
import com.netease.deals.thrift.version.RefreshInfoResult;
import com.netease.deals.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubs.backend.StubBackend;

/** NetWorkUtils calls with no screen (reply, cache, callback, unreachable server); the ACache lifetime rule. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {
    /**
     * Shared ACache from AppTestSupport; setUp clears it, so any entry a test finds was written
     * during that test.
     */
    private final ACache cache = AppTestSupport.cache();

    /** Records the one callback; reads the cache entry as the callback runs. */
    private final class Reply implements NetWorkUtils.ResultCallBackListener {
        final String key;
        Object result;
        Object cachedAtCallback;
        FailDesc fail;
        boolean connectFailed;
        /**
         * -1 means no callback yet; await polls until one of the three callbacks stores its real
         * request code, so tests must pass codes other than -1.
         */
        int requestCode = -1;

        Reply(String key) {
            this.key = key;
        }

        @Override
        public void onSuccess(Object r, int code) {
            result = r;
            requestCode = code;
            // The read happens inside onSuccess, not after await, so a value equal to the result
            // proves it was cached before the listener was called; a null key skips the read for
            // tests that don't check caching.
            cachedAtCallback = key == null ? null : cache.getAsObject(key);
        }

        @Override
        public void onFailed(FailDesc f, int code) {
            fail = f;
            requestCode = code;
        }

        @Override
        public void onConnectFailed(int code) {
            connectFailed = true;
            requestCode = code;
        }

        /**
         * Returns this so the wait can be chained, as in ok.await().result.
         */
        Reply await() {
            AppTestSupport.waitUntil("callback", () -> requestCode != -1);
            return this;
        }
    }

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        // Cleared after the backend starts so entries left by earlier tests cannot satisfy the
        // cache assertions below.
        cache.clear();
    }

    @Test
    public void sortBannerIsCachedThenReturned() {
        // Taken before the call so the stored LAST_CACHE_TIME stamp can be bounded between this
        // instant and the moment of the check.
        long before = System.currentTimeMillis();
        Reply r = new Reply("CACHE_SORT_BANNER_DATA");
        NetWorkUtils.getSortBanner(7, r);
        r.await();
        assertEquals(7, r.requestCode);
        SubjectInfoListResult res = (SubjectInfoListResult) r.result;
        assertEquals(Arrays.asList(1, 2, 3, 4),
                res.getSubjectInfos().stream().map(SubjectInfo::getSubjectId).collect(Collectors.toList()));
        assertEquals(res, r.cachedAtCallback);
        // The stamp is kept as a string of epoch milliseconds, so it is parsed before the range
        // check.
        long stamp = Long.parseLong((String) cache.getAsObject("LAST_CACHE_TIME"));
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
    }

    @Test
    public void recommendPageAndTopicListAreCachedThenReturned() {
        Reply r = new Reply("CACHE_MRJX_LIST_KEY");
        // Page 2 of the recommend list must hold product ids 7 to 11, out of a page count of 3.
        NetWorkUtils.productInfoPaginationResult(new WonderfulRecommendAPPCondition().setPage(2), 8, r);
        r.await();
        ProductInfoPaginationResult page = (ProductInfoPaginationResult) r.result;
        assertEquals(Arrays.asList(7, 8, 9, 10, 11),
                page.getInfos().stream().map(ProductInfo::getProductId).collect(Collectors.toList()));
        assertEquals(3, page.getPageCount());
        assertEquals(page, r.cachedAtCallback);

        // The topic cache key ends with the topic id, 102 here, so each topic has its own entry.
        Reply t = new Reply("CACHE_TOPIC_INFO_KEY_102");
        NetWorkUtils.queryTopicInfoList(new TopicInfoCondition().setTopicId(102), 9, t);
        t.await();
        TopicInfoListResult topics = (TopicInfoListResult) t.result;
        assertEquals(1, topics.getTopicInfos().size());
        assertEquals("每日精选", topics.getTopicInfos().get(0).getTopicName());
        assertEquals(topics, t.cachedAtCallback);
    }

    @Test
    public void refreshIntervalOrTheServersRefusal() {
        Reply ok = new Reply(null);
        NetWorkUtils.queryRefreshInfoByVersionId(1, 10, ok);
        // Version 1 is accepted with a refresh time of 600.
        assertEquals(600, ((RefreshInfoResult) ok.await().result).getRefreshTime());

        Reply refused = new Reply(null);
        // Version 99 is refused: onFailed gets the request code and the server's FailDesc, and
        // result stays null.
        NetWorkUtils.queryRefreshInfoByVersionId(99, 11, refused);
        refused.await();
        assertEquals(11, refused.requestCode);
        assertNull(refused.result);
        assertEquals("unknown version", refused.fail.getDesc());
    }

    @Test
    public void unreachableServerGivesConnectFailedAndCachesNothing() {
        Reply banner = new Reply(null);
        Reply page = new Reply(null);
        // Stopped before both calls so each takes the connect-failure path; the finally restarts
        // the backend even if an await times out.
        StubBackend.stop();
        try {
            NetWorkUtils.getSortBanner(12, banner);
            NetWorkUtils.productInfoPaginationResult(new WonderfulRecommendAPPCondition().setPage(1), 13, page);
            banner.await();
            page.await();
        } finally {
            StubBackend.start();
        }
        assertTrue(banner.connectFailed && banner.requestCode == 12 && banner.result == null);
        assertTrue(page.connectFailed && page.requestCode == 13 && page.result == null);
        // Neither failed call wrote its cache key, and the clear in setUp rules out leftovers.
        assertNull(cache.getAsObject("CACHE_SORT_BANNER_DATA"));
        assertNull(cache.getAsObject("CACHE_MRJX_LIST_KEY"));
    }

    @Test
    public void cacheEntryReadsBackUntilItsLifetimeEnds() throws Exception {
        // The third argument is a lifetime in seconds; the two-argument put below stores an entry
        // with no lifetime.
        cache.put("lifetime_probe", "short", 1);
        cache.put("forever_probe", "kept");
        assertEquals("short", cache.getAsObject("lifetime_probe"));
        // 1100 ms passes the 1-second lifetime with a margin, so the short entry is gone while the
        // other remains.
        Thread.sleep(1100);
        assertNull(cache.getAsObject("lifetime_probe"));
        assertEquals("kept", cache.getAsObject("forever_probe"));
    }

    /** The activation report tells its listener whether it got through. */
    @Test
    public void activationReportCallsItsListener() {
        List<String> calls = new ArrayList<>();
        UserMeasureUpload.UserMeasureUploadCallBackListener listener = new UserMeasureUpload.UserMeasureUploadCallBackListener() {
            @Override
            public void onUserMeasureSuccess(Object result, int code) {
                calls.add("success " + code);
            }

            @Override
            public void onUserMeasureFailed(FailDesc desc, int code) {
                calls.add("failed " + code);
            }

            @Override
            public void onUserMeasureConnectFailed(int code) {
                calls.add("unreachable " + code);
            }
        };
        UserMeasureUpload.addActiveAppRequest(new ActiveAppRequest().setApp(APP.YIXUANYOUPIN), 7, listener);
        // Waiting for the first report before stopping the backend keeps the two reports from
        // racing, which fixes their order in calls.
        AppTestSupport.waitUntil("report accepted", () -> calls.size() == 1);
        StubBackend.stop();
        try {
            UserMeasureUpload.addActiveAppRequest(new ActiveAppRequest().setApp(APP.YIXUANYOUPIN), 8, listener);
            AppTestSupport.waitUntil("report unreachable", () -> calls.size() == 2);
        } finally {
            StubBackend.start();
        }
        assertEquals(Arrays.asList("success 7", "unreachable 8"), calls);
    }
}
