package bridge;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Nothing in the code says what this bridge carries, so it registers nothing.
 */
public class UtilityBridge {

    /**
     * Leaves the engine unchanged; repeated calls also have no effect.
     */
    public void register(FlutterEngine engine) {
    }
}
