// Stand-in for the AnyThink (TopOn) SDK's ATRewardVideoAutoAd: here only its static status check.
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;

public class ATRewardVideoAutoAd {
    /**
     * Ready, with that ad's info, while the placement holds a loaded, unshown reward video.
     */
    public static ATAdStatusInfo checkAdStatus(String placementId) {
        ATAdInfo info = ATRewardVideoAd.READY.get(placementId);
        return new ATAdStatusInfo(info != null, info);
    }
}
