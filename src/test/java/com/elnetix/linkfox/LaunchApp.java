/*
 * Runs the app once for a person to watch, asserting nothing.
 */
package com.elnetix.linkfox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app (not one of the tests): Robolectric launches MainActivity with a launch intent
 * whose "payload" extra is the system property payload, drives it through create, start and
 * resume, runs the main looper past the architecture check, and prints the app's log lines.
 * Run: mvn -B -q test -Dtest=LaunchApp -Dpayload='{"id":1}'
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() {
        // Set before launch, so lines logged during onCreate are printed too.
        ShadowLog.stream = System.out;
        // Without -Dpayload the launch extra is "{}".
        MainActivity activity = TestApp.launch(System.getProperty("payload", "{}")).get();
        // Three seconds passes the two-second delay that MainActivityTest measures before the
        // architecture dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("Dart getPushPayload -> " + TestApp.dart(activity, "getPushPayload").value);
    }
}
