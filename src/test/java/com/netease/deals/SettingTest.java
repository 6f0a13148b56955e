/*
 * Opens SettingActivity through Robolectric against the stub backend and checks each entry. These
 * are the cache size label and its confirm-to-clear dialog, the push switch kept in netease_config
 * preferences, the new-version mark with its dialog that queues the APK download, the share
 * window's copy-link button, and the about screen. The update tests clear the shared ACache first.
 * One of them stops the backend for a second visit to show that a check which failed on that visit
 * is run again when the update entry is tapped.
 */
package com.netease.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.deals.activity.AboutUsActivity;
import com.netease.deals.activity.SettingActivity;
import com.netease.deals.utils.ACache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubs.backend.StubBackend;

/** The settings screen and the about screen it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void cacheSizeIsShownAndClearedOnConfirm() {
        ACache cache = AppTestSupport.cache();
        cache.clear();
        // A 1024 × 1024 string of the character 'a', cached for an hour, is what the screen
        // reports as 1.0M.
        char[] mb = new char[1024 * 1024];
        Arrays.fill(mb, 'a');
        cache.put("setting_test_blob", new String(mb), 3600);
        SettingActivity a = open();
        TextView size = a.findViewById(R.id.tv_netease_cachesize);
        assertEquals("1.0M", size.getText().toString());

        a.findViewById(R.id.rl_netease_clear_cache).performClick();
        // The clear entry opens a confirm dialog; confirming dismisses it, empties the cache and
        // sets the label to 0.0M.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("清除缓存？", text(dialog.getWindow().getDecorView(), R.id.tv_netease_dialog_title));
        dialog.findViewById(R.id.bt_netease_dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("0.0M", size.getText().toString());
        assertNull(cache.getAsObject("setting_test_blob"));

        // With nothing cached, a second tap shows a toast instead of the dialog.
        a.findViewById(R.id.rl_netease_clear_cache).performClick();
        assertEquals("暂无缓存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushSwitchIsStoredAndShownOnReopen() {
        // The switch reads checked when no value is stored; a tap writes false under push_switch,
        // and a freshly opened screen reads it back unchecked.
        ToggleButton toggle = open().findViewById(R.id.tb_netease_push_switch);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("netease_config", Context.MODE_PRIVATE)
                .getBoolean("push_switch", true));
        assertFalse(((ToggleButton) open().findViewById(R.id.tb_netease_push_switch)).isChecked());
    }

    @Test
    public void newVersionIsMarkedAndItsDialogDownloadsTheApk() {
        AppTestSupport.cache().clear();
        SettingActivity a = open();
        View mark = a.findViewById(R.id.tv_netease_newversion);
        // The version check finishes in the background, so the test waits for the mark before
        // tapping.
        AppTestSupport.waitUntil("new version mark", () -> mark.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.rl_netease_checkupdate).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新增开售提醒，修复已知问题", text(dialog.getWindow().getDecorView(), R.id.tv_netease_dialog_content));
        dialog.findViewById(R.id.bt_netease_dialog_confirm).performClick();
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // Confirming queues a single DownloadManager request for the APK URL.
        assertEquals("http://www.example.com/app/deals-2.apk", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void updateCheckAsksAgainWhenThisVisitsCheckFailed() {
        AppTestSupport.cache().clear();
        // The first visit's check succeeds while the backend is up.
        SettingActivity first = open();
        AppTestSupport.waitUntil("first visit's check", () -> first.findViewById(R.id.tv_netease_newversion).isShown());
        SettingActivity a;
        // The second visit runs its check with the backend down, and draining the tasks makes sure
        // the failure is handled before restart, so its mark stays hidden.
        StubBackend.stop();
        try {
            a = open();
            AppTestSupport.drainTasks();
        } finally {
            StubBackend.start();
        }
        assertEquals(View.GONE, a.findViewById(R.id.tv_netease_newversion).getVisibility());
        // Tapping the entry checks again against the restarted backend, opens the update dialog
        // and then shows the mark.
        a.findViewById(R.id.rl_netease_checkupdate).performClick();
        AppTestSupport.waitUntil("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("新增开售提醒，修复已知问题",
                text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.tv_netease_dialog_content));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_netease_newversion).getVisibility());
    }

    @Test
    public void recommendOpensShareWindowThatCopiesTheAppText() {
        SettingActivity a = open();
        // The share window appears asynchronously, so the test waits for a PopupWindow before
        // using it.
        a.findViewById(R.id.rl_netease_recommend).performClick();
        AppTestSupport.waitUntil("share window", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.tv_netease_copylink).performClick();
        // The copied text is read through the android.text ClipboardManager and its getText.
        android.text.ClipboardManager cm = (android.text.ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("推荐你用易选优品，每天精选限时特价好货！", cm.getText().toString());
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutEntryOpensAboutWithNameAndVersion() {
        SettingActivity s = open();
        s.findViewById(R.id.rl_netease_aboutus).performClick();
        Intent intent = shadowOf(s).getNextStartedActivity();
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class, intent).setup().get();
        assertEquals("特卖", text(a.getWindow().getDecorView(), R.id.tv_netease_app_name));
        assertEquals("版本 1.0", text(a.getWindow().getDecorView(), R.id.tv_netease_version));
    }
}
