// Stand-in for Flutter's ShimPluginRegistry: no plugin registers through the old registrar API here.
package io.flutter.embedding.engine.plugins.shim;

import io.flutter.embedding.engine.FlutterEngine;

public class ShimPluginRegistry {

    public ShimPluginRegistry(FlutterEngine engine) {
    }

    /**
     * Nothing publishes plugins under a key here, so no key is held.
     */
    public boolean hasPlugin(String key) {
        return false;
    }
}
