package listener;

import com.anythink.interstitial.api.ATInterstitial;

/**
 * Load and show events of an interstitial ad.
 */
public interface InterstitialListener {

    void onLoaded(ATInterstitial interstitial);

    void onFail(int code, String message, String detail);

    void onShow();

    void onClick();

    void onClose();
}
