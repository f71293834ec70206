package bridge;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Nothing in the code says what this bridge carries, so it registers nothing.
 */
public class ChannelBridge {

    /**
     * One shared instance, built when the class loads; register adds nothing.
     */
    private static final ChannelBridge instance = new ChannelBridge();

    public static ChannelBridge getInstance() {
        return instance;
    }

    public void register(FlutterEngine engine) {
    }
}
