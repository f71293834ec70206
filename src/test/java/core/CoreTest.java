/*
 * Checks app start-up bookkeeping, the caching of a loaded reward video's status into the extras
 * sent with ads, and that bad initAdpop input keeps the earlier tips. Robolectric creates the App
 * before each test, so its start-up effects can already be seen when a test begins. The ad test
 * reloads a placement from a fresh AdManager state and runs the main looper so the load callback
 * fires.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.example.huayan.App;
import com.example.huayan.java.expand.bean.Tips;
import com.example.huayan.java.expand.widgets.AdTesting;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import ad.topon.AdPlugin;
import ads.AdManager;
import crypto.Md5Helper;
import io.flutter.plugin.common.MethodCall;
import listener.RewardLoadListener;
import util.AdStore;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void appStartCountsLaunchesAndPreInitsWithManifestSiteId() {
        // The App created by Robolectric counts as the first start, so a second onCreate makes the
        // count 2.
        assertEquals(1, AdStore.getInstance().getInt("started", 0));
        // The first log entry under this tag shows the channel taken from the manifest's site id.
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
        manager.loadRewardVideo("p1", new RewardLoadListener() {
            @Override
            public void onReady(ATRewardVideoAd ad) {
                ready.add(ad);
            }

            @Override
            public void onError(String message) {
            }
        });
        // Running the main looper delivers the load callback, which must fire exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ready.size());
        ATAdInfo info = ATRewardVideoAutoAd.checkAdStatus("p1").getATTopAdInfo();
        // Nothing cached yet: the extra carries an empty cache_md5.
        assertEquals("", extraJson(manager, info, false).get("cache_md5").getAsString());

        String cached = manager.cacheAdStatus("p1");
        // The cached value is "1_" plus the MD5 of the ad info's string form, and it is also
        // stored under "video_cache".
        assertEquals("1_" + Md5Helper.md5(info.toString()), cached);
        assertEquals(cached, AdStore.getInstance().getString("video_cache"));
        assertEquals(cached, extraJson(manager, info, false).get("cache_md5").getAsString());
        // Once cached, both the normal and the native extra carry the same cache_md5.
        assertEquals(cached, extraJson(manager, info, true).get("cache_md5").getAsString());

        // An empty placement caches nothing and returns an empty string.
        assertEquals("", manager.cacheAdStatus(""));
    }

    private static JsonObject extraJson(AdManager manager, ATAdInfo info, boolean isNative) {
        // Gson turns either extra object into JSON, so both can be read by field name without
        // naming their types.
        Object extra = isNative ? manager.buildNativeExtra(info, null) : manager.buildExtra(info);
        return new Gson().toJsonTree(extra).getAsJsonObject();
    }

    @Test
    public void initAdpopWithTextThatIsNoJsonKeepsTheEarlierTips() {
        AdPlugin plugin = AdPlugin.getInstance();
        plugin.onMethodCall(new MethodCall("initAdpop", "{\"offon\":\"1\"}"), null);
        Tips tips = plugin.getTips();
        plugin.onMethodCall(new MethodCall("initAdpop", "not json"), null);
        // Text that is not JSON leaves the very same Tips object in place.
        assertSame(tips, plugin.getTips());
    }
}
