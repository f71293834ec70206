/*
 * Registers a Flutter platform-view factory that makes a fresh WebView per view, loads the url
 * passed at creation, and destroys it when Flutter disposes the view.
 */
package bridge;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class WebViewRegistrar {

    /**
     * Registers, under viewType, a platform view showing a WebView that loads the creation parameter "url".
     */
    public static void register(String viewType, FlutterEngine engine) {
        engine.getPlatformViewsController().getRegistry().registerViewFactory(viewType, new PlatformViewFactory(new StandardMessageCodec()) {
            @Override
            public PlatformView create(Context context, int viewId, Object args) {
                // StandardMessageCodec decodes the creation arguments; they must arrive as a map
                // with a String under "url".
                Map<String, Object> params = (Map<String, Object>) args;
                WebView webView = new WebView(context);
                webView.loadUrl((String) params.get("url"));
                return new PlatformView() {
                    @Override
                    public View getView() {
                        return webView;
                    }

                    @Override
                    public void dispose() {
                        // Each create builds its own WebView, so destroying it here touches no
                        // other view.
                        webView.destroy();
                    }
                };
            }
        });
    }
}
