// Stand-in for Flutter's PlatformViewsController: gives the engine's platform-view registry.
package io.flutter.plugin.platform;

public class PlatformViewsController {

    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
