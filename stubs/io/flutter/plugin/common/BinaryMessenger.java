/*
 * Stand-in for Flutter's messenger between the platform side and Dart. Messages are MethodCalls
 * handed over as they are: no codec, since no Dart VM is on the other side (see DartExecutor).
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets, or with null clears, the handler for calls that Dart makes on this channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the platform side to Dart on this channel. */
    void send(String channel, MethodCall call);
}
