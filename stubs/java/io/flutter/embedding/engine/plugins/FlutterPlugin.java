// Stand-in for Flutter's FlutterPlugin: what the engine's plugin list attaches.
package io.flutter.embedding.engine.plugins;

public interface FlutterPlugin {

    /**
     * Stand-in for the binding a plugin is attached with; the plugins here read nothing from it.
     */
    class FlutterPluginBinding {
        FlutterPluginBinding() {
        }
    }

    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
