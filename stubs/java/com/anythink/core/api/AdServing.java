// Stand-in for the AnyThink (TopOn) SDK's ad serving (internal, not part of the SDK's API): fills
// the loads of every ad format and plays its shows on the main looper's clock.
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * A load fails before ATSDK.start or for an empty placement; otherwise it is filled by the first
 * network firm of 15, 28, 8, 22 that the placement's filter list leaves, or fails with no fill.
 */
public final class AdServing {
    private static final int[] FIRMS = {15, 28, 8, 22};
    private static final double[] ECPMS = {35.0, 30.0, 25.0, 20.0};
    private static int shows;

    /** Where a load's outcome goes. */
    public interface Fill {
        void onFilled(ATAdInfo info);

        void onFailed(AdError error);
    }

    private AdServing() {
    }

    /**
     * Decides now and answers on the main looper's next turn.
     */
    public static void load(String placementId, final Fill fill) {
        final AdError error;
        ATAdInfo info = null;
        if (!ATSDK.isStarted()) {
            error = new AdError("9001", "SDK not started: call ATSDK.init and ATSDK.start first", "", "");
        } else if (TextUtils.isEmpty(placementId)) {
            error = new AdError("9002", "placement id is empty", "", "");
        } else {
            for (int i = 0; i < FIRMS.length && info == null; i++) {
                if (!ATSDK.getFilter(placementId).contains(String.valueOf(FIRMS[i]))) {
                    info = new ATAdInfo(placementId, placementId + "_show_" + (++shows), FIRMS[i], ECPMS[i], 1, "Network");
                }
            }
            error = info == null ? new AdError("4001", "No fill: every network firm is filtered", "", "") : null;
        }
        final ATAdInfo filled = info;
        later(0, new Runnable() {
            @Override
            public void run() {
                if (filled != null) {
                    fill.onFilled(filled);
                } else {
                    fill.onFailed(error);
                }
            }
        });
    }

    /**
     * Runs the task on the main looper after the given milliseconds of clock time.
     */
    public static void later(long delayMillis, Runnable task) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
