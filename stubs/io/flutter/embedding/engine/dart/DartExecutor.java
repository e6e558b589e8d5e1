/*
 * Stand-in for the engine's DartExecutor, the engine's messenger. No Dart VM runs here, so this
 * class is Dart's side of every channel: invokeMethod calls a channel's handler as Dart's
 * MethodChannel.invokeMethod would and gives back what the handler answered, and each call that
 * the platform side sends to Dart is kept, in order, in callsToDart.
 */
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final List<MethodCall> callsToDart = new ArrayList<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call) {
        callsToDart.add(call);
    }

    /** Calls the method on the channel as Dart would; a channel with no handler is not implemented. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** What a handler answered: a success value, an error, or not implemented. */
    public static final class Reply implements MethodChannel.Result {
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public String errorMessage;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            // A second answer just overwrites here; in Flutter, replying twice to one message
            // throws IllegalStateException.
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }
}
