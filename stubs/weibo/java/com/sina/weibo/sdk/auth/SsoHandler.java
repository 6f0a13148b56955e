/*
 * Stand-in for the Weibo SDK, which no reachable registry serves and whose sign-in service can't be
 * had here: just the members that SinaAuthorActivity.weiBoAuth() calls.
 */
package com.sina.weibo.sdk.auth;

import android.app.Activity;

/** Signs in to Weibo. Here the sign-in completes at once with a token made from the app key. */
public class SsoHandler {
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    /**
     * Calls back at once with a made-up token; the SDK runs a real Weibo sign-in first.
     */
    public void authorize(AuthListener listener) {
        listener.onComplete(authInfo.appKey + ":" + System.currentTimeMillis());
    }

    public interface AuthListener {
        void onComplete(String accessToken);
    }
}
