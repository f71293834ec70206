package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.example.huayan.App;
import com.example.huayan.java.expand.bean.Status;
import com.example.huayan.java.expand.bean.Tips;
import com.example.huayan.java.expand.widgets.AdTesting;
import com.example.huayan.java.expand.widgets.RewardActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ad.topon.AdPlugin;
import ads.AdDisplayController;
import ads.AdManager;
import crypto.Md5Helper;
import f4.d;
import io.flutter.plugin.common.MethodCall;
import listener.RewardListener;
import listener.RewardListener2;
import util.AdStore;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void appStartCountsLaunchesAndPreInitsWithManifestSiteId() {
        assertEquals(1, AdStore.getInstance().getInt("started", 0));
        assertEquals("preInit appkey=YOUR_UMENG_APP_KEY channel=site_1001",
                ShadowLog.getLogsForTag("UMConfigure").get(0).msg);

        App.getInstance().onCreate();
        assertEquals(2, AdStore.getInstance().getInt("started", 0));
    }

    @Test
    public void cacheAdStatusOfLoadedRewardAdGoesIntoExtras() throws Exception {
        // AdManager is a process-wide singleton that keeps the first placement it loaded.
        AdTesting.newProcess();
        AdManager manager = AdManager.getInstance();
        manager.initSdkSimple("a1", "s1", "site_1001", null);
        List<ATRewardVideoAd> ready = new ArrayList<>();
        manager.loadRewardVideo("p1", new RewardListener2() {
            @Override
            public void onReady(ATRewardVideoAd ad) {
                ready.add(ad);
            }

            @Override
            public void onError(String message) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ready.size());
        ATAdInfo info = ATRewardVideoAutoAd.checkAdStatus("p1").getATTopAdInfo();
        // Nothing cached yet: the extra carries an empty cache_md5.
        assertEquals("", extraJson(manager, info, false).get("cache_md5").getAsString());

        String cached = manager.cacheAdStatus("p1");
        assertEquals("1_" + Md5Helper.md5(info.toString()), cached);
        assertEquals(cached, AdStore.getInstance().getString("video_cache"));
        assertEquals(cached, extraJson(manager, info, false).get("cache_md5").getAsString());
        assertEquals(cached, extraJson(manager, info, true).get("cache_md5").getAsString());

        assertEquals("", manager.cacheAdStatus(""));
    }

    private static JsonObject extraJson(AdManager manager, ATAdInfo info, boolean isNative) {
        Object extra = isNative ? manager.buildNativeExtra(info, null) : manager.buildExtra(info);
        return new Gson().toJsonTree(extra).getAsJsonObject();
    }

    @Test
    public void initAdpopReplacesTipsOnlyWithJson() {
        AdPlugin plugin = AdPlugin.getInstance();
        plugin.onMethodCall(new MethodCall("initAdpop",
                "{\"offon\":\"1\",\"vip_txt\":\"vip\",\"show_second\":\"5\"}"), null);
        Tips tips = plugin.getTips();
        assertEquals("1", tips.getOffon());
        assertEquals("vip", tips.getVip_txt());
        assertEquals("5", tips.getShow_second());

        plugin.onMethodCall(new MethodCall("initAdpop", "not json"), null);
        assertSame(tips, plugin.getTips());
    }

    @Test
    public void rewardShowStartsWhenListenedAndDeliversStatusOfItsLaunch() {
        AdDisplayController controller = AdDisplayController.getInstance();
        d<Status> result = controller.showRewardAd("p1", "home", "tip", 1, 5, new NoRewardListener());
        // The activity starts only once a listener is set.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());

        List<Status> got = new ArrayList<>();
        result.setListener(got::add);
        Intent intent = shadowOf(App.getInstance()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(RewardActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("home", intent.getStringExtra("scene"));
        assertEquals(5, intent.getIntExtra("delaySecond", 0));
        assertTrue(got.isEmpty());

        Status status = new Status();
        controller.getStatusResult().call(status);
        assertEquals(1, got.size());
        assertSame(status, got.get(0));

        // A later launch has a holder of its own: its status (none here) reaches only its listener.
        List<Status> next = new ArrayList<>();
        controller.showRewardAd("p2", "home", "", 0, 0, new NoRewardListener()).setListener(next::add);
        controller.getStatusResult().call(null);
        assertEquals(1, got.size());
        assertEquals(1, next.size());
        assertNull(next.get(0));
    }

    private static class NoRewardListener implements RewardListener {
        public void onSuccess() {
        }

        public void onError(int code, String message, String detail) {
        }

        public void onShow(ATAdInfo info, String scene, String extra) {
        }

        public void onVideoProgress(int progress) {
        }

        public void onClick(ATAdInfo info) {
        }

        public void onRewardVerify(ATAdInfo info) {
        }

        public void onClose(ATAdInfo info) {
        }
    }
}
