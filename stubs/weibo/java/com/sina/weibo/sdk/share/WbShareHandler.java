/*
 * Stand-in for the Weibo SDK, which no reachable registry serves and whose sign-in service can't be
 * had here: just the members that SinaAuthorActivity.weiBoAuth() calls.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

/** Hands a text to the Weibo app with a send intent. */
public class WbShareHandler {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    private final Activity activity;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /** Returns false when no Weibo app takes the text. */
    public boolean shareMessage(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WEIBO_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
