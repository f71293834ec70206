/*
 * Application subclass that keeps a process-wide instance, counts launches, pre-initialises Umeng
 * analytics and measures time spent in the background. onCreate sets the static instance, prepares
 * AdStore, registers itself for activity callbacks, bumps the stored launch count and calls
 * preInitUm. The started and stopped callbacks share activityCount and the two timing fields. The
 * last stop stamps backgroundStartTime, and the next first start turns it into backgroundDuration,
 * which getBackgroundSeconds reports.
 */
package com.example.huayan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.example.huayan.java.expand.bean.Channel;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.embedding.engine.FlutterEngine;

import util.AdLog;
import util.AdStore;
import util.ChannelHolder;

import bridge.ChannelBridge;

public class App extends Application implements Application.ActivityLifecycleCallbacks {

    private static volatile App instance;

    private final String appId = "YOUR_UMENG_APP_KEY";

    /**
     * Number of activities currently between onStart and onStop; 0 means none is visible.
     */
    private int activityCount = 0;

    private long backgroundStartTime;
    private long backgroundDuration;

    private FlutterEngine flutterEngine;

    public static App getInstance() {
        return instance;
    }

    public boolean isDebugEnabled() {
        return false;
    }

    public boolean isTestMode() {
        return false;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns whole seconds, truncated, of the last measured background stretch, so 3500 ms gives
     * 3, and it returns 0 when nothing was measured.
     */
    public int getBackgroundSeconds() {
        if (backgroundDuration > 0) {
            try {
                return (int) (backgroundDuration / 1000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public void markBackgroundStart() {
        this.backgroundStartTime = System.currentTimeMillis();
    }

    public Context getContext() {
        return getApplicationContext();
    }

    public void setFlutterEngine(FlutterEngine engine) {
        this.flutterEngine = engine;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creating any activity clears the last stretch, so getBackgroundSeconds returns 0 until
        // the app leaves and returns again.
        backgroundDuration = 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
        // The backgroundStartTime check skips the very first start, when no stop has stamped a
        // time; a stop at 10000 and a restart at 13500 give 3500.
        if (activityCount == 1 && backgroundStartTime > 0) {
            backgroundDuration = System.currentTimeMillis() - backgroundStartTime;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        if (activityCount == 0) {
            backgroundStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // AdStore must be initialised before AdStore.getInstance() is used two lines below.
        AdStore.init(getApplicationContext());
        this.registerActivityLifecycleCallbacks(this);
        int start = AdStore.getInstance().getInt("started", 0)+1;

        AdLog.log("App","启动次数："+start);

        AdStore.getInstance().putInt("started", start);

        preInitUm();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        this.unregisterActivityLifecycleCallbacks(this);
        backgroundStartTime = 0;
        backgroundDuration = 0;
    }

    private void preInitUm() {
        // 友盟预初始化
        Channel config = ChannelHolder.getInstance().getChannel();
        UMConfigure.preInit(getApplicationContext(), appId, config.getSite_id());
    }

}
