// Stand-in for Flutter's DartExecutor: the engine's messenger. No Dart runs here; the console host or a test is
// the Dart side, which takes what native code sent with takeSentToDart() and calls in with receive().
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class DartExecutor implements BinaryMessenger {

    /**
     * One message that native code sent to Dart.
     */
    public static class Message {
        public final String channel;
        public final MethodCall call;

        Message(String channel, MethodCall call) {
            this.channel = channel;
            this.call = call;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<Message> sentToDart = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call) {
        sentToDart.add(new Message(channel, call));
    }

    /**
     * The messages sent to Dart since the last take, oldest first.
     */
    public List<Message> takeSentToDart() {
        List<Message> taken = new ArrayList<>(sentToDart);
        sentToDart.clear();
        return taken;
    }

    /**
     * A call from Dart: the handler set under the channel's name answers it; with none, notImplemented.
     */
    public void receive(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
