/*
 * Tests MainActivity's launch under Robolectric's paused main looper. It checks the linkfox log
 * line and that Umeng is pre-initialised with key and channel but not started before consent. It
 * also checks the architecture check: for an unsupported Build.CPU_ABI set by reflection, a
 * non-cancelable dialog appears two seconds after launch, once per live activity.
 */
package com.elnetix.linkfox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launchLogsChannelAndConsentAndPreInitialisesUmengWithoutConsent() {
        TestApp.launch("p");
        assertTrue(ShadowLog.getLogsForTag("linkfox").stream()
                .anyMatch(log -> log.msg.equals("cn:android, authorized:false")));
        assertEquals("UMENG_APP_KEY_PLACEHOLDER", UMConfigure.sAppkey);
        // No APK channel is set up here, so the channel passed on is the android fallback.
        assertEquals("android", UMConfigure.sChannel);
        assertFalse(UMConfigure.getInitStatus());
    }

    @Test
    public void unsupportedArchitectureShowsNonCancelableDialogAfterTwoSeconds() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        // Taken before launch, so the idle below ends 1999 ms after launch began, one millisecond
        // before the dialog may appear.
        long launched = SystemClock.uptimeMillis();
        MainActivity activity = TestApp.launch(null).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(launched + 1999 - SystemClock.uptimeMillis()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Two more seconds cross the 2000 ms mark.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Back and touches outside cannot dismiss it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.app_hint), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.unsupported_architecture), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.close_app),
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void rotationWithinTwoSecondsShowsOneDialogForTheNewActivityOnly() {
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86_64");
        ActivityController<MainActivity> controller = TestApp.launch(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Recreating at one second destroys the first activity while its check is pending; one
        // dialog after three seconds shows that pending check never fires.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void supportedArchitectureShowsNoDialog() {
        TestApp.launch(null);
        // Well past two seconds, so no dialog means the check passed, not that it is still
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
