package bridge;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Nothing in the code says what this plugin carries, so it registers nothing.
 */
public class BridgePlugin implements FlutterPlugin {

    /**
     * Registers no channels on attach, so detach has nothing to release.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
