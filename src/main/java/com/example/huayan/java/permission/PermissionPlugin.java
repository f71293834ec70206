package com.example.huayan.java.permission;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Nothing in the code says what this plugin carries, so it registers nothing.
 */
public class PermissionPlugin implements FlutterPlugin {

    /**
     * Both callbacks are empty, so attaching or detaching this plugin changes nothing.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
