package com.example.huayan.java.expand.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.example.huayan.java.expand.bean.Status;

import ads.AdDisplayController;
import ads.AdManager;
import ads.ConversionTracker;
import ads.RewardTipsManager;
import listener.AdShowListener;
import listener.RewardLoadListener;

/**
 * Loads and plays one reward video for AdDisplayController.showRewardAd (extras id, scene, tips,
 * gravity, delaySecond), forwards its events to the controller and hands the launch's Status to
 * the controller's result.
 */
public class RewardActivity extends Activity {
    private String id;
    private String scene;
    private String tips;
    private int gravity;
    private int delaySecond;
    /** Set by the first onReady: AdManager's preload at play start reaches the same listener. */
    private boolean shown;
    private boolean ended;
    /** The ad that started playing, null until one does. */
    private ATAdInfo played;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        scene = intent.getStringExtra("scene");
        tips = intent.getStringExtra("tips");
        gravity = intent.getIntExtra("gravity", 0);
        delaySecond = intent.getIntExtra("delaySecond", 0);
        // The tracker is reset before any ad plays, so onPlayStart's setPlayerVideo(true) is the
        // first play state this launch records.
        ConversionTracker.getInstance().reset();
        AdManager.getInstance().loadRewardVideo(id, new RewardLoadListener() {
            @Override
            public void onReady(ATRewardVideoAd ad) {
                // ended stops a load that finishes after end() from showing an ad in a finished
                // activity or calling onSuccess.
                if (shown || ended) {
                    return;
                }
                shown = true;
                AdManager.getInstance().cacheAdStatus(id);
                AdDisplayController.getInstance().onSuccess();
                // showListener is a field set at construction, so it is never null by the time a
                // load callback runs.
                AdManager.getInstance().showRewardVideo(RewardActivity.this, showListener);
            }

            @Override
            public void onError(String message) {
                // Once an ad plays, a failed preload of the next one does not end this launch.
                if (played != null || ended) {
                    return;
                }
                // A load error carries only a message, so it goes with code 0 and the placement id
                // as the detail.
                AdDisplayController.getInstance().onError(0, message, id);
                end();
            }
        });
    }

    private final AdShowListener showListener = new AdShowListener() {
        @Override
        public void onPlayStart(ATAdInfo info) {
            // Set first: end() builds the Status from it, and onError ignores failures once it is
            // non-null.
            played = info;
            ConversionTracker.getInstance().setPlayerVideo(true);
            AdDisplayController.getInstance().onShow(info, scene, null);
            // No overlay when tips is null or empty.
            if (!TextUtils.isEmpty(tips)) {
                RewardTipsManager.getInstance().show(RewardActivity.this, gravity, delaySecond, tips);
            }
        }

        @Override
        public void onPlayClicked(ATAdInfo info) {
            ConversionTracker.getInstance().onAdClicked(info);
            AdDisplayController.getInstance().onClick(info);
        }

        @Override
        public void onReward(ATAdInfo info) {
            AdDisplayController.getInstance().onRewardVerify(info);
        }

        @Override
        public void onClosed(ATAdInfo info) {
            // The onDestroy that finish() leads to finds ended set and does nothing more.
            end();
        }
    };

    /**
     * Ends the launch once: tips released, the Status of the ad that played (null when none did)
     * handed to the controller's result, the activity finished.
     */
    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        RewardTipsManager.getInstance().release(this);
        Status status = null;
        if (played != null) {
            status = new Status();
            // getEcpm is a double, so an ecpm of 1 is stored as "1.0".
            status.setEcpm(String.valueOf(played.getEcpm()));
            status.setAd_source_type(String.valueOf(played.getAdSourceAdType()));
        }
        AdDisplayController.getInstance().getStatusResult().onNext(status);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers a destroy with no close or error, such as a back press, so the result still gets
        // exactly one value.
        end();
        super.onDestroy();
    }
}
