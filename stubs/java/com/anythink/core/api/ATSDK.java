// Stand-in for the AnyThink (TopOn) SDK's ATSDK: init, start and the per-placement network filter.
package com.anythink.core.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps what init, setChannel and start were given, so a host can see that the SDK started, and
 * the network firm ids each placement must not be served from.
 */
public class ATSDK {
    private static String appId;
    private static String appKey;
    private static String channel;
    private static boolean started;
    private static final Map<String, List<String>> filters = new HashMap<>();

    public static void init(Context context, String appId, String appKey) {
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }

    public static void setChannel(String channel) {
        ATSDK.channel = channel;
    }

    public static void setAdLogoVisible(boolean visible) {
    }

    /**
     * Does nothing here, unlike the SDK, which turns on its debug logging.
     */
    public static void setNetworkLogDebug(boolean debug) {
    }

    /**
     * Loads fail until this has run.
     */
    public static void start() {
        started = true;
    }

    /**
     * Replaces the placement's filter list: its firms serve that placement no more.
     */
    public static void setFilterNetworkFirmIdList(String placementId, List<String> networkFirmIds) {
        filters.put(placementId, new ArrayList<>(networkFirmIds));
    }

    public static boolean isStarted() {
        return started;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    static List<String> getFilter(String placementId) {
        List<String> list = filters.get(placementId);
        return list != null ? list : new ArrayList<String>();
    }
}
