/*
 * Tests of the click log: screens record events in the SQLite log that PointLogDBService reads,
 * and the app uploads them to StubBackend as PointRequest entries. The backend's upload count and
 * request list keep growing across tests, so each test first takes both as a baseline and then
 * asserts on the difference. The tests check that a back press on the home screen adds an exit
 * event and uploads the backlog, that the twentieth stored event sends the batch, and that a
 * failed upload leaves the records for the next one. After every successful upload the log must be
 * empty.
 */
package com.netease.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.netease.deals.activity.AllMerchandiseActivity;
import com.netease.deals.activity.MainActivity;
import com.netease.deals.db.PointLogDBService;
import com.netease.deals.thrift.user.measure.ActiveTypeDetail;
import com.netease.deals.thrift.user.measure.PointRequest;
import com.netease.deals.thrift.user.measure.UserActiveType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.backend.StubBackend;

/** Click events are logged to SQLite, uploaded in batches of 20 or on exit, cleared after upload. */
@RunWith(RobolectricTestRunner.class)
public class ClickLogTest {
    /**
     * Opens the same database that the screens write to, so the tests can count and seed its
     * records directly.
     */
    private PointLogDBService db;

    @Before
    public void setUp() {
        AppTestSupport.startBackend();
        db = new PointLogDBService(RuntimeEnvironment.getApplication());
        db.getRecords(); // creates the database before any screen writes to it
    }

    private static AllMerchandiseActivity listScreen() {
        AllMerchandiseActivity screen = Robolectric.setupActivity(AllMerchandiseActivity.class);
        waitForList(screen);
        return screen;
    }

    /**
     * Waits for the first load so that sort keys are clicked on a ready screen.
     */
    private static void waitForList(AllMerchandiseActivity screen) {
        View list = screen.findViewById(R.id.lv_netease_merchandise_list);
        AppTestSupport.waitUntil("product list", () -> list.getVisibility() == View.VISIBLE);
    }

    private static void pressBack(MainActivity home) {
        // Only the key-down event is sent; the assertion below shows that it alone makes the home
        // screen finish.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    private static void assertPoint(PointRequest p, UserActiveType type, ActiveTypeDetail detail) {
        assertEquals(type, p.getUserActiveType());
        assertEquals(detail, p.getTypeDetail());
        // Every event the app records itself carries activity id 0 and version id 1, unlike the
        // seeded records of twentiethEventSendsTheBatch.
        assertEquals(0, p.getActiveId());
        assertEquals(1, p.getVersionId());
    }

    @Test
    public void backOnHomeUploadsTheBacklogAndClearsIt() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        listScreen().findViewById(R.id.ll_netease_price).performClick();
        AppTestSupport.waitUntil("price click logged", () -> db.getRecords().size() == 1);
        // Baselines taken after the price click and before the back press, which both logs the
        // exit and triggers the upload.
        int uploads = StubBackend.pointUploads();
        int sent = StubBackend.pointRequests().size();
        pressBack(home);
        AppTestSupport.waitUntil("log uploaded and cleared", () -> db.getRecords().isEmpty());
        assertEquals(uploads + 1, StubBackend.pointUploads());
        List<PointRequest> points = StubBackend.pointRequests();
        // One upload carried both events in order: index sent is the price click and index sent +
        // 1 is the exit.
        assertEquals(sent + 2, points.size());
        assertPoint(points.get(sent), UserActiveType.PRODUCT, ActiveTypeDetail.PRICE);
        assertPoint(points.get(sent + 1), UserActiveType.SYSTEM, ActiveTypeDetail.EXIT);
    }

    @Test
    public void twentiethEventSendsTheBatch() {
        // Seeds 18 records with activity ids 1 to 18, two short of the batch size.
        for (int i = 0; i < 18; i++) {
            db.save(UserActiveType.PRODUCT.getValue(), ActiveTypeDetail.POINT.getValue(), i + 1, "2024-01-01 10:00:00");
        }
        int uploads = StubBackend.pointUploads();
        int sent = StubBackend.pointRequests().size();
        AllMerchandiseActivity screen = listScreen();
        // The 19th record, still below the batch size.
        screen.findViewById(R.id.ll_netease_price).performClick();
        waitForList(screen);
        // Runs pending background work so that an upload, if one were triggered, would already be
        // counted below.
        AppTestSupport.drainTasks();
        assertEquals(19, db.getRecords().size());
        assertEquals(uploads, StubBackend.pointUploads());
        // The 20th record reaches the batch size and starts the upload.
        screen.findViewById(R.id.ll_netease_discount).performClick();
        AppTestSupport.waitUntil("batch uploaded and cleared", () -> db.getRecords().isEmpty());
        assertEquals(uploads + 1, StubBackend.pointUploads());
        List<PointRequest> points = StubBackend.pointRequests();
        assertEquals(sent + 20, points.size());
        // Index sent + 17 is the 18th seeded record, so the seeded records were sent first and in
        // insertion order.
        assertEquals(18, points.get(sent + 17).getActiveId());
        assertPoint(points.get(sent + 18), UserActiveType.PRODUCT, ActiveTypeDetail.PRICE);
        assertPoint(points.get(sent + 19), UserActiveType.PRODUCT, ActiveTypeDetail.DISCOUNT);
    }

    @Test
    public void failedUploadKeepsTheLogForTheNextOne() {
        int uploads = StubBackend.pointUploads();
        int sent = StubBackend.pointRequests().size();
        // Stopped so that the upload started by the back press fails.
        StubBackend.stop();
        try {
            pressBack(Robolectric.setupActivity(MainActivity.class));
            AppTestSupport.waitUntil("exit logged", () -> db.getRecords().size() == 1);
            // Drained twice so that the failed attempt and any work it schedules have run before
            // the log is counted.
            AppTestSupport.drainTasks();
            AppTestSupport.drainTasks();
            assertEquals(1, db.getRecords().size());
        } finally {
            StubBackend.start();
        }
        // A second back press adds another exit event, and this time the upload succeeds.
        pressBack(Robolectric.setupActivity(MainActivity.class));
        AppTestSupport.waitUntil("log uploaded and cleared", () -> db.getRecords().isEmpty());
        assertEquals(uploads + 1, StubBackend.pointUploads());
        List<PointRequest> points = StubBackend.pointRequests();
        // Both exit events, the one kept from the failed attempt and the new one, go out in a
        // single upload.
        assertEquals(sent + 2, points.size());
        assertPoint(points.get(sent), UserActiveType.SYSTEM, ActiveTypeDetail.EXIT);
        assertPoint(points.get(sent + 1), UserActiveType.SYSTEM, ActiveTypeDetail.EXIT);
    }
}
