package listener;

import com.anythink.splashad.api.ATSplashAd;

/**
 * Load and show events of a splash ad.
 */
public interface SplashListener {

    void onLoaded(ATSplashAd splashAd);

    void onFail(int code, String message, String detail);

    /**
     * SplashActivity reports this as error code 0 and ends.
     */
    void onTimeout();

    void onShow();

    void onClick();

    void onClose();
}
