/*
 * Stand-in for the Flutter embedding's FlutterActivity (the Flutter engine is not served by any
 * registry here). It does what the app relies on: creates a FlutterEngine, registers the app's
 * plugins through io.flutter.plugins.GeneratedPluginRegistrant as the embedding does, and detaches
 * them when the activity is destroyed. Nothing is rendered.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class)
                    .invoke(null, flutterEngine);
        } catch (ReflectiveOperationException e) {
            Log.e("FlutterActivity", "Could not register the app's plugins", e);
        }
    }

    /**
     * Public in this stub, unlike the Flutter embedding, where FlutterActivity's getFlutterEngine
     * is protected.
     */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        flutterEngine.destroy();
        super.onDestroy();
    }
}
