// Stand-in for the AnyThink (TopOn) SDK's ATInterstitial: loads an interstitial and shows it.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdServing;

/**
 * A show takes the loaded ad: shown (and its video started) after half a second, video end and
 * close at 5 s.
 */
public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdInfo ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdServing.load(placementId, new AdServing.Fill() {
            @Override
            public void onFilled(ATAdInfo info) {
                ready = info;
                listener.onInterstitialAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    /**
     * The activity is ignored: this stub opens no screen and only posts the listener events, while
     * the SDK shows the ad full screen from that activity.
     */
    public void show(Activity activity) {
        final ATAdInfo info = ready;
        ready = null;
        if (info == null) {
            listener.onInterstitialAdVideoError(new AdError("9003", "no ad is ready to show", "", ""));
            return;
        }
        AdServing.later(500, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdVideoStart(info);
            }
        });
        AdServing.later(5000, new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdVideoEnd(info);
                listener.onInterstitialAdClose(info);
            }
        });
    }
}
