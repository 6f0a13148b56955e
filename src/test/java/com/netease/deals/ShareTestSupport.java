/*
 * Helpers shared by the Robolectric share tests. They reach the app context and unwrap a list's
 * adapter. They find, wait for and click inside the newest popup window, and read the clipboard.
 * They also register fake packages with the shadow package manager so that share targets resolve.
 * popup() asks the shadow application again on every call, so awaitPopup relies on
 * AppTestSupport.waitUntil polling until a different popup is showing.
 */
package com.netease.deals;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Helpers for the brand list, preview, details and share tests. */
final class ShareTestSupport {
    private ShareTestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static BaseAdapter adapter(PullToRefreshListView lv) {
        ListAdapter a = lv.getRefreshableView().getAdapter();
        // A ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are
        // present, so the wrapped adapter is returned to get counts and items without header rows.
        // The cast throws ClassCastException if the inner adapter is not a BaseAdapter.
        return (BaseAdapter) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Waits for a share popup other than the given one, showing. */
    static PopupWindow awaitPopup(PopupWindow old) {
        // popup() is read anew in each check because the latest window can change between polls.
        // Requiring it to differ from old keeps a popup left over from an earlier share from
        // satisfying the wait.
        AppTestSupport.waitUntil("share popup", () -> popup() != null && popup() != old && popup().isShowing());
        return popup();
    }

    static void tap(PopupWindow p, int id) {
        // findViewById gives null when the id is not in the popup's layout, so a wrong id ends in
        // a NullPointerException here.
        p.getContentView().findViewById(id).performClick();
    }

    static String clip() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // getText is null when nothing has been copied, so clip() returns null for an empty
        // clipboard instead of throwing.
        return cm.getText() == null ? null : cm.getText().toString();
    }

    /** Installs "com.tencent.mm" signed as the WeChat SDK expects. */
    static void installWeChat() throws Exception {
        // The signature the SDK checks is read from its own static field, so the fake package
        // carries exactly that value. setAccessible is needed because the field need not be
        // public, and get(null) works because it is static.
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.signatures = new Signature[] {new Signature((String) f.get(null))};
        // After this call the package manager reports the package as installed with that
        // signature.
        shadowOf(app().getPackageManager()).installPackage(p);
    }

    /** Makes a Weibo app take ACTION_SEND text. */
    static void installWeibo() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.sina.weibo");
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.sina.weibo";
        ri.activityInfo.name = "com.sina.weibo.ComposerDispatchActivity";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = "com.sina.weibo";
        // The ResolveInfo is registered for this send intent (action, text/plain type and
        // package), so a query for it resolves to the composer activity.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(send, ri);
    }
}
