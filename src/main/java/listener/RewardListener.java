package listener;

import com.anythink.core.api.ATAdInfo;

/**
 * Events of one reward or splash show, as AdDisplayController forwards them.
 */
public interface RewardListener {

    /**
     * Follows a finished load and comes before onShow. onError comes instead on a failed load.
     */
    void onSuccess();

    void onError(int code, String message, String detail);

    /**
     * The ad started showing in the given scene; extra is extra content of the show, may be null.
     */
    void onShow(ATAdInfo info, String scene, String extra);

    void onVideoProgress(int progress);

    void onClick(ATAdInfo info);

    void onRewardVerify(ATAdInfo info);

    void onClose(ATAdInfo info);
}
