// Stand-in for Flutter's StandardMessageCodec, the codec platform-view factories are made with.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
}
