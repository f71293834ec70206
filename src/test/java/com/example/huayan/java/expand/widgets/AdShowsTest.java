/*
 * Drives the reward video, interstitial ("showModel"), splash, native and banner ads through
 * console-host commands and checks the "dart" lines the app sends back, plus the views and toasts
 * it shows. Before each test, the ad state is reset to that of a new process and a fresh host is
 * started, so whether initSDK has run is decided inside each test. Each "wait n" line lets n
 * seconds pass, which drives the timed tip, the ad's end and the closing of its activity. The
 * messages are read back with AdTesting.methods and AdTesting.json.
 */
package com.example.huayan.java.expand.widgets;

import static com.example.huayan.java.expand.widgets.AdTesting.json;
import static com.example.huayan.java.expand.widgets.AdTesting.methods;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.example.huayan.App;
import com.torch.detain.atom.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ad.topon.AdPlugin;
import ads.AdManager;
import host.ConsoleHost;
import util.ChannelHolder;

/**
 * The ad shows as Dart starts them through the console host, after initSDK unless said otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class AdShowsTest {
    /**
     * Channel on which the reward video messages reach Dart.
     */
    private static final String VIDEO = "topon.method.video";
    private ConsoleHost host;

    @Before
    public void setUp() {
        AdTesting.newProcess();
        host = ConsoleHost.start();
    }

    /**
     * Collects the printed lines of all commands in the order they ran.
     */
    private List<String> run(String... lines) {
        List<String> printed = new ArrayList<>();
        for (String line : lines) {
            printed.addAll(host.exec(line));
        }
        return printed;
    }

    /**
     * Placement "p1" with scene "home" and a 5 second delay; gravity 1 puts the tip inside the
     * reward activity's window, while gravity 0 shows it as a toast.
     */
    private static String showVideo(int gravity) {
        return "topon.method showVideo {\"id\":\"p1\",\"scene\":\"home\",\"tips\":\"Watch to the end\",\"gravity\":"
                + gravity + ",\"delaySecond\":5}";
    }

    /**
     * Reads the text of the reward_tips view's first child, or null once that view is gone.
     */
    private static String tipText(AdTesting.LastActivity last) {
        View tip = last.activity.getWindow().getDecorView().findViewById(R.id.reward_tips);
        return tip == null ? null : ((TextView) ((ViewGroup) tip).getChildAt(0)).getText().toString();
    }

    @Test
    public void showVideoPlaysRewardsClosesOnceAndCountsTheTipDown() throws Exception {
        AdTesting.LastActivity last = new AdTesting.LastActivity();
        // The callback catches the RewardActivity as it is created, so its window can be searched
        // for the tip.
        App.getInstance().registerActivityLifecycleCallbacks(last);
        List<String> out = run("topon.method initSDK {\"key\":\"a1\",\"sec\":\"s1\"}", showVideo(1), "wait 1");
        assertTrue(out.contains("activity RewardActivity started"));
        // One second after the show, the tip counts "5s"; one second later it counts "4s", and by
        // 6 seconds in it is gone.
        assertEquals("Watch to the end 5s", tipText(last));
        run("wait 1");
        assertEquals("Watch to the end 4s", tipText(last));
        out.addAll(run("wait 4"));
        assertNull(tipText(last));
        // The extra 10 seconds let the ad end and its activity finish.
        out.addAll(run("wait 10"));

        assertEquals(Arrays.asList("didSuccess", "didShow", "didRewardVerify", "didClose"), methods(out, VIDEO));
        JSONObject shown = json(out, VIDEO, "didShow");
        assertEquals("home", shown.getString("scene"));
        assertEquals("35.0", shown.getString("ecpm"));
        assertEquals("15", shown.getString("network_firm_id"));
        // The value has the "1_" plus 32 hex digits form that cacheAdStatus returns in CoreTest.
        assertTrue(shown.getString("cache_md5").matches("1_[0-9a-f]{32}"));
        JSONObject closed = json(out, VIDEO, "didClose");
        assertEquals("35.0", closed.getString("ecpm"));
        assertEquals("1", closed.getString("adSourceType"));
        // adLog goes out on the plain "topon.method" channel, not the video channel.
        assertEquals("3", json(out, "topon.method", "adLog").getString("ad_status"));
        assertTrue(out.contains("activity RewardActivity finished"));
    }

    @Test
    public void gravityZeroTipIsABottomToastRepeatedEveryFiveSecondsUntilTheAdEnds() {
        run("topon.method initSDK {\"key\":\"a1\",\"sec\":\"s1\"}", showVideo(0));
        List<String> toast = Collections.singletonList("toast Watch to the end");
        // With gravity 0 the tip is a toast, shown at 1, 6 and 11 seconds into the ad.
        assertEquals(toast, filter(run("wait 1"), "toast"));
        assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
        assertEquals(toast, filter(run("wait 5"), "toast"));
        assertEquals(toast, filter(run("wait 5"), "toast"));
        List<String> end = run("wait 10");
        // Once the ad ends, no more toasts appear.
        assertEquals(Collections.emptyList(), filter(end, "toast"));
        assertTrue(end.contains("activity RewardActivity finished"));
    }

    /**
     * Keeps the lines that begin with start, in their order.
     */
    private static List<String> filter(List<String> lines, String start) {
        List<String> kept = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith(start)) {
                kept.add(line);
            }
        }
        return kept;
    }

    @Test
    public void showVideoBeforeInitSdkReportsTheSdkErrorThenClosesWithEcpmZero() throws Exception {
        List<String> out = run(showVideo(1));
        // Before initSDK the video fails, yet it still sends didClose with ecpm "0", and the
        // reward activity still finishes.
        assertEquals(Arrays.asList("didError", "didClose"), methods(out, VIDEO));
        assertTrue(json(out, VIDEO, "didError").getString("message").contains("SDK not started"));
        assertEquals("0", json(out, VIDEO, "didClose").getString("ecpm"));
        assertTrue(out.contains("activity RewardActivity finished"));
    }

    @Test
    public void showModelBeforeInitSdkReportsTheSdkErrorAndAfterItLoadsShowsAndCloses() throws Exception {
        String showModel = "topon.method showModel {\"id\":\"i1\",\"scene\":\"s\"}";
        List<String> out = run(showModel, "wait 1");
        // Unlike the video and the splash, the failed interstitial sends only didError, with no
        // didClose.
        assertEquals(Collections.singletonList("didError"), methods(out, "topon.method.model"));
        assertTrue(json(out, "topon.method.model", "didError").getString("message").contains("SDK not started"));

        out = run("topon.method initSDK {\"key\":\"a1\",\"sec\":\"s1\"}", showModel, "wait 6");
        assertEquals(Arrays.asList("didSuccess", "didShow", "didClose"), methods(out, "topon.method.model"));
    }

    @Test
    public void showSplashBeforeInitSdkReportsTheSdkErrorAndAfterItShowsWithTheSceneThenCloses() throws Exception {
        String showSplash = "topon.method showSplash {\"id\":\"sp1\",\"scene\":\"open\"}";
        List<String> out = run(showSplash, "wait 1");
        // The failed splash also closes, and its SplashActivity finishes.
        assertEquals(Arrays.asList("didError", "didClose"), methods(out, "topon.splash.view"));
        assertTrue(json(out, "topon.splash.view", "didError").getString("message").contains("SDK not started"));
        assertTrue(out.contains("activity SplashActivity finished"));

        out = run("topon.method initSDK {\"key\":\"a1\",\"sec\":\"s1\"}", showSplash, "wait 4");
        assertTrue(out.contains("activity SplashActivity started"));
        assertEquals(Arrays.asList("didSuccess", "didShow", "didClose"), methods(out, "topon.splash.view"));
        assertEquals("open", json(out, "topon.splash.view", "didShow").getString("scene"));
        assertTrue(out.contains("activity SplashActivity finished"));
    }

    @Test
    public void cacheTypesSixTwoAndFourPreloadAndTypeNineDoesNothing() throws Exception {
        run("topon.method initSDK {\"key\":\"a1\",\"sec\":\"s1\"}");
        // Type 9 still answers true but preloads neither a reward video nor a splash ad.
        assertEquals(Collections.singletonList("result topon.method cache true"),
                run("topon.method cache {\"type\":\"9\",\"id\":\"p1\"}"));
        assertTrue(!ATRewardVideoAutoAd.checkAdStatus("p1").isReady());
        assertNull(AdManager.getInstance().getSplashAd());
        run("topon.method cache {\"type\":\"6\",\"id\":\"sp1\"}", "topon.method cache {\"type\":\"2\",\"id\":\"i1\"}");
        assertNotNull(AdManager.getInstance().getSplashAd());
        // The interstitial ad has to be read from the manager's interstitialAd field through
        // reflection.
        assertNotNull(ReflectionHelpers.getField(AdManager.getInstance(), "interstitialAd"));
        run("topon.method cache {\"type\":\"4\",\"id\":\"p1\"}");
        String cached = ATRewardVideoAutoAd.checkAdStatus("p1").getATTopAdInfo().getShowId();
        List<String> out = run(showVideo(1), "wait 1");
        // The show must use the ad that type 4 preloaded, so its trans_id equals the show id of
        // that cached ad.
        assertEquals(cached, json(out, VIDEO, "didShow").getString("trans_id"));
    }

    @Test
    public void nativeAndBannerViewsShowTheirAdAndReportOnTheirOwnChannel() throws Exception {
        run("topon.method initSDK {\"key\":\"a1\",\"sec\":\"s1\"}");
        List<String> out = run("view topon.native.view {\"id\":\"n1\",\"width\":320}",
                "view topon.banner.view {\"id\":\"b1\",\"width\":320,\"height\":50}",
                "view topon.banner.view {\"id\":\"\",\"width\":320,\"height\":50}");
        // Native and banner views both report on "topon.native.view_" plus the view's index in the
        // session, here 0, 1 and 2.
        assertEquals("n1", json(out, "topon.native.view_0", "didSuccess").getString("id"));
        assertEquals("b1", json(out, "topon.native.view_1", "didSuccess").getString("id"));
        // A banner with an empty id reports an error and leaves its container empty.
        assertEquals("postid is empty", json(out, "topon.native.view_2", "didError").getString("message"));

        ViewGroup content = AdPlugin.getInstance().getActivity().findViewById(android.R.id.content);
        int views = content.getChildCount();
        // The three containers are the last three children of the content view, in creation order.
        assertTrue(((ViewGroup) content.getChildAt(views - 3)).getChildAt(0) instanceof ATNativeAdView);
        View banner = ((ViewGroup) content.getChildAt(views - 2)).getChildAt(0);
        assertTrue(banner instanceof ATBannerView);
        // The banner's height is the requested 50 dp converted to pixels.
        assertEquals(ChannelHolder.getInstance().dpToPx(50), banner.getLayoutParams().height);
        assertEquals(0, ((ViewGroup) content.getChildAt(views - 1)).getChildCount());
    }
}
