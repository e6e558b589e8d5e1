/*
 * Checks the device's CPU ABI two seconds after detect is called and, when the ABI is not in a
 * fixed list, shows a non-cancellable dialog whose one button uses CloseAppListener. The delayed
 * check runs on a lazily created main-looper handler, so the dialog is built on the UI thread.
 */
package com.elnetix.linkfox.arch

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ContextThemeWrapper
import com.elnetix.linkfox.R
import kotlin.system.exitProcess

object ArchitectureDetector {

    fun detect(context: Context) {
        handler.postDelayed({
            val arch = System.getProperty("os.arch")
            val abi = Build.CPU_ABI
            println("device architecture is $arch, cpu.abi is $abi")
            // Only the ABI decides whether the dialog appears; os.arch is just logged.
            if (!supportedABIs.contains(abi)) {
                println("unsupported cpu architecture: $abi")
                unsupportedRemind(context)
            }
        }, 2000)
    }

    private val supportedABIs = arrayOf(
        "armv71", "aarch64",
        "armeabi-v7a", "arm-v7a",
        "arm64-v8a"
    )

    val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    fun unsupportedRemind(context: Context) {
        // The themed wrapper applies the dialog style without altering the caller's context.
        val builder = AlertDialog.Builder(ContextThemeWrapper(context, R.style.AlertDialogCustom))
        builder.setTitle(R.string.app_hint)
            .setMessage(R.string.unsupported_architecture)
            .setCancelable(false)
            .setNeutralButton(R.string.close_app, CloseAppListener.INSTANCE)
            .create().show()
    }

    /** The close button's action, called by its listener class. */
    @JvmStatic
    fun closeApp(dialog: DialogInterface, which: Int): Nothing = exitProcess(0)
}
