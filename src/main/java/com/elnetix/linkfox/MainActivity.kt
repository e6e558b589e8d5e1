/*
 * Hosts the Flutter app and sets up native SDKs around it. onCreate registers the WeChat API
 * handler, reads the channel and the stored authorization flag, and always pre-initializes
 * UMConfigure, running its full init only when authorized. It then hands the launch intent to the
 * plugin and FluwxRequestHandler. Later intents reach only the plugin, through onNewIntent.
 * onStart and onStop pair up around ArchitectureDetector's shared handler.
 */
package com.elnetix.linkfox

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.jarvan.fluwx.handlers.FluwxRequestHandler
import com.jarvan.fluwx.handlers.WXAPiHandler
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.commonsdk.UMConfigure
import com.elnetix.linkfox.arch.ArchitectureDetector
import com.elnetix.plugin.linkfox.flutter_linkfox.ChannelUtil
import com.elnetix.plugin.linkfox.flutter_linkfox.FlutterLinkFoxPlugin
import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPiHandler.setupWxApi("WX_APP_ID_PLACEHOLDER", this)
        // The channel value feeds both UMConfigure calls below.
        val cn = ChannelUtil.getCN(context)
        val isAuthorized = FlutterLinkFoxPlugin.isUserAuthorized(this)
        Log.w("linkfox", "cn:$cn, authorized:$isAuthorized")
        // preInit runs whatever the authorization state, so it has to come before the guarded
        // init.
        UMConfigure.preInit(this, "UMENG_APP_KEY_PLACEHOLDER", cn)
        UMConfigure.setEncryptEnabled(true)
        // Full analytics initialization only after the user has agreed
        if (isAuthorized) {
            UMConfigure.init(this, "UMENG_APP_KEY_PLACEHOLDER", cn, UMConfigure.DEVICE_TYPE_PHONE, "UMENG_PUSH_SECRET_PLACEHOLDER")
        }
        handleIntent(intent)
        FluwxRequestHandler.handleRequestInfoFromIntent(intent)
        SensorsDataAPI.sharedInstance().setDeepLinkCallback { url, success, appAwakePassedTime ->
            Log.d("linkfox", "params: $url, success: $success, appAwakePassedTime: $appAwakePassedTime")
        }
    }

    fun handleIntent(intent: Intent) {
        FlutterLinkFoxPlugin.handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent rather than the launch one.
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning from the background repeats the check.
        ArchitectureDetector.detect(this)
    }

    override fun onStop() {
        // A pending check must not show its dialog on a stopped or destroyed activity; onStart posts it again.
        ArchitectureDetector.handler.removeCallbacksAndMessages(null)
        super.onStop()
    }
}
