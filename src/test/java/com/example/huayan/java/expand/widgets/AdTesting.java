package com.example.huayan.java.expand.widgets;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.anythink.core.api.ATSDK;
import com.anythink.rewardvideo.api.ATRewardVideoAd;

import org.json.JSONObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.AdManager;
import ads.RewardTipsManager;

/**
 * What the ad tests share: a new process's ad state, and the host's "dart" lines read back.
 */
public final class AdTesting {

    /**
     * The class holds only static helpers.
     */
    private AdTesting() {
    }

    /**
     * Robolectric keeps static fields from test to test; a real process starts with no ad
     * manager, no tips state and an ad SDK that has not started, filtered nothing and loaded
     * nothing.
     */
    public static void newProcess() {
        // The fields are found by name, so renaming one fails here at run time.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        ReflectionHelpers.setStaticField(RewardTipsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ATSDK.class, "started", false);
        // These maps are cleared in place rather than replaced.
        ReflectionHelpers.<Map<?, ?>>getStaticField(ATSDK.class, "filters").clear();
        ReflectionHelpers.<Map<?, ?>>getStaticField(ATRewardVideoAd.class, "READY").clear();
    }

    /**
     * The methods sent to Dart on the channel, in order.
     */
    public static List<String> methods(List<String> lines, String channel) {
        List<String> methods = new ArrayList<>();
        for (String line : lines) {
            // The split keeps at most four parts so spaces inside the JSON stay in the last part.
            // Lines with fewer than three parts are skipped.
            String[] parts = line.split(" ", 4);
            if (parts.length > 2 && "dart".equals(parts[0]) && channel.equals(parts[1])) {
                methods.add(parts[2]);
            }
        }
        return methods;
    }

    /**
     * The JSON arguments of the first such message sent to Dart.
     */
    public static JSONObject json(List<String> lines, String channel, String method) throws Exception {
        // The trailing space makes the method match whole, and the JSON starts right after it.
        String prefix = "dart " + channel + " " + method + " ";
        for (String line : lines) {
            if (line.startsWith(prefix)) {
                return new JSONObject(line.substring(prefix.length()));
            }
        }
        // This always fails, listing the lines searched, so the return below is never reached.
        assertNotNull(prefix + " in " + lines, null);
        return null;
    }

    /**
     * Keeps the activity created last.
     */
    public static final class LastActivity implements Application.ActivityLifecycleCallbacks {
        public Activity activity;

        @Override
        public void onActivityCreated(Activity activity, Bundle state) {
            // Kept at creation, so an activity that was started earlier and is still open gets
            // replaced by the newer one.
            this.activity = activity;
        }

        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
