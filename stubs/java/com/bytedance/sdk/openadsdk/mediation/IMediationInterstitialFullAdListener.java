// Stand-in for the Pangle SDK's IMediationInterstitialFullAdListener: the events of a full-screen
// interstitial ad.
package com.bytedance.sdk.openadsdk.mediation;

import android.os.Bundle;

public interface IMediationInterstitialFullAdListener {

    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    void onSkippedVideo();

    void onInterstitialFullShowFail(int code, String message);

    void onVideoError();

    void onAdOpened();

    void onAdLeftApplication();

    void onRewardVerify(Bundle bundle);
}
