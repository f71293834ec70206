// Stand-in for the AnyThink (TopOn) SDK's ATNativeNetworkListener: a native ad request's outcome.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError error);
}
