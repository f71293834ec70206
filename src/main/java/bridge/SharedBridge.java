package bridge;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Nothing in the code says what this bridge carries, so it registers nothing.
 */
public class SharedBridge {

    /**
     * One shared instance, built when the class loads; register adds nothing.
     */
    private static final SharedBridge instance = new SharedBridge();

    public static SharedBridge getInstance() {
        return instance;
    }

    public void register(FlutterEngine engine) {
    }
}
