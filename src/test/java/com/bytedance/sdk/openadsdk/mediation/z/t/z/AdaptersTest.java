/*
 * Feeds SparseArray events to the adapters z_2, t_2 and b_2 through apply and checks what each
 * passes to its listener or returns. A dynamic proxy, or an anonymous callback, appends every
 * listener call to calls as text, so a whole sequence of events can be compared with one list.
 * JUnit builds a new instance for each test, so calls starts empty every time.
 */
package com.bytedance.sdk.openadsdk.mediation.z.t.z;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.IMediationDrawAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final List<String> calls = new ArrayList<>();

    /** A listener that records each call as "name args". */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // The handler returns null for every method, which is enough here because the recorded
        // listener methods return nothing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // For example, a call with 3 and "no fill" is recorded as "onInterstitialFullShowFail
            // [3, no fill]", and a call with no arguments as the bare name.
            calls.add(method.getName() + (args == null ? "" : " " + Arrays.asList(args)));
            return null;
        });
    }

    /**
     * The id goes under key -99999987 and the values under keys 0, 1, and so on, so event(131106,
     * 3, "no fill") holds 131106, 3 and "no fill".
     */
    private static SparseArray<Object> event(int id, Object... values) {
        SparseArray<Object> array = new SparseArray<>();
        array.put(-99999987, id);
        for (int i = 0; i < values.length; i++) array.put(i, values[i]);
        return array;
    }

    @Test
    public void interstitialAdapterCallsOneMethodPerEvent() {
        z_2 adapter = new z_2(recorder(IMediationInterstitialFullAdListener.class));
        assertNull(adapter.apply(event(131106, 3, "no fill")));
        Bundle reward = new Bundle();
        adapter.apply(event(131110, reward));
        // 131106 is skipped because it was already sent with its arguments; the other eight ids
        // are expected to give eight calls in the same order.
        for (int id = 131101; id <= 131109; id++) {
            if (id != 131106) adapter.apply(event(id));
        }
        // An id the adapter does not handle adds nothing, which is why the expected list has
        // exactly ten entries.
        adapter.apply(event(131199));
        assertEquals(Arrays.asList("onInterstitialFullShowFail [3, no fill]", "onRewardVerify [" + reward + "]",
                "onAdShow", "onAdVideoBarClick", "onAdClose", "onVideoComplete", "onSkippedVideo",
                "onVideoError", "onAdOpened", "onAdLeftApplication"), calls);
        // With no listener, apply still returns null instead of throwing.
        assertNull(new z_2(null).apply(event(131101)));
    }

    @Test
    public void tokenAdapterHandsOverTokenOrFailure() {
        SparseArray<Object> extra = new SparseArray<>();
        extra.put(8, "ecpm");
        t_2 adapter = new t_2(new IMediationDrawAdTokenCallback() {
            @Override
            public void onAdTokenLoaded(String adToken, com.bytedance.sdk.openadsdk.mediation.z.t.t.t_2 extraInfo) {
                // The wrapped extra reads the values of key 1.
                calls.add(adToken + " " + extraInfo.values().stringValue(8));
            }

            @Override
            public void onAdTokenLoadedFail(int code, String message) {
                calls.add(code + " " + message);
            }
        });
        // The token sits at value key 0 and the extra array at key 1.
        assertNull(adapter.apply(event(270029, "tk", extra)));
        adapter.apply(event(270030, 40001, "no token"));
        assertEquals(Arrays.asList("tk ecpm", "40001 no token"), calls);
    }

    @Test
    public void preloadAdapterAnswersByEvent() {
        // The slot is kept in a one-element array so the anonymous class can see it being replaced
        // later.
        final AdSlot[] slot = {new AdSlot("rit-1")};
        List<String> rits = Arrays.asList("p1", "p2");
        b_2 adapter = new b_2(new IMediationPreloadRequestInfo() {
            @Override
            public int getAdType() {
                return 7;
            }

            @Override
            public AdSlot getAdSlot() {
                return slot[0];
            }

            @Override
            public List<String> getPrimeRitList() {
                return rits;
            }
        });
        assertEquals(7, adapter.apply(event(271044)));
        // 271045 answers with a SparseArray that holds the slot's id "rit-1" under key 0.
        assertEquals("rit-1", ((SparseArray<?>) adapter.apply(event(271045))).get(0));
        slot[0] = null;
        // A null slot gives an empty array, not null.
        assertEquals(0, ((SparseArray<?>) adapter.apply(event(271045))).size());
        // 271046 hands back the very list from getPrimeRitList.
        assertSame(rits, adapter.apply(event(271046)));
        assertNull(adapter.apply(event(271099)));
        assertNull(new b_2(null).apply(event(271044)));
    }
}
