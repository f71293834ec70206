// Stand-in for the AnyThink (TopOn) SDK's ATSplashAd: loads a splash ad and shows it in a container.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AdServing;

import java.util.Map;

/**
 * A show puts a placeholder in the given container, reports it shown, and after 3 s of clock time
 * removes it and reports the dismiss.
 */
public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdInfo ready;

    /**
     * The context and fetchAdTimeout are ignored, so a load never times out and onAdLoadTimeout or
     * onAdLoaded(true) never fires, unlike the SDK, which applies that timeout.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int fetchAdTimeout) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * This stub drops the extras, while the SDK passes them on with the ad request.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        AdServing.load(placementId, new AdServing.Fill() {
            @Override
            public void onFilled(ATAdInfo info) {
                ready = info;
                listener.onAdLoaded(false);
            }

            @Override
            public void onFailed(AdError error) {
                listener.onNoAdError(error);
            }
        });
    }

    public void show(Activity activity, final ViewGroup container) {
        final ATAdInfo info = ready;
        ready = null;
        if (info == null) {
            listener.onNoAdError(new AdError("9003", "no ad is ready to show", "", ""));
            return;
        }
        final TextView placeholder = new TextView(activity);
        placeholder.setText("Splash ad " + info.getPlacementId());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setTextColor(Color.WHITE);
        container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdServing.later(0, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(info);
            }
        });
        AdServing.later(3000, new Runnable() {
            @Override
            public void run() {
                container.removeView(placeholder);
                listener.onAdDismiss(info, new ATSplashAdExtraInfo());
            }
        });
    }
}
