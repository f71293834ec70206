// Stand-in for the AnyThink (TopOn) SDK's ATNative: requests a native ad and hands it out.
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdServing;

import java.util.Map;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private ATAdInfo ready;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * Ignored here, unlike the SDK, which hands extras to the networks.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        AdServing.load(placementId, new AdServing.Fill() {
            @Override
            public void onFilled(ATAdInfo info) {
                ready = info;
                listener.onNativeAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                listener.onNativeAdLoadFail(error);
            }
        });
    }

    /**
     * Takes the loaded ad: null when none is left.
     */
    public NativeAd getNativeAd() {
        ATAdInfo info = ready;
        ready = null;
        return info != null ? new NativeAd(info) : null;
    }
}
