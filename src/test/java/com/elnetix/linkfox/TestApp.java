/*
 * Holds the shared test helpers and the order they rely on. launch resets static state through
 * newProcess before Robolectric drives MainActivity from create through resume. dart reaches the
 * plugin's handler by its channel name, with no arguments. apk builds a zip in memory, then
 * splices a signing block in front of its central directory in the layout ChannelReader parses.
 */
package com.elnetix.linkfox;

import android.content.Intent;

import com.elnetix.plugin.linkfox.flutter_linkfox.ChannelReaderUtil;
import com.elnetix.plugin.linkfox.flutter_linkfox.FlutterLinkFoxPlugin;
import com.leon.channel.reader.ChannelReader;
import com.umeng.commonsdk.UMConfigure;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.flutter.embedding.engine.dart.DartExecutor;

/** Launches the app as a new process would, calls it as Dart would, and writes APKs. */
final class TestApp {
    private TestApp() {}

    /** Starts MainActivity in a new process. */
    static ActivityController<MainActivity> launch(String payload) {
        // Resetting first keeps a previous launch's static payload, channel cache and Umeng flags
        // out of this onCreate.
        newProcess();
        return Robolectric.buildActivity(MainActivity.class, launchIntent(payload)).setup();
    }

    /** As in a new process, the app's static state starts over; stored preferences stay. */
    static void newProcess() {
        FlutterLinkFoxPlugin.Companion.setPayload(null);
        ReflectionHelpers.setStaticField(FlutterLinkFoxPlugin.class, "callingChannel", null);
        ChannelReaderUtil.mChannelCache = null;
        UMConfigure.sAppkey = "";
        UMConfigure.sChannel = "";
        UMConfigure.isInit = false;
        ReflectionHelpers.setStaticField(UMConfigure.class, "isFinish", false);
    }

    static Intent launchIntent(String payload) {
        // A null payload still puts the key, whose value then reads back as null.
        return new Intent(Intent.ACTION_MAIN).putExtra("payload", payload);
    }

    static DartExecutor.Reply dart(MainActivity activity, String method) {
        // The Reply's fields are read right after this returns, so only answers given inside
        // onMethodCall show.
        return activity.getFlutterEngine().getDartExecutor().invokeMethod("flutter_linkfox", method, null);
    }

    /** An APK (a zip) with an optional V1 comment and an optional V2 channel in a signing block. */
    static File apk(File dir, String v1Comment, String v2Channel) throws IOException {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write(new byte[] {1, 2, 3});
            out.closeEntry();
            if (v1Comment != null) {
                out.setComment(v1Comment);
            }
        }
        byte[] bytes = zip.toByteArray();
        if (v2Channel != null) {
            byte[] value = v2Channel.getBytes(StandardCharsets.UTF_8);
            // Pair length 8, ID 4, value, repeated size 8 and magic 16: for "oppo" the size is 40
            // and the whole block 48 bytes.
            int size = 8 + 4 + value.length + 8 + 16;
            ByteBuffer block = ByteBuffer.allocate(8 + size).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(size).putLong(4 + value.length).putInt(ChannelReader.CHANNEL_BLOCK_ID).put(value)
                    .putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            // The EOCD is 22 bytes plus the comment at the file's end; the comment counts in UTF-8
            // bytes, e.g. 9 for "应用宝".
            int eocd = bytes.length - 22 - (v1Comment == null ? 0 : v1Comment.getBytes(StandardCharsets.UTF_8).length);
            // in wraps bytes itself, so the offset written below lands in the array copied next.
            ByteBuffer in = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            int centralDirectory = in.getInt(eocd + 16);
            // The block goes in front of the central directory, so the directory's recorded start
            // moves by the block's length.
            in.putInt(eocd + 16, centralDirectory + block.capacity());
            ByteBuffer out = ByteBuffer.allocate(bytes.length + block.capacity());
            out.put(bytes, 0, centralDirectory).put(block.array()).put(bytes, centralDirectory, bytes.length - centralDirectory);
            bytes = out.array();
        }
        File apk = File.createTempFile("app", ".apk", dir);
        Files.write(apk.toPath(), bytes);
        return apk;
    }
}
