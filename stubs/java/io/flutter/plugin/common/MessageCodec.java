// Stand-in for Flutter's MessageCodec: messages are not encoded here, so it has no members.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
