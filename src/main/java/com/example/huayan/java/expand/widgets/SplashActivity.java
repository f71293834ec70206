/*
 * Runs one splash-ad launch: it puts a new FrameLayout in as the content view, asks AdManager to
 * load the splash ad for the intent's id and scene, and shows the loaded ad inside that container.
 * Load, show, click and error events are passed on to AdDisplayController. A failure, a timeout, a
 * close or the activity's destruction each lead to end(), whose ended flag lets the controller's
 * status result receive a single null per launch.
 */
package com.example.huayan.java.expand.widgets;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;

import ads.AdDisplayController;
import ads.AdManager;
import listener.SplashListener;

/**
 * Loads a splash ad for AdDisplayController.showSplashAd (extras id, scene) and shows it in its
 * own container; the launch ends as RewardActivity's does, with a null Status.
 */
public class SplashActivity extends Activity {
    private FrameLayout container;
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        final String id = getIntent().getStringExtra("id");
        final String scene = getIntent().getStringExtra("scene");
        AdManager.getInstance().loadSplashAd(id, scene, new SplashListener() {
            @Override
            public void onLoaded(ATSplashAd splashAd) {
                // A load that arrives after end() has already run is dropped, so no ad is shown
                // into an activity that is finishing.
                if (!ended) {
                    AdDisplayController.getInstance().onSuccess();
                    splashAd.show(SplashActivity.this, container);
                }
            }

            @Override
            public void onFail(int code, String message, String detail) {
                // The error goes to the controller before end(), so its error callback comes ahead
                // of the null status.
                AdDisplayController.getInstance().onError(code, message, detail);
                end();
            }

            @Override
            public void onTimeout() {
                // A timeout carries no code, so 0 is passed, with the placement id as the detail.
                AdDisplayController.getInstance().onError(0, "splash load timeout", id);
                end();
            }

            @Override
            public void onShow() {
                AdDisplayController.getInstance().onShow(null, scene, null);
            }

            @Override
            public void onClick() {
                AdDisplayController.getInstance().onClick(null);
            }

            @Override
            public void onClose() {
                end();
            }
        });
    }

    /**
     * Ends the launch once: a null Status handed to the controller's result, the activity
     * finished.
     */
    private void end() {
        if (ended) {
            return;
        }
        ended = true;
        AdDisplayController.getInstance().getStatusResult().onNext(null);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Ends a launch that is destroyed before any listener event ended it. After a normal end
        // the ended check makes this call do nothing.
        end();
        super.onDestroy();
    }
}
