/*
 * Relays interstitial full-screen ad events, delivered as a SparseArray, to an
 * IMediationInterstitialFullAdListener. The int under key -99999987 picks exactly one listener
 * method. Only the show-failure and reward events read extra values from the same ValueSet.
 */
package com.bytedance.sdk.openadsdk.mediation.z.t.z;

import android.os.Bundle;
import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;

import java.util.function.Function;

public class z_2 implements Function {

    private final IMediationInterstitialFullAdListener listener;

    public z_2(IMediationInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object sparseArray) {
        return t((SparseArray) sparseArray);
    }

    public Object t(SparseArray<Object> sparseArray) {
        // A missing listener returns null at once, without reading the array.
        if (listener == null) return null;
        ValueSet values = com.byazt.bdi.o.t(sparseArray).z();
        int code = values.intValue(-99999987);
        switch (code) {
            case 131101:
                listener.onAdShow();
                break;
            case 131102:
                listener.onAdVideoBarClick();
                break;
            case 131103:
                listener.onAdClose();
                break;
            case 131104:
                listener.onVideoComplete();
                break;
            case 131105:
                listener.onSkippedVideo();
                break;
            case 131106:
                // The failure code is read from key 0 and the message from key 1 of the same
                // ValueSet that held the event code.
                listener.onInterstitialFullShowFail(values.intValue(0), values.stringValue(1));
                break;
            case 131107:
                listener.onVideoError();
                break;
            case 131108:
                listener.onAdOpened();
                break;
            case 131109:
                listener.onAdLeftApplication();
                break;
            case 131110:
                // The reward details arrive as a Bundle stored under key 0.
                listener.onRewardVerify(values.objectValue(0, Bundle.class));
                break;
        }
        // Unlisted codes fall through the switch, so no listener method runs and null is returned,
        // as for every event.
        return null;
    }
}
