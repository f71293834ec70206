// Stand-in for Flutter's BinaryMessenger: carries method calls by channel name (not encoded bytes) to and from Dart.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /**
     * Calls from Dart on that channel go to the handler; null removes it.
     */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /**
     * Sends a call to Dart on that channel.
     */
    void send(String channel, MethodCall call);
}
