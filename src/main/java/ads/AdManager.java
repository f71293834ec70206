/*
 * Wraps an ad SDK behind one shared instance that loads and shows rewarded video, interstitial,
 * splash, banner and native ads, and forwards SDK callbacks to the app's listener interfaces.
 * Rewarded video, interstitial and splash each keep one ad object and one current listener in
 * fields. A new load call replaces the listener and, when an ad object already exists, reuses it
 * instead of building another. Banner and native loads get a fresh inner loader per call, so they
 * share no state. The instance is itself the rewarded video listener, and a Handler timeout races
 * the SDK's load callbacks. buildExtra and buildNativeExtra copy ad info plus the stored cache
 * hash into AdExtra objects.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.example.huayan.App;
import com.example.huayan.java.expand.bean.AdExtra;

import ad.topon.AdPlugin;

import listener.AdLoadListener;
import listener.AdShowListener;
import listener.InterstitialListener;
import listener.RewardLoadListener;
import listener.SdkInitListener;
import listener.SplashListener;

import util.AdLog;
import util.AdStore;
import util.ChannelHolder;

import crypto.Md5Helper;

import java.util.HashMap;
import java.util.Map;

/**
 * 中文：
 * 广告加载管理器，对广告加载做一层封装，用于配置广告加载的一些基本打点信息
 * 英文：
 * The ad loading manager encapsulates ad loading and is used to configure some basic tracking information for ad loading
 */
