/*
 * Tests the plugin's "flutter_linkfox" channel as Dart uses it, through the DartExecutor after
 * TestApp.launch. It covers consent stored by setUserAuthorized, Umeng initialised only on a later
 * launch, the launch payload handed out once, payloads from new intents pushed to Dart only after
 * Dart's first call, and notImplemented for unknown methods.
 */
package com.elnetix.linkfox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class FlutterLinkFoxPluginTest {

    @Test
    public void consentIsStoredByDartAndTheNextLaunchInitialisesUmeng() {
        MainActivity activity = TestApp.launch(null).get();
        assertEquals(false, TestApp.dart(activity, "isUserAuthorized").value);
        assertEquals(true, TestApp.dart(activity, "setUserAuthorized").value);
        assertEquals(true, TestApp.dart(activity, "isUserAuthorized").value);
        assertFalse(UMConfigure.getInitStatus());

        // Consent does not initialise Umeng in the run that stored it; the relaunch reads it from
        // preferences and does.
        TestApp.launch(null);
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    public void launchPayloadIsHandedOutOnce() {
        MainActivity activity = TestApp.launch("{\"id\":1}").get();
        assertEquals("{\"id\":1}", TestApp.dart(activity, "getPushPayload").value);
        assertNull(TestApp.dart(activity, "getPushPayload").value);
    }

    @Test
    public void newIntentSendsPayloadToDartOnlyAfterDartHasCalled() {
        ActivityController<MainActivity> controller = TestApp.launch(null);
        MainActivity activity = controller.get();
        List<MethodCall> callsToDart = activity.getFlutterEngine().getDartExecutor().callsToDart;
        controller.newIntent(TestApp.launchIntent("early"));
        // Dart has made no call yet, so the early payload is not pushed.
        assertTrue(callsToDart.isEmpty());

        TestApp.dart(activity, "getPushPayload");
        controller.newIntent(TestApp.launchIntent("late"));
        // Exactly one call: the early payload was not queued and sent once Dart called.
        assertEquals(1, callsToDart.size());
        assertEquals("onPushPayload", callsToDart.get(0).method);
        assertEquals(Collections.singletonMap("payload", "late"), callsToDart.get(0).arguments);
        // Pushing late to Dart does not clear it from getPushPayload.
        assertEquals("late", TestApp.dart(activity, "getPushPayload").value);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        MainActivity activity = TestApp.launch(null).get();
        assertTrue(TestApp.dart(activity, "openWebView").notImplemented);
    }
}
