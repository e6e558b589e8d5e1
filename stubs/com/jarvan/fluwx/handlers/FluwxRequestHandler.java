/*
 * Stand-in for fluwx's request handler (WeChat is a sign-in/share service, not rebuilt here).
 * It only keeps the intent it was handed, so that a run can see the launch reached it.
 */
package com.jarvan.fluwx.handlers;

import android.content.Intent;

public final class FluwxRequestHandler {
    public static Intent lastIntent;

    private FluwxRequestHandler() {}

    public static void handleRequestInfoFromIntent(Intent intent) {
        lastIntent = intent;
    }
}
