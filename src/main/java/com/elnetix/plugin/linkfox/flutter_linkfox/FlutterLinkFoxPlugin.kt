/*
 * Connects the "flutter_linkfox" method channel to native state: a consent flag in shared
 * preferences, the channel string, and a push payload taken from an Intent. handleIntent stores
 * the payload and, once Dart has made any call, also pushes it through onPushPayload;
 * getPushPayload returns it once.
 */
package com.elnetix.plugin.linkfox.flutter_linkfox

import android.content.Context
import android.content.Intent
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class FlutterLinkFoxPlugin : FlutterPlugin, MethodCallHandler {
    companion object {
        /**
         * Kept in the companion so that a payload from an Intent arriving before the engine
         * attaches is still held.
         */
        private var payload: String? = null

        private var callingChannel: MethodChannel? = null

        fun getCallingChannel(): MethodChannel? {
            return callingChannel
        }

        fun setPayload(newPayload: String?) {
            payload = newPayload
        }

        fun isUserAuthorized(context: Context): Boolean {
            return LinkFoxSharedPref(context).getBoolean(
                "SPKeyIsUserPrivacyAuthorized",
                false
            )
        }

        fun handleIntent(intent: Intent) {
            // A missing extra gives null, which also clears any stored payload.
            val pushPayload = intent.getStringExtra("payload")
            setPayload(pushPayload)
            val arguments = mapOf<String, Any?>("payload" to pushPayload)
            getCallingChannel()?.invokeMethod("onPushPayload", arguments)
        }
    }

    private lateinit var channel: MethodChannel
    private lateinit var context: Context

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_linkfox")
        channel.setMethodCallHandler(this)
        context = flutterPluginBinding.applicationContext
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        // Set on every incoming call, so native pushes stay silent until Dart has called in at
        // least once.
        callingChannel = channel
        when (call.method) {
            "setUserAuthorized" -> {
                LinkFoxSharedPref(context).putBoolean(
                    "SPKeyIsUserPrivacyAuthorized",
                    true
                )
                result.success(true)
            }
            "isUserAuthorized" -> result.success(
                LinkFoxSharedPref(context).getBoolean(
                    "SPKeyIsUserPrivacyAuthorized",
                    false
                )
            )
            "getPushPayload" -> {
                result.success(payload)
                // Cleared after returning, so the same payload is handed out at most once.
                payload = null
            }
            "getCN" -> {
                result.success(ChannelUtil.getCN(context))
            }
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only the handler is removed; callingChannel still points at this channel.
        channel.setMethodCallHandler(null)
    }
}
