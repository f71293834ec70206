/*
 * Bridges a Flutter app to an ad SDK layer: a singleton takes calls on the "topon.method" channel
 * and passes init, cache, show and filter requests on to AdManager and AdDisplayController.
 * attachEngine must run first, because it stores the Activity, registers the native and banner
 * platform views and creates the channel that sendToFlutter needs; until then, outbound messages
 * are dropped. Each show request builds a short-lived helper bound to its own named channel, and
 * that helper's listener turns ad callbacks into JSON-string events posted through the shared
 * handler. Placement ids and a network filter list are kept in AdStore so handleAdError and
 * applyAdFilter can apply the filter again later.
 */
package ad.topon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.network.ks.KSATCustomController;
import com.anythink.network.ks.KSATInitManager;
import com.anythink.network.toutiao.TTATInitManager;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.example.huayan.App;
import com.example.huayan.java.expand.bean.AdExtra;
import com.example.huayan.java.expand.bean.Channel;
import com.example.huayan.java.expand.bean.Status;
import com.example.huayan.java.expand.bean.Tips;
import com.example.huayan.java.expand.widgets.AdContainerView;
import com.example.huayan.java.expand.widgets.NativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.api.KsCustomController;
import com.qq.e.comm.managers.setting.GlobalSetting;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.AdDisplayController;
import ads.AdManager;
import callback.ResultCallback;
import listener.InterstitialListener;
import listener.RewardListener;
import util.AdLog;
import util.AdStore;
import util.ChannelHolder;
import util.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPlugin implements MethodChannel.MethodCallHandler {

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private volatile static AdPlugin instance;
    /**
     * Bound to the looper of whichever thread first builds the singleton, so every runnable posted
     * through runOnMainThread runs on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper());

    private AdPlugin() {
    }

    /**
     * Preloads an ad with no listeners so a later show can be served faster. Type codes follow the
     * ad_type comment in sendAdLog: "6" splash, "2" interstitial, "4" reward video; any other code
     * is ignored without a message.
     */
    private void cacheAd(String adType, String adPost) {
        AdLog.info("GMManager", "cacheAdv-->adType:" + adType + ",adPost:" + adPost + ",adState:" + App.getInstance().isTestMode());
        // In test mode nothing is preloaded, though the request is still logged above.
        if(App.getInstance().isTestMode()) {
            return;
        }
        if(!TextUtils.isEmpty(adType) && !TextUtils.isEmpty(adPost)) {
            if("6".equals(adType)) {
                AdManager.getInstance().loadSplashAd(adPost, null, null);
            } else if("2".equals(adType)) {
                AdManager.getInstance().loadInterstitialAd(getActivity(), adPost, null, null);
            } else if("4".equals(adType)) {
                AdManager.getInstance().loadRewardVideo(adPost, null);
            }
        }
    }

    /**
     * False when no Activity has been attached yet or when it is finishing; ModelMethodChannel
     * checks this before showing an interstitial.
     */
    private boolean isActivityAlive() {
        if(activity != null && !activity.isFinishing()) {
            return true;
        }
        return false;
    }

    /**
     * Lazy singleton; the lock is only taken while the instance is still null.
     */
    public static AdPlugin getInstance() {
        if (instance == null) {
            synchronized (AdPlugin.class) {
                if (instance == null) {
                    instance = new AdPlugin();
                }
            }
        }
        return instance;
    }

    /**
     * Static, so outbound messages go to the channel from the latest attachEngine call; it stays
     * null until then.
     */
    private static MethodChannel channel;
    private static Activity activity;
    /**
     * Set from JSON by the "initAdpop" call; stays null until that call succeeds.
     */
    private static Tips tips;

    /**
     * Installs privacy controllers on the SDK init managers. It runs just before initSdk so they
     * are in place when the SDK starts.
     */
    private void setCustomControllers() {
        GlobalSetting.setEnableCollectAppInstallStatus(false);

        // 快手隐私信息自定义设置
        KSATInitManager.getInstance().setKSATCustomController(new KSATCustomController() {
            @Override
            public KsCustomController getKsCustomeController() {
                return new KsCustomControllerImpl();
            }

            @Override
            public boolean getCanReadICCID() {
                return super.getCanReadICCID();
            }

            @Override
            public boolean getCanReadNearbyWifiList() {
                return super.getCanReadNearbyWifiList();
            }

            @Override
            public boolean getCanReadMacAddress() {
                return super.getCanReadMacAddress();
            }

        });

        // 穿山甲隐私信息自定义设置
        TTATInitManager.getInstance().setTtCustomController(new TTCustomController() {
            @Override
            public boolean alist() {
                return false;
            }
        });
    }

    /**
     * Returns 0 when the key is absent, when its value is null (unboxing throws) or when it is not
     * an Integer; for example, a Long sent from Dart throws ClassCastException, which is caught
     * here.
     */
    private int getIntArg(MethodCall call, String key) {
        try {
            if (call.hasArgument(key)) {
                return (int) call.argument(key);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns null when the key is absent or its value is not a String, since the failed cast is
     * caught here.
     */
    private String getStringArg(MethodCall call, String key) {
        try {
            if (call.hasArgument(key)) {
                return call.argument(key);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one ad log record as a JSON string and sends it to Dart as "adLog". Records with no
     * placement id or no status are dropped, and an empty page position becomes "9". Only
     * JSONException is caught here.
     */
    private void sendAdLog(String manufacturer, String adPos, String adtype, String adpost, String adState, String errorCode, String event) {
        if (TextUtils.isEmpty(adpost) || TextUtils.isEmpty(adState)) {
            return;
        }
        if (TextUtils.isEmpty(adPos)) {
            adPos = "9";
        }

        JSONObject json = new JSONObject();
        try {
            // This local shadows the static MethodChannel field; it holds the site and soft ids
            // sent with every record.
            Channel channel = ChannelHolder.getInstance().getChannel();
            json.put("ad_source", manufacturer);
            json.put("ad_type", adtype);       //本次曝光的广告类型，4：激励视频，2：插屏，6：开屏
            json.put("ad_code", adpost);        //广告位ID
            json.put("ad_position", adPos);  //广告展示页位置
            json.put("site_id", channel.getSite_id());     //渠道
            json.put("soft_id", channel.getSoft_id());
            json.put("ad_status", adState);      //广告状态
            json.put("error_code", errorCode);   //错误码
            json.put("event", event);            //事件
            json.put("package_name", AppInfo.getPackageName());
            json.put("app_version", AppInfo.getVersionCode() + "");
            json.put("ad_log_type", "3");
            sendToFlutter("adLog", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts rather than runs inline, so the runnable always waits for the handler's looper even
     * when the caller is already on that thread.
     */
    private void runOnMainThread(Runnable runnable) {
        if(handler == null) {
            handler = new Handler(Looper.myLooper());
        }
        handler.post(runnable);
    }

    /**
     * Shows without reward tips; gravity and delay pass as 0.
     */
    private void showAd(String adType, String adPost, String scene) {
        dispatchShow(adType, adPost, scene, null, 0, 0);
    }

    /**
     * Routes a show request by type code to a new helper object. Each helper opens its own
     * MethodChannel, so events for splash, video and interstitial come back on separate channel
     * names. An empty type or id does nothing and sends no event.
     */
    private void dispatchShow(String adType, String adPost, String scene, String tips, int gravity, int delaySecond) {
        if(TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost)) {
            return;
        }
        if("6".equals(adType)) {
            new SplashMethodChannel().showSplash(adPost, scene);
        } else if("4".equals(adType)) {
            new VideoMethodChannel().showVideo(adPost, scene, tips, gravity, delaySecond);
        } else if("2".equals(adType)) {
            new ModelMethodChannel().showModel(adPost, scene);
        }
    }

    /**
     * Reacts to one ad error pattern: platform code "40003" with full info that contains "reason",
     * "228" and "CSJ". It then stores network firm id "15" as the filter, applies it to the video
     * and interstitial placement ids saved by applyAdFilter and tells Dart through "filterCSJ".
     * Any other error is only logged.
     */
    public void handleAdError(AdError error) {
        String videoId = AdStore.getInstance().getString("ad_video");
        String insertId = AdStore.getInstance().getString("ad_insert");
        AdLog.error("GMManager", "checkedError-->code" + error.getCode() + ",platformCode:" + error.getPlatformCode() + ",error:" + error.getDesc() + ",video:" + videoId + ",insert:" + insertId);
        String platformCode = error.getPlatformCode();
        String errorInfo = error.getFullErrorInfo();
        if("40003".equals(platformCode)) {
            AdLog.error("GMManager", "checkedError-->errorInfo:" + errorInfo);
            if(errorInfo.contains("reason") && errorInfo.contains("228") && errorInfo.contains("CSJ")) {
                AdLog.error("GMManager", "checkedError-->close CSJ");
                // 过滤穿山甲广告源
                List<String> filterIds = new ArrayList<>();
                filterIds.add("15");
                // This overwrites, not appends, so any earlier ad_filter value is replaced by the
                // single id "15".
                AdStore.getInstance().putString("ad_filter", "15");
                // Placements that were never saved through applyAdFilter are skipped.
                if(!TextUtils.isEmpty(videoId)) {
                    ATSDK.setFilterNetworkFirmIdList(videoId, filterIds);
                }
                if(!TextUtils.isEmpty(insertId)) {
                    ATSDK.setFilterNetworkFirmIdList(insertId, filterIds);
                }
                try {
                    JSONObject json = new JSONObject();
                    json.put("code", platformCode);
                    json.put("error", errorInfo);
                    sendToFlutter("filterCSJ", json.toString());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves the placement ids first, so a later handleAdError can find them, then applies any
     * stored filter list. The list is comma-separated: "15" gives ["15"], and "15,22" gives ["15",
     * "22"]. With no stored filter, nothing is applied.
     */
    public void applyAdFilter(String videoId, String insertId) {
        AdStore.getInstance().putString("ad_video", videoId);
        AdStore.getInstance().putString("ad_insert", insertId);
        try {
            String filter = AdStore.getInstance().getString("ad_filter");
            AdLog.info("GMManager", "checkedFilter-->video：" + videoId + "，insert：" + insertId + ",filter:" + filter);
            if(!TextUtils.isEmpty(filter)) {
                List<String> filterIds = new ArrayList<>();
                String[] ads = filter.split(",");
                for(String id : ads) {
                    filterIds.add(id);
                }
                if(!TextUtils.isEmpty(videoId)) {
                    ATSDK.setFilterNetworkFirmIdList(videoId, filterIds);
                }
                if(!TextUtils.isEmpty(insertId)) {
                    ATSDK.setFilterNetworkFirmIdList(insertId, filterIds);
                }
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Null until attachEngine has run.
     */
    public Activity getActivity() {
        return activity;
    }

    public Tips getTips() {
        return tips;
    }

    /**
     * Silently drops the message when attachEngine has not created the channel yet.
     */
    public void sendToFlutter(String method, Object arguments) {
        if (channel != null) {
            channel.invokeMethod(method, arguments);
        }
    }

    /**
     * Must be called before any Dart call or outbound event. The static activity field is set
     * through the instance reference, so it is shared by all helpers.
     */
    public void attachEngine(Activity activity, FlutterEngine engine) {
        this.activity = activity;

        // The second argument is the ad position handed to every NativeAdView the factory creates:
        // "1" for native views and "3" for banners.
        new NativeViewFactory().registerView(engine, "1", "topon.native.view");
        new NativeViewFactory().registerView(engine, "3", "topon.banner.view");

        // Setting the handler makes this singleton answer every call on "topon.method" from the
        // engine's messenger.
        channel = new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "topon.method");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        AdLog.info("GMManager", "onMethodCall:call-->method:" + call.method + ",arguments:" + call.arguments);
        if ("initSDK".equals(call.method)) {
            // Without a "key" argument, initSDK does nothing; with one, privacy controllers are
            // set before the SDK starts. "key" maps to appId and "sec" maps to appKey.
            if (call.argument("key") != null) {
                setCustomControllers();
                new InitMethodChannel().initSdk(call.argument("key"),
                        call.argument("sec"),
                        call.argument("appName"),
                        call.argument("appChannel"));
            }
        } else if ("showSplash".equals(call.method)) {
            String adId = call.argument("id");
            String scene = call.argument("scene");
            showAd("6", adId, scene);
        } else if ("showModel".equals(call.method)) {
            String adId = call.argument("id");
            String scene = call.argument("scene");
            showAd("2", adId, scene);
        } else if ("showVideo".equals(call.method)) {
            String adId = call.argument("id");
            // Video uses the safe getters, so a missing or wrongly typed tips argument falls back
            // to null or 0 instead of throwing before the reply.
            String scene = getStringArg(call, "scene");
            String tips = getStringArg(call, "tips");
            int tipsGravity = getIntArg(call, "gravity");
            int tipsDelaySecond = getIntArg(call, "delaySecond");
            dispatchShow("4", adId, scene, tips, tipsGravity, tipsDelaySecond);
        } else if ("cache".equals(call.method)) {
            String adType = call.argument("type");
            String adPost = call.argument("id");
            cacheAd(adType, adPost);
        } else if ("initAdpop".equals(call.method)) {
            // The arguments must be a JSON string matching Tips; if parsing fails, the earlier
            // tips value is kept.
            if (null != call.arguments) {
                try {
                    String data = (String) call.arguments;
                    tips = new Gson().fromJson(data, new TypeToken<Tips>() {
                    }.getType());
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        } else if("filter".equals(call.method)) {
            String insertId = call.argument("insert");
            String videoId = call.argument("video");
            applyAdFilter(videoId, insertId);
        }

        if (result != null) {
            result.success(true);
        }
    }

    /**
     * Platform view factory shared by native and banner ads; each registration fixes the ad
     * position for every view it later creates.
     */
    private class NativeViewFactory extends PlatformViewFactory {

        private BinaryMessenger messenger;
        private String adPosition;

        public NativeViewFactory() {
            super(new StandardMessageCodec());
        }

        /**
         * Does nothing with no engine. It also skips registration when the shim registry already
         * reports a plugin under this view id, which leaves messenger null in that case.
         */
        public void registerView(FlutterEngine flutterEngine, String adPosition, String viewId) {
            if (flutterEngine == null) {
                return;
            }
            this.adPosition = adPosition;

            ShimPluginRegistry shimPluginRegistry = new ShimPluginRegistry(flutterEngine);
            if (shimPluginRegistry.hasPlugin(viewId)) {
                return;
            }
            messenger = flutterEngine.getDartExecutor().getBinaryMessenger();
            flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory(viewId, this);
        }

        @Override
        public PlatformView create(Context context, int viewId, Object args) {
            Map<String, Object> params = null;
            if (args instanceof Map) {
                params = (Map<String, Object>) args;
            }
            return new NativeAdView(new AdContainerView(context), messenger, viewId, params, adPosition);
        }
    }

    /**
     * Stops the KSATInitManager network from reading the installed-package list.
     */
    private class KsCustomControllerImpl extends KsCustomController {
        @Override
        public boolean canReadInstalledPackages() {
            return false;
        }
    }

    /**
     * Reports a shown ad with fixed status "3", error code "0" and an empty event; it is called
     * from the reward video onShow with source "8" and type "4".
     */
    public void logAdStatus(String manufacturer, String adPos, String adtype, String adpost) {
        sendAdLog(manufacturer, adPos, adtype, adpost, "3", "0", "");
    }

    /**
     * Common base for per-show helpers. The named constructor binds a channel on the app-wide
     * Flutter engine and makes this helper its handler, but incoming calls are ignored. The
     * no-argument constructor leaves channel null, so sendEvent then does nothing.
     */
    private class BaseMethodChannel implements MethodChannel.MethodCallHandler {

        protected String channelName;
        protected MethodChannel channel;
        protected String adId;

        public BaseMethodChannel() {
        }

        public BaseMethodChannel(String channelName) {
            this.channelName = channelName;
            channel = new MethodChannel(App.getInstance().getFlutterEngine().getDartExecutor().getBinaryMessenger(), channelName);
            channel.setMethodCallHandler(this);
        }

        @Override
        public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        }

        /**
         * Posts the invocation through the outer handler and reads channel again when it runs.
         * Exceptions thrown while scheduling are printed, not rethrown.
         */
        protected void sendEvent(String method, Object params) {
            AdLog.info("GMManager", "BaseMethodChannel--invokeMethod-->method:" + method + ",params:" + params);
            try {
                if (channel != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            MethodChannel ch = channel;
                            if(ch != null) {
                                ch.invokeMethod(method, params);
                            }
                        }
                    });
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    private class InitMethodChannel extends BaseMethodChannel {

        /**
         * An empty channel falls back to the site id from ChannelHolder; appName is not passed on
         * to initSdkSimple.
         */
        public void initSdk(String appId, String appKey, String appName, String appChannel) {
            if (TextUtils.isEmpty(appChannel)) {
                appChannel = ChannelHolder.getInstance().getChannel().getSite_id();
            }
            AdManager.getInstance().initSdkSimple(appId, appKey, appChannel, null);
        }
    }

    private class SplashMethodChannel extends BaseMethodChannel {

        public SplashMethodChannel() {
            super("topon.splash.view");
        }

        /**
         * Event payloads are built by string concatenation: only the error message goes through
         * Gson, so quotes in it are escaped, while adId and scene are inserted as-is.
         */
        public void showSplash(String adId, String scene) {
            this.adId = adId;
            AdDisplayController.getInstance().showSplashAd(adId, scene, new RewardListener() {
                @Override
                public void onSuccess() {
                    sendEvent("didSuccess", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onError(int code, String message, String detail) {
                    sendEvent("didError", "{\"id\":\"" + adId + "\",\"message\":" + new Gson().toJson(message) + "}");
                }

                @Override
                public void onShow(ATAdInfo info, String showScene, String extra) {
                    sendEvent("didShow", "{\"id\":\"" + adId + "\",\"scene\":\"" + showScene + "\"}");
                }

                @Override
                public void onVideoProgress(int progress) {

                }

                @Override
                public void onClick(ATAdInfo info) {
                    sendEvent("didClick", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onRewardVerify(ATAdInfo info) {
                    sendEvent("didRewardVerify", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onClose(ATAdInfo info) {
                    sendEvent("didClose", "{\"id\":\"" + adId + "\"}");
                }
            }).subscribe(new ResultCallback<Status>() {
                @Override
                public void call(Status status) {
                    AdDisplayController.getInstance().setListener(null);
                    sendEvent("didClose", "{\"id\":\"" + adId + "\"}");
                }
            });
        }
    }

    private class VideoMethodChannel extends BaseMethodChannel {

        public VideoMethodChannel() {
            super("topon.method.video");
        }

        /**
         * Shows a reward video with optional tips text, gravity and delay, then relays each
         * callback to Dart on "topon.method.video".
         */
        public void showVideo(String adId, String scene, String tips, int gravity, int delaySecond) {
            AdLog.info("GMManager", "show-->id:" + adId + ",scene:" + scene + ",tips:" + tips + ",gravity:" + gravity + ",delaySecond:" + delaySecond);
            this.adId = adId;
            AdDisplayController.getInstance().showRewardAd(adId, scene, tips, gravity, delaySecond, new RewardListener() {
                @Override
                public void onSuccess() {
                    sendEvent("didSuccess", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onError(int code, String message, String detail) {
                    sendEvent("didError", "{\"id\":\"" + adId + "\",\"message\":" + new Gson().toJson(message) + "}");
                }

                @Override
                public void onShow(ATAdInfo info, String showScene, String extraInfo) {
                    // The didShow payload is the serialized AdExtra with the show scene filled in,
                    // and the same show is also reported as an ad log record.
                    AdExtra extra = AdManager.getInstance().buildNativeExtra(info, extraInfo);
                    extra.setScene(showScene);
                    sendEvent("didShow", new Gson().toJson(extra));
                    getInstance().logAdStatus("8", showScene, "4", adId);
                }

                @Override
                public void onVideoProgress(int progress) {

                }

                @Override
                public void onClick(ATAdInfo info) {
                    AdExtra extra = AdManager.getInstance().buildExtra(info);
                    sendEvent("didClick", new Gson().toJson(extra));
                }

                @Override
                public void onRewardVerify(ATAdInfo info) {
                    sendEvent("didRewardVerify", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onClose(ATAdInfo info) {
                    // Close carries eCPM and ad source type read from the ad info.
                    sendEvent("didClose", "{\"id\":\"" + adId + "\",\"ecpm\":\"" + info.getEcpm() + "\",\"adSourceType\":\"" + info.getAdSourceAdType() + "\"}");
                }
            }).subscribe(new ResultCallback<Status>() {
                @Override
                public void call(Status status) {
                    AdDisplayController.getInstance().setListener(null);
                    // When no Status arrives, eCPM defaults to "0" and source type to "1".
                    sendEvent("didClose", "{\"id\":\"" + adId + "\",\"ecpm\":\"" + (status != null ? status.getEcpm() : "0")
                            + "\",\"adSourceType\":\"" + (status != null ? status.getAd_source_type() : "1") + "\"}");
                }
            });
        }
    }

    private class ModelMethodChannel extends BaseMethodChannel {

        public ModelMethodChannel() {
            super("topon.method.model");
        }

        /**
         * Interstitials are loaded and shown in one step: the listener shows the ad as soon as it
         * loads, and events return on "topon.method.model".
         */
        public void showModel(String adId, String scene) {
            this.adId = adId;
            AdManager.getInstance().loadInterstitialAd(getActivity(), adId, scene, new InterstitialListener() {
                @Override
                public void onLoaded(ATInterstitial interstitial) {
                    String desc;
                    String method;
                    // Shows only when the Activity is still usable and an ad object arrived;
                    // otherwise it reports didError with a fixed message rather than showing.
                    if (isActivityAlive() && interstitial != null) {
                        interstitial.show(getActivity());
                        desc = "{\"id\":\"" + adId + "\"}";
                        method = "didSuccess";
                    } else {
                        desc = "{\"id\":\"" + adId + "\",\"message\":\"" + "activity is finish or ad not exist!" + "\"}";
                        method = "didError";
                    }
                    sendEvent(method, desc);
                }

                @Override
                public void onFail(int code, String message, String detail) {
                    sendEvent("didError", "{\"id\":\"" + adId + "\",\"message\":" + new Gson().toJson(message) + "}");
                }

                @Override
                public void onShow() {
                    sendEvent("didShow", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onClick() {
                    sendEvent("didClick", "{\"id\":\"" + adId + "\"}");
                }

                @Override
                public void onClose() {
                    sendEvent("didClose", "{\"id\":\"" + adId + "\"}");
                }
            });
        }
    }
}
