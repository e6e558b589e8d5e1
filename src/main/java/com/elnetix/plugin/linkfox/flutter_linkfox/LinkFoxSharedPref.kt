/*
 * Thin wrapper over the app's private preferences file named "default", holding the channel cache
 * and the consent flag.
 */
package com.elnetix.plugin.linkfox.flutter_linkfox

import android.content.Context
import android.content.SharedPreferences

class LinkFoxSharedPref(context: Context) {
  private var sharedPref: SharedPreferences =
    context.getSharedPreferences("default", Context.MODE_PRIVATE)

  fun getString(key: String, defaultValue: String): String {
    return sharedPref.getString(key, defaultValue) ?: defaultValue
  }

  fun putString(key: String, value: String) {
    // commit writes synchronously on the calling thread, whereas putBoolean uses apply, which
    // writes in the background.
    sharedPref.edit().putString(key, value).commit()
  }

  fun getBoolean(key: String, defaultValue: Boolean): Boolean {
    return sharedPref.getBoolean(key, defaultValue)
  }

  fun putBoolean(key: String, value: Boolean) {
    sharedPref.edit().putBoolean(key, value).apply()
  }
}
