// Stand-in for the Pangle SDK's IMediationPreloadRequestInfo: what a preload request asks for.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.AdSlot;

import java.util.List;

public interface IMediationPreloadRequestInfo {

    int getAdType();

    AdSlot getAdSlot();

    List<String> getPrimeRitList();
}
