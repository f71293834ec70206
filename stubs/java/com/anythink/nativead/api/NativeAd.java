// Stand-in for the AnyThink (TopOn) SDK's NativeAd: one loaded native ad, drawn into an ATNativeAdView.
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final ATAdInfo info;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    /**
     * Puts the caller's own view into the ad view, or a placeholder when it gives none.
     */
    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        View content = selfRenderView;
        if (content == null) {
            TextView placeholder = new TextView(adView.getContext());
            placeholder.setText("Native ad " + info.getPlacementId() + " (network firm " + info.getNetworkFirmId() + ")");
            placeholder.setBackgroundColor(Color.LTGRAY);
            content = placeholder;
        }
        adView.removeAllViews();
        adView.addView(content);
    }
}
