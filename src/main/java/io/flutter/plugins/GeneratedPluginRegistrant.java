/*
 * Each registerWith call adds a new FlutterLinkFoxPlugin to the given engine's registry, the one
 * plugin the app registers.
 */
package io.flutter.plugins;

import com.elnetix.plugin.linkfox.flutter_linkfox.FlutterLinkFoxPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with the engine; the Flutter embedding finds this class by name.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new FlutterLinkFoxPlugin());
    }
}
