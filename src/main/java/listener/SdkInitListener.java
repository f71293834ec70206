package listener;

/**
 * Result of the ad SDK's initialisation.
 */
public interface SdkInitListener {

    void onShow();

    void onFail(int code, String message, String detail);
}
