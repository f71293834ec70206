package listener;

import com.anythink.core.api.ATAdInfo;

/**
 * Play events of a reward video that is showing.
 */
public interface AdShowListener {

    void onPlayStart(ATAdInfo info);

    void onPlayClicked(ATAdInfo info);

    void onReward(ATAdInfo info);

    /**
     * RewardActivity ends its launch here. The Status carries ecpm only if onPlayStart came first.
     */
    void onClosed(ATAdInfo info);
}
