package listener;

import com.anythink.rewardvideo.api.ATRewardVideoAd;

/**
 * Load result of a reward video.
 */
public interface RewardLoadListener {

    /**
     * RewardActivity acts only on the first call and ignores later ones.
     */
    void onReady(ATRewardVideoAd ad);

    /**
     * RewardActivity ignores this once an ad has started playing.
     */
    void onError(String message);
}
