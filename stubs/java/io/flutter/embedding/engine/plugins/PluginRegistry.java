// Stand-in for Flutter's engine plugin registry (FlutterEngine.getPlugins()): attaches each plugin added.
package io.flutter.embedding.engine.plugins;

public class PluginRegistry {

    public void add(FlutterPlugin plugin) {
        // Attaches a duplicate again; Flutter's skips an already added plugin class.
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding());
    }
}
