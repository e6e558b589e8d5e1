/* Stand-in for the Flutter engine's plugin registry (see FlutterEngine). */
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    /**
     * Flutter's registry also has has, get and remove.
     */
    void add(FlutterPlugin plugin);
}
