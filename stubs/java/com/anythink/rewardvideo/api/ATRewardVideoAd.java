// Stand-in for the AnyThink (TopOn) SDK's ATRewardVideoAd: loads a reward video and plays it.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdServing;

import java.util.HashMap;
import java.util.Map;

/**
 * A loaded ad stays ready, for this object and for ATRewardVideoAutoAd.checkAdStatus, until a show
 * takes it. A show plays for 15 s of clock time: start after 1 s, reward and end at 15 s, closed
 * half a second later.
 */
public class ATRewardVideoAd {
    /** The loaded, unshown ad of each placement. */
    static final Map<String, ATAdInfo> READY = new HashMap<>();

    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdServing.load(placementId, new AdServing.Fill() {
            @Override
            public void onFilled(ATAdInfo info) {
                READY.put(placementId, info);
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(error);
                }
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return ATRewardVideoAutoAd.checkAdStatus(placementId);
    }

    public void show(Activity activity) {
        final ATAdInfo info = READY.remove(placementId);
        if (info == null) {
            if (listener != null) {
                listener.onRewardedVideoAdPlayFailed(new AdError("9003", "no ad is ready to show", "", ""), null);
            }
            return;
        }
        AdServing.later(1000, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdPlayStart(info);
            }
        });
        AdServing.later(15000, new Runnable() {
            @Override
            public void run() {
                listener.onReward(info);
                listener.onRewardedVideoAdPlayEnd(info);
            }
        });
        AdServing.later(15500, new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
