/*
 * Collects backend control, waiting and reflection for the tests. Waiting repeatedly idles
 * Robolectric's paused main looper while real worker threads run, so results they post are
 * delivered. drainTasks builds on this by queuing a marker behind the app's serial AsyncTasks.
 * withData swaps the backend's data file through a system property, while cache and setNetwork
 * reach the app's storage and connectivity state.
 */
package com.netease.deals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.deals.utils.ACache;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stubs.backend.StubBackend;

/**
 * Shared by the tests: the backend stand-in runs in-process, and the app's AsyncTasks (a real
 * worker thread, results posted to the paused main looper) are awaited by idling the looper.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    public static void startBackend() {
        StubBackend.start();
    }

    /** Runs body while the stand-in serves an edited copy of its data, then restarts it on the usual data. */
    public static void withData(Consumer<JSONObject> edit, Runnable body) throws IOException {
        // When the property is set it points at another data file; otherwise the default path is
        // read.
        Path data = Paths.get(System.getProperty("stubs.data", "stubs/backend/data.json"));
        JSONObject json = JSON.parseObject(new String(Files.readAllBytes(data), StandardCharsets.UTF_8));
        edit.accept(json);
        Path copy = Files.createTempFile("data", ".json");
        Files.write(copy, json.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The property is set before the stop and start below, so the restarted backend sees the
        // edited file.
        System.setProperty("stubs.data", copy.toString());
        StubBackend.stop();
        try {
            StubBackend.start();
            body.run();
        } finally {
            // The property is cleared before restarting, so later tests get the usual data even if
            // body throws.
            System.clearProperty("stubs.data");
            StubBackend.stop();
            StubBackend.start();
        }
    }

    /** Data edit: every product that starts later is gone, so nothing is upcoming. */
    public static void noneUpcoming(JSONObject data) {
        // Removes products whose start value is above 0, leaving only those with start 0 or less.
        data.getJSONArray("products").removeIf(p -> ((JSONObject) p).getLongValue("start") > 0);
    }

    /**
     * The app's data cache, chosen as NetWorkUtils chooses it. Its folder lives on across tests
     * (MyConst is read once per JVM), so tests that depend on it clear it first.
     */
    public static ACache cache() {
        // Uses the same folder root as the app: external when storage is mounted. That way the
        // test sees the app's cached entries.
        String path = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? MyConst.CACHE_PATH : MyConst.CACHE_PATH_SELF;
        return ACache.get(new File(path + "data/"));
    }

    /** Turns the device's network on (a connected Wi-Fi) or off (no active network). */
    public static void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null active network info means no network at all, not a disconnected one.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED) : null);
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall-clock, 10000 ms. The loop idles before its first check, so a
        // condition that holds after one idle returns at once.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                // The short sleep lets worker threads post results before the next idle.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets every AsyncTask queued so far finish and deliver its result. */
    public static void drainTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the marker runs only after every
        // task queued before it has done its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil("queued tasks", done::get);
        // The marker can finish just after waitUntil's last idle, so one more idle delivers
        // results posted before it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The listener that a pull gesture on the screen's list ends in. */
    @SuppressWarnings("unchecked")
    public static PullToRefreshBase.OnRefreshListener2<ListView> pull(PullToRefreshListView view) {
        // Reads the library's private listener field, so tests call the same callback a real pull
        // gesture would end in.
        return (PullToRefreshBase.OnRefreshListener2<ListView>) field(view, PullToRefreshBase.class, "mOnRefreshListener2");
    }

    public static Object field(Object o, Class<?> c, String name) {
        try {
            // The field is looked up on the given class, not on the object's runtime class,
            // because getDeclaredField does not see a superclass's private fields.
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
