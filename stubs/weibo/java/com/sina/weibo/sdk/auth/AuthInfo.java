/*
 * Stand-in for the Weibo SDK, which no reachable registry serves and whose sign-in service can't be
 * had here: just the members that SinaAuthorActivity.weiBoAuth() calls.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/** The app's Weibo registration: app key, redirect URL and scope. */
public class AuthInfo {
    final String appKey;

    /**
     * Unlike the SDK's AuthInfo, this drops the redirect URL and scope.
     */
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
    }
}
