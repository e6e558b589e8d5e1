/*
 * Returns the app's channel string, preferring a value cached in shared preferences and otherwise
 * reading it from the APK, falling back to "android", then caching the result.
 */
package com.elnetix.plugin.linkfox.flutter_linkfox

import android.content.Context
import android.util.Log

class ChannelUtil {
    companion object {
        var tag = "ChannelUtil"
            private set

        var default_channel = "android"
            private set

        /**
         * get channel value
         */
        fun getCN(context: Context): String {
            val spUtil = LinkFoxSharedPref(context)
            var value = spUtil.getString("app_channel", "")
            // A cached value equal to the default counts as missing, so a stored "android"
            // triggers another APK read and rewrite.
            when {
                (value.isNotEmpty() && default_channel != value) -> Log.d(
                    tag,
                    "cn => value[$value] from SP"
                )
                else -> {
                    value = ChannelReaderUtil.getChannel(context) ?: default_channel
                    Log.d(tag, "cn => value[$value] from APK")
                    spUtil.putString("app_channel", value)
                }
            }
            return value
        }
    }
}
