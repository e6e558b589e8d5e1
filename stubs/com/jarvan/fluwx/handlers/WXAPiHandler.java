/*
 * Stand-in for fluwx's WeChat API handler (WeChat is a sign-in/share service, not rebuilt here).
 * It only keeps what it was handed, so that a run can see the launch reached it; nothing is sent.
 */
package com.jarvan.fluwx.handlers;

import android.content.Context;

public final class WXAPiHandler {
    public static String appId;
    public static Context context;

    private WXAPiHandler() {}

    public static void setupWxApi(String appId, Context context) {
        WXAPiHandler.appId = appId;
        WXAPiHandler.context = context;
    }
}
