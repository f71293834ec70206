/*
 * Wires one Flutter platform view to one ad load: the constructor starts the load at once, the
 * listener puts a loaded banner or rendered native ad into the container, and send reports each
 * outcome on the view's own channel. The container is the view Flutter shows; dispose and onClose
 * only empty it.
 */
package com.example.huayan.java.expand.widgets;

import android.view.View;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import ad.topon.AdPlugin;
import ads.AdManager;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import listener.AdLoadListener;

/**
 * The platform view of a native (position "1") or banner (position "3") ad: loads the placement
 * of params "id" at the size of params "width" and "height" (dp), shows the ad in its container,
 * and tells Dart on "topon.native.view_&lt;viewId&gt;": didSuccess, didError (code, message,
 * detail) and didClose, each with the placement id, as a JSON string.
 */
public class NativeAdView implements PlatformView {
    private final AdContainerView container;
    private final MethodChannel channel;
    private final String id;

    public NativeAdView(AdContainerView container, BinaryMessenger messenger, int viewId, Map<String, Object> params, String adPosition) {
        this.container = container;
        channel = new MethodChannel(messenger, "topon.native.view_" + viewId);
        // id is null when params are missing or hold a non-String id; the null is still handed to
        // the loader.
        id = params != null && params.get("id") instanceof String ? (String) params.get("id") : null;
        float width = size(params, "width");
        AdLoadListener listener = new AdLoadListener() {
            @Override
            public void onBannerLoaded(ATBannerView bannerView) {
                show(bannerView);
            }

            @Override
            public void onNativeLoaded(ATNative nativeAd) {
                NativeAd ad = nativeAd.getNativeAd();
                ATNativeAdView adView = new ATNativeAdView(NativeAdView.this.container.getContext());
                ad.renderAdContainer(adView, null);
                show(adView);
            }

            @Override
            public void onFail(int code, String message, String detail) {
                send("didError", "code", code, "message", message, "detail", detail);
            }

            @Override
            public void onClose() {
                NativeAdView.this.container.removeAllViews();
                send("didClose");
            }
        };
        // Any other position starts no load, so the container stays empty and Dart gets no event.
        if ("1".equals(adPosition)) {
            // The native load uses AdPlugin's activity rather than the container's context; only
            // the banner load also gets the height.
            AdManager.getInstance().loadNativeAd(AdPlugin.getInstance().getActivity(), id, 0, width, listener);
        } else if ("3".equals(adPosition)) {
            AdManager.getInstance().loadBannerAd(container.getContext(), id, width, size(params, "height"), listener);
        }
    }

    /**
     * Accepts any Number: an Integer 300 gives 300f, while a missing key, null params or a String
     * "300" gives 0f.
     */
    private static float size(Map<String, Object> params, String key) {
        Object value = params != null ? params.get(key) : null;
        return value instanceof Number ? ((Number) value).floatValue() : 0f;
    }

    /**
     * Removing first makes a later load replace the shown ad instead of stacking under it in the
     * frame.
     */
    private void show(View adView) {
        container.removeAllViews();
        container.addView(adView);
        send("didSuccess");
    }

    /**
     * Sends the event with the placement id and the given keys and values.
     */
    private void send(String method, Object... keysAndValues) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("id", id);
        // Arguments must alternate a String key and its value; an odd count throws. With id "p1",
        // send("didError", "code", 3, "message", "no fill", "detail", "x") sends
        // {"id":"p1","code":3,"message":"no fill","detail":"x"}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            event.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        channel.invokeMethod(method, new JSONObject(event).toString());
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        container.removeAllViews();
    }
}
