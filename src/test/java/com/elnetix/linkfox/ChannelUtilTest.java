/*
 * Tests how ChannelUtil picks the install channel. Each test points the application's sourceDir at
 * an APK written by TestApp.apk, then checks both the answer and the copy kept under "app_channel"
 * in the "default" preferences. The V2 signing-block channel wins over the V1 zip comment, a
 * stored channel answers later launches even when their APK has none, and the fallback is android.
 * TestApp.newProcess drops static state between launches while preferences stay.
 */
package com.elnetix.linkfox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elnetix.plugin.linkfox.flutter_linkfox.ChannelUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChannelUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void newProcess() {
        // Drops static caches first, so a channel left by an earlier test can't answer this one.
        TestApp.newProcess();
    }

    private String channelOf(File apk) {
        // getCN finds the APK through sourceDir, so pointing it at another file changes what it
        // reads.
        context.getApplicationInfo().sourceDir = apk.getPath();
        return ChannelUtil.Companion.getCN(context);
    }

    private String stored() {
        return context.getSharedPreferences("default", Context.MODE_PRIVATE).getString("app_channel", null);
    }

    @Test
    public void v2ChannelIsStoredAndLaterAnsweredFromPreferences() throws IOException {
        assertEquals("huawei", channelOf(TestApp.apk(folder.getRoot(), "v1", "huawei")));
        assertEquals("huawei", stored());

        TestApp.newProcess();
        // This relaunch's APK carries no channel, so huawei can only come from preferences.
        assertEquals("huawei", channelOf(TestApp.apk(folder.getRoot(), null, null)));
    }

    @Test
    public void v1CommentIsReadWhenThereIsNoV2Channel() throws IOException {
        assertEquals("应用宝", channelOf(TestApp.apk(folder.getRoot(), "应用宝", null)));
    }

    @Test
    public void apkWithoutChannelAnswersAndroidAndIsReadAgainLater() throws IOException {
        assertEquals("android", channelOf(TestApp.apk(folder.getRoot(), null, null)));
        assertEquals("android", stored());

        // There is no newProcess before this call, yet the new APK is read: a stored android does
        // not block a real channel.
        assertEquals("xiaomi", channelOf(TestApp.apk(folder.getRoot(), null, "xiaomi")));
        assertEquals("xiaomi", stored());
    }

    @Test
    public void missingOrNonZipApkAnswersAndroid() throws IOException {
        assertEquals("android", channelOf(new File(folder.getRoot(), "missing.apk")));
        File notZip = folder.newFile("not-zip.apk");
        // Sixty-four zero bytes hold no EOCD signature, so neither channel reader finds a channel.
        Files.write(notZip.toPath(), new byte[64]);
        assertEquals("android", channelOf(notZip));
    }

    @Test
    public void launchLogAndDartShowTheApkChannel() throws IOException {
        context.getApplicationInfo().sourceDir = TestApp.apk(folder.getRoot(), null, "oppo").getPath();
        MainActivity activity = TestApp.launch(null).get();
        assertTrue(ShadowLog.getLogsForTag("linkfox").stream()
                .anyMatch(log -> log.msg.startsWith("cn:oppo,")));
        assertEquals("oppo", TestApp.dart(activity, "getCN").value);
    }
}
