package listener;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNative;

/**
 * Load events of a banner or native ad.
 */
public interface AdLoadListener {

    void onBannerLoaded(ATBannerView bannerView);

    void onNativeLoaded(ATNative nativeAd);

    /**
     * Comes instead of either loaded callback.
     */
    void onFail(int code, String message, String detail);

    void onClose();
}