public final class AdManager implements ATRewardVideoListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile AdManager instance;
    /**
     * Listeners are replaced by each load or show call, so SDK callbacks always reach the most
     * recent caller.
     */
    private SplashListener splashListener;
    private AdShowListener rewardInteractionListener;
    private InterstitialListener interstitialListener;
    private RewardLoadListener rewardListener;
    /**
     * Created by the first loadRewardVideo with that call's id and reused afterwards, even when a
     * later call passes a different id.
     */
    private ATRewardVideoAd rewardVideoAd;
    /**
     * Set back to null on close, load failure and video error, so the next loadInterstitialAd
     * builds a new ad.
     */
    private ATInterstitial interstitialAd;
    /**
     * Kept until clearSplash runs on dismiss, load timeout or no-ad error.
     */
    private ATSplashAd splashAd;
    /**
     * Set only after a successful initSdk; a second call is then reported through onFail.
     */
    private boolean sdkInitialized = false;
    /**
     * Non-null only while a rewarded video load timeout is pending.
     */
    private Handler timeoutHandler;
    /**
     * 60 * 1000 ms gives a 60 second limit for a rewarded video load.
     */
    private long loadTimeoutMillis = 60 * 1000L;
    /**
     * Runs when neither the loaded nor the failed callback cancelled it in time; an ad that became
     * ready is still reported as ready rather than as an error.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            AdLog.error("AdTopManager", "loadAdvRewardVideo-->超时了");
            if (rewardVideoAd == null) {
                notifyVideoError("load timeout ad  error");
                return;
            }
            if (isRewardVideoReady()) {
                notifyVideoReady();
                return;
            }
            notifyVideoError("load timeout");
        }
    };

    /**
     * removeCallbacksAndMessages(null) drops every posting on this handler, timeoutTask included;
     * nulling it makes the next load create a fresh Handler.
     */
    private void cancelLoadTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
            timeoutHandler = null;
        }
    }

    /**
     * Errors are delivered to the load listener, including those raised while showing.
     */
    private void notifyVideoError(String errorInfo) {
        AdLog.error("AdTopManager", "videoError-->" + errorInfo);
        if (rewardListener != null) {
            rewardListener.onError(errorInfo);
        }
    }

    /**
     * Hands over the shared rewardVideoAd, so the caller shows the same object this class keeps.
     */
    private void notifyVideoReady() {
        if (rewardListener != null) {
            rewardListener.onReady(rewardVideoAd);
        }
    }

    /**
     * An empty string marks that no cache hash is stored.
     */
    private void clearVideoCache() {
        AdStore.getInstance().putString("video_cache", "");
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null error maps to 0; otherwise the SDK code is converted through
     * ChannelHolder.convertCode.
     */
    private int mapErrorCode(AdError error) {
        if (error == null) {
            return 0;
        }
        return ChannelHolder.getInstance().convertCode(error.getCode());
    }

    /**
     * Clears the stored hash first, so a failed check leaves it empty. Returns "" for an empty id,
     * null when there is no top ad or the check throws, and otherwise a value of the form
     * counter_hash, for example "3_" plus the MD5 of the top ad info when the stored "started"
     * counter is 3.
     */
    public String cacheAdStatus(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        clearVideoCache();
        try {
            ATAdStatusInfo statusInfo = ATRewardVideoAutoAd.checkAdStatus(id);
            if (statusInfo != null && statusInfo.getATTopAdInfo() != null) {
                // The "started" counter defaults to 0 when unset, which gives a "0_" prefix.
                String md5 = AdStore.getInstance().getInt("started", 0) + "_" + Md5Helper.md5(statusInfo.getATTopAdInfo().toString());
                AdStore.getInstance().putString("video_cache", md5);
                return md5;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Clears only the rewarded video listeners; interstitial and splash listeners stay set.
     */
    public void clearListeners() {
        rewardListener = null;
        rewardInteractionListener = null;
    }

    public void setSplashCallback(SplashListener splashListener) {
        this.splashListener = splashListener;
    }

    /**
     * The show listener is stored before the checks, so the reward callbacks reach it. Failures
     * here are reported through notifyVideoError to the load listener instead.
     */
    public void showRewardVideo(Activity activity, AdShowListener listener) {
        rewardInteractionListener = listener;
        if (activity == null || activity.isFinishing()) {
            notifyVideoError("activity is destroy");
            return;
        }
        if (rewardVideoAd != null) {
            try {
                rewardVideoAd.show(activity);
            } catch (Throwable e) {
                e.printStackTrace();
                notifyVideoError(e.getMessage());

            }
        } else {
            notifyVideoError("video object error");
        }

    }

    /**
     * Returns an empty AdExtra for null input. A missing cache hash becomes "", and the placement
     * id fills both id and ad_id.
     */
    public AdExtra buildExtra(ATAdInfo adInfo) {
        AdExtra extra = new AdExtra();
        if (adInfo == null) {
            return extra;
        }
        String cachedMd5 = getCachedMd5();
        if (cachedMd5 == null) {
            cachedMd5 = "";
        }
        extra.setId(adInfo.getPlacementId());
        extra.setAd_id(adInfo.getPlacementId());
        extra.setTrans_id(adInfo.getShowId());
        extra.setCache_md5(cachedMd5);
        return extra;
    }

    /**
     * Fills more fields than buildExtra. Ad source type and network firm id are each written under
     * two field names, and an empty component content becomes "".
     */
    public AdExtra buildNativeExtra(ATAdInfo data, String componentActivityContent) {
        AdExtra extra = new AdExtra();
        if (data == null) {
            return extra;
        }
        String cachedMd5 = getCachedMd5();
        if (cachedMd5 == null) {
            cachedMd5 = "";
        }
        extra.setAd_source("9");
        extra.setId(data.getPlacementId());
        extra.setAd_id(data.getPlacementId());
        extra.setTrans_id(data.getShowId());
        extra.setAd_type(String.valueOf(data.getAdSourceAdType()));
        extra.setEcpm(String.valueOf(data.getEcpm()));
        extra.setNetwork_firm_id(String.valueOf(data.getNetworkFirmId()));
        extra.setNetwork_type(data.getAdNetworkType());
        extra.setCache_md5(cachedMd5);
        if (TextUtils.isEmpty(componentActivityContent)) {
            componentActivityContent = "";
        }
        extra.setComponent_content(componentActivityContent);
        extra.setSource_type(String.valueOf(data.getAdSourceAdType()));
        extra.setNetwork_id(String.valueOf(data.getNetworkFirmId()));
        return extra;
    }

    /**
     * Reads the hash written by cacheAdStatus; both builders treat null as "".
     */
    public String getCachedMd5() {
        return AdStore.getInstance().getString("video_cache");
    }

    public ATSplashAd getSplashAd() {
        return splashAd;
    }

    //回调
    @Override
    public void onReward(ATAdInfo adInfo) {
        // Forwarded only to the show listener set by showRewardVideo.
        if (rewardInteractionListener != null) {
            rewardInteractionListener.onReward(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
        if (rewardInteractionListener != null) {
            rewardInteractionListener.onClosed(adInfo);
        }
    }

    /**
     * Stops the timeout first. If a previously cached ad is still ready, the caller gets onReady
     * instead of an error; otherwise the error goes to AdPlugin and then to the load listener.
     */
    @Override
    public void onRewardedVideoAdFailed(AdError error) {
        cancelLoadTimeout();
        if (isRewardVideoReady()) {
            notifyVideoReady();
            return;
        }
        AdPlugin.getInstance().handleAdError(error);
        notifyVideoError(error.getFullErrorInfo());
    }

    /**
     * Cancelling here keeps timeoutTask from reporting the same load a second time.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        cancelLoadTimeout();
        notifyVideoReady();
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
        if (rewardInteractionListener != null) {
            rewardInteractionListener.onPlayClicked(adInfo);
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

    }

    /**
     * Playback failures go to the load listener's onError, not to the show listener.
     */
    @Override
    public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo adInfo) {
        notifyVideoError(error.getFullErrorInfo());
    }

    /**
     * Starting playback also triggers loading the next ad so one is cached for the following show.
     * This load arms no timeout, and its loaded or failed callback reaches whichever load listener
     * is current.
     */
    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
        if (rewardInteractionListener != null) {
            rewardInteractionListener.onPlayStart(adInfo);
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.load();
        }
    }

    /**
     * Rejects a repeat call or an empty app id or sign. These rejections leave sdkInitialized
     * false, so a later call can retry. On success it sets the channel, hides the ad logo, turns
     * off network debug logging, starts the SDK and reports success through onShow.
     */
    public void initSdk(Context activityContext, String fullAppid, String sign, String channel, boolean isDebug, final SdkInitListener initListener) {
        if (sdkInitialized) {
            if (initListener != null) {
                initListener.onFail(0, "sdk repeat init", null);
            }
            return;
        }
        if (TextUtils.isEmpty(fullAppid) || TextUtils.isEmpty(sign)) {
            if (initListener != null) {
                initListener.onFail(0, "appKey or appSecrecy is avail", null);
            }
            return;
        }
        ATSDK.setChannel(channel);
        ATSDK.init(activityContext, fullAppid, sign);
        ATSDK.setAdLogoVisible(false);
        ATSDK.setNetworkLogDebug(false);
        ATSDK.start();
        sdkInitialized = true;
        if (initListener != null) {
            initListener.onShow();
        }
    }

    /**
     * Always passes true for isDebug.
     */
    public void initSdkSimple(final String appId, final String appSecret, String channel, final SdkInitListener initListener) {
        initSdkWithAppContext(appId, appSecret, channel, true, initListener);
    }

    /**
     * Uses the application context rather than an activity context.
     */
    public void initSdkWithAppContext(final String appId, final String appSecret, String channel, boolean isDebug, final SdkInitListener initListener) {
        initSdk(App.getInstance().getContext(), appId, appSecret, channel, isDebug, initListener);
    }

    /**
     * Ready only when an ad object exists and the SDK status reports isReady.
     */
    public boolean isRewardVideoReady() {
        if (rewardVideoAd == null) {
            return false;
        }
        ATAdStatusInfo statusInfo = rewardVideoAd.checkAdStatus();
        return statusInfo != null && statusInfo.isReady();
    }

    /**
     * A fresh BannerAdLoader per call lets several banners load without sharing listener or view.
     */
    public void loadBannerAd(Context activityContext, String postId, float width, float height, AdLoadListener listener) {
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onFail(0, "postid is empty", "8_3_" + postId);
            }
            return;
        }
        new BannerAdLoader().loadBanner(activityContext, postId, width, height, listener);
    }

    /**
     * Checks postId, then context. An existing interstitial is reported as loaded at once without
     * asking the SDK for its status.
     */
    public void loadInterstitialAd(Context activityContext, final String postId, String scene, InterstitialListener listener) {
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onFail(0, "postid is empty", "8_2_" + postId);
            }
            return;
        }
        if (activityContext == null) {
            if (listener != null) {
                listener.onFail(0, "context is null", "8_2_" + postId);
            }
            return;
        }
        // Replaced before the reuse check, so callbacks of an existing ad go to the newest
        // listener.
        interstitialListener = listener;
        if (interstitialAd != null) {
            if (listener != null) {
                listener.onLoaded(interstitialAd);
            }
            return;
        }
        interstitialAd = new ATInterstitial(activityContext, postId);
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                if (interstitialListener != null) {
                    interstitialListener.onClick();
                }
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                if (interstitialListener != null) {
                    interstitialListener.onClose();
                }
                // Nulling after close makes the next loadInterstitialAd build a new ad.
                interstitialAd = null;
            }

            @Override
            public void onInterstitialAdLoadFail(AdError error) {
                AdPlugin.getInstance().handleAdError(error);
                if (interstitialListener != null) {
                    interstitialListener.onFail(mapErrorCode(error), error.getFullErrorInfo(), "8_2_" + postId);
                }
                interstitialAd = null;
            }

            @Override
            public void onInterstitialAdLoaded() {
                if (interstitialListener != null) {
                    interstitialListener.onLoaded(interstitialAd);
                }
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                if (interstitialListener != null) {
                    interstitialListener.onShow();
                }
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError error) {
                if (interstitialListener != null) {
                    // Video errors report getDesc, whereas load failures report getFullErrorInfo.
                    interstitialListener.onFail(mapErrorCode(error), error.getDesc(), "8_2_" + postId);
                }
                interstitialAd = null;
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

            }
        });
        interstitialAd.load();
    }

    /**
     * The final constructor argument, 5000, is the SDK fetch timeout in milliseconds. An existing
     * splash ad is reported as loaded at once. The scene parameter is not passed to the SDK.
     */
    public void loadSplashAd(String postId, String scene, SplashListener listener) {
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onFail(0, "postid is empty", "8_6_" + postId);
            }
            return;
        }
        // Set before the reuse check, so an existing splash ad reports to the newest listener.
        splashListener = listener;
        if (splashAd != null) {
            if (listener != null) {
                listener.onLoaded(splashAd);
            }
            return;
        }
        splashAd = new ATSplashAd(App.getInstance().getContext(), postId, new ATSplashAdListener() {

            @Override
            public void onAdClick(ATAdInfo adInfo) {
                if (splashListener != null) {
                    splashListener.onClick();
                }

            }

            @Override
            public void onAdDismiss(ATAdInfo adInfo, ATSplashAdExtraInfo extraInfo) {
                if (splashListener != null) {
                    splashListener.onClose();
                }
                // clearSplash nulls both the ad and the listener, so nothing is delivered after
                // dismiss until the next load.
                clearSplash();
            }

            @Override
            public void onAdLoadTimeout() {
                if (splashListener != null) {
                    splashListener.onTimeout();
                }
                clearSplash();
            }

            // isTimeout is ignored; a late load is reported like any other.
            @Override
            public void onAdLoaded(boolean isTimeout) {
                if (splashListener != null) {
                    splashListener.onLoaded(splashAd);
                }
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
                if (splashListener != null) {
                    splashListener.onShow();
                }
            }

            @Override
            public void onNoAdError(AdError error) {
                if (splashListener != null) {
                    splashListener.onFail(mapErrorCode(error), error.getFullErrorInfo(), "8_6_" + postId);
                }
                clearSplash();
            }
        }, 5000);
        // Splash size hints come straight from ChannelHolder, with no dp conversion, unlike the
        // banner and native loaders.
        Map<String, Object> localExtra = new HashMap<String, Object>();
        localExtra.put("key_width", ChannelHolder.getInstance().getWidth());
        localExtra.put("key_height", ChannelHolder.getInstance().getHeight());
        splashAd.setLocalExtra(localExtra);
        splashAd.loadAd();
    }

    /**
     * Flow: store the listener, validate the id, create the ad once, report a cached ready ad at
     * once, otherwise arm the timeout and call load. Whichever comes first among loaded, failed or
     * timeout reports the result.
     */
    public void loadRewardVideo(String id, RewardLoadListener listener) {

        AdLog.info("AdTopManager", "loadAdvRewardVideo-->postid:" + id);
        rewardListener = listener;
        if (TextUtils.isEmpty(id)) {
            notifyVideoError("postid is empty");
            return;
        }
        if (rewardVideoAd == null) {
            rewardVideoAd = new ATRewardVideoAd(App.getInstance().getContext(), id);
            rewardVideoAd.setAdListener(this);
        }
        if (isRewardVideoReady()) {
            AdLog.info("AdTopManager", "loadAdvRewardVideo-->缓存广告不为空");
            notifyVideoReady();
            return;
        }
        AdLog.info("AdTopManager", "loadAdvRewardVideo-->开始缓存广告");
        // Drops a timeout left over from an earlier, unfinished load before arming a new one.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        // Uses the calling thread's Looper, so this method must run on a thread that has one, such
        // as the main thread.
        timeoutHandler = new Handler(Looper.myLooper());
        timeoutHandler.postDelayed(timeoutTask, loadTimeoutMillis);
        rewardVideoAd.load();
    }


    /**
     * Checks postId and that the activity is still alive, then loads through a fresh
     * NativeAdLoader.
     */
    public void loadNativeAd(Activity activity, String postId, int extraType, float width, AdLoadListener listener) {
        if (TextUtils.isEmpty(postId)) {
            if (listener != null) {
                listener.onFail(0, "postid is empty", "8_1_" + postId);
            }
            return;
        }
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onFail(0, "activity is destroy", "8_1_" + postId);
            }
            return;
        }
        new NativeAdLoader().loadNative(activity, postId, extraType, width, listener);
    }

    public void clearSplash() {
        splashAd = null;
        splashListener = null;
    }

    /**
     * Holds one banner request; bannerView is nulled on close or failure, and the loaded callback
     * passes the view to the listener.
     */
    private class BannerAdLoader {
        private AdLoadListener listener;
        private ATBannerView bannerView;

        public void loadBanner(Context activityContext, final String postId, float width, float height, AdLoadListener listener) {
            this.listener = listener;
            bannerView = new ATBannerView(activityContext);
            bannerView.setPlacementId(postId);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("key_width", ChannelHolder.getInstance().dpToPx(width));
            map.put("key_height", ChannelHolder.getInstance().dpToPx(height));
            bannerView.setLocalExtra(map);
            // Width is always converted from dp to px. A height of 0 or less gives WRAP_CONTENT,
            // so the banner sizes itself.
            bannerView.setLayoutParams(new FrameLayout.LayoutParams(ChannelHolder.getInstance().dpToPx(width), height > 0 ? ChannelHolder.getInstance().dpToPx(height) : FrameLayout.LayoutParams.WRAP_CONTENT));

            bannerView.setBannerAdListener(new ATBannerListener() {
                @Override
                public void onBannerAutoRefreshFail(AdError error) {

                }

                @Override
                public void onBannerAutoRefreshed(ATAdInfo adInfo) {

                }

                @Override
                public void onBannerClicked(ATAdInfo adInfo) {

                }

                @Override
                public void onBannerClose(ATAdInfo adInfo) {
                    if (BannerAdLoader.this.listener != null) {
                        BannerAdLoader.this.listener.onClose();
                    }
                    bannerView = null;
                }

                @Override
                public void onBannerFailed(AdError error) {
                    if (BannerAdLoader.this.listener != null) {
                        BannerAdLoader.this.listener.onFail(mapErrorCode(error), error.getFullErrorInfo(), "8_3_" + postId);
                    }
                    bannerView = null;
                }

                @Override
                public void onBannerLoaded() {
                    if (BannerAdLoader.this.listener != null) {
                        BannerAdLoader.this.listener.onBannerLoaded(bannerView);
                    }
                }

                @Override
                public void onBannerShow(ATAdInfo adInfo) {

                }
            });
            bannerView.loadAd();
        }
    }

    /**
     * Holds one native request; the ATNative object is handed to the listener when loaded and
     * nulled on failure.
     */
    private class NativeAdLoader {
        private AdLoadListener listener;
        private ATNative nativeAd;

        public void loadNative(Activity activity, String postId, int extraType, float realTimeWidthDp, AdLoadListener listener) {
            this.listener = listener;
            nativeAd = new ATNative(activity, postId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoadFail(AdError error) {
                    nativeAd = null;
                    if (NativeAdLoader.this.listener != null) {
                        NativeAdLoader.this.listener.onFail(mapErrorCode(error), error.getFullErrorInfo(), "8_1_" + postId);
                    }
                }

                @Override
                public void onNativeAdLoaded() {
                    if (NativeAdLoader.this.listener != null) {
                        NativeAdLoader.this.listener.onNativeLoaded(nativeAd);
                    }
                }
            });

            Map<String, Object> localExtra = new HashMap<String, Object>();
            localExtra.put("key_width", ChannelHolder.getInstance().dpToPx(realTimeWidthDp));
            // Height 0 leaves the native ad height free, while the width is the given dp value
            // converted to px.
            localExtra.put("key_height", 0);
            nativeAd.setLocalExtra(localExtra);
            nativeAd.makeAdRequest();
        }
    }
}
