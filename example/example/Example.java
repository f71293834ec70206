/*
 * Runs a scripted session under Robolectric that feeds hand-built inputs to ad adapters, the
 * conversion tracker, the callback registry, the timing tracker, the tip manager and the ad error
 * handler, and prints what comes back. Session.run calls the steps in a fixed order on one thread.
 * Conversion and timing wait with SystemClock.sleep, which moves Robolectric's clock instead of
 * real time. Only the last two steps go through the started ConsoleHost.
 */
package example;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.belrenor.config.ConfigManager;
import com.belrenor.event.LaunchEvent;
import com.belrenor.event.ReportEvent;
import com.belrenor.report.CallbackRegistry;
import com.belrenor.report.TimingTracker;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.IMediationDrawAdTokenCallback;
import com.bytedance.sdk.openadsdk.mediation.IMediationInterstitialFullAdListener;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.z.t.z.b_2;
import com.bytedance.sdk.openadsdk.mediation.z.t.z.t_2;
import com.bytedance.sdk.openadsdk.mediation.z.t.z.z_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import ad.topon.AdPlugin;
import ads.ConversionTracker;
import ads.RewardTipsManager;
import host.ConsoleHost;
import report.ReportServer;

/**
 * The README's example: drives, on input it makes, the parts that the start does not reach, and
 * prints what comes back. App and the report module run on Robolectric's clock.
 */
public class Example {

    public static void main(String[] args) {
        ConsoleHost.runAndExit(Session.class);
    }

    /**
     * The two listed packages are loaded through Robolectric's instrumenting class loader, so
     * their calls to framework classes reach Robolectric's shadows.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(instrumentedPackages = {"com.example.huayan", "com.belrenor"})
    public static class Session {

        @Test
        public void run() throws Exception {
            adapters();
            // Before the app's UI starts: no activity is in the front while the app is "away".
            conversion();
            callbacks();
            timing();
            ConsoleHost host = ConsoleHost.start();
            tips(host);
            csjError(host);
        }

        // Packs an adapter event with the id under key -99999987 and each value under its
        // position, so event(131106, 3, "no fill") gives {-99999987: 131106, 0: 3, 1: "no fill"}.
        private static SparseArray<Object> event(int id, Object... values) {
            SparseArray<Object> array = new SparseArray<>();
            array.put(-99999987, id);
            for (int i = 0; i < values.length; i++) array.put(i, values[i]);
            return array;
        }

        /** A listener that prints each call it gets. */
        @SuppressWarnings("unchecked")
        private static <T> T printer(Class<T> type) {
            // Every call returns null, so the proxy suits interfaces whose methods return void or
            // an object; a method returning a primitive would fail unboxing null.
            return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                System.out.println("  " + type.getSimpleName() + "." + method.getName() + (args == null ? "" : " " + Arrays.asList(args)));
                return null;
            });
        }

        private void adapters() {
            System.out.println("== adapters");
            // The same adapter gets three events in turn: a bare id, then a code and message, then
            // a Bundle naming the reward.
            z_2 interstitial = new z_2(printer(IMediationInterstitialFullAdListener.class));
            interstitial.apply(event(131101));
            interstitial.apply(event(131106, 3, "no fill"));
            Bundle reward = new Bundle();
            reward.putString("reward_name", "coins");
            interstitial.apply(event(131110, reward));
            SparseArray<Object> extra = new SparseArray<>();
            extra.put(0, "extra");
            // Each t_2 gets its own printing callback: one event carries a token and a nested
            // SparseArray, the other a numeric code and a message.
            new t_2(printer(IMediationDrawAdTokenCallback.class)).apply(event(270029, "tk", extra));
            new t_2(printer(IMediationDrawAdTokenCallback.class)).apply(event(270030, 40001, "no token"));
            // The request info answers with fixed values, so every apply below sees the same
            // request.
            b_2 preload = new b_2(new IMediationPreloadRequestInfo() {
                public int getAdType() {
                    return 5;
                }

                public AdSlot getAdSlot() {
                    return new AdSlot("rit-1");
                }

                public List<String> getPrimeRitList() {
                    return Arrays.asList("rit-1", "rit-2");
                }
            });
            System.out.println("  b_2 271044 -> " + preload.apply(event(271044)));
            System.out.println("  b_2 271045 -> " + preload.apply(event(271045)));
            System.out.println("  b_2 271046 -> " + preload.apply(event(271046)));
            System.out.println("  b_2 271099 -> " + preload.apply(event(271099)));
        }

        private void conversion() throws Exception {
            System.out.println("== conversion (the report server prints each batch it gets)");
            Context app = RuntimeEnvironment.getApplication();
            ReportServer server = new ReportServer(0);
            // report_url is the key ReportConfig.getReportUrl reads, so BatchSender posts here;
            // commit writes before the tracker runs, where apply could still be pending.
            app.getSharedPreferences(ConfigManager.PREFS, Context.MODE_PRIVATE).edit()
                    .putString("report_url", server.url("/report")).commit();
            ConversionTracker tracker = ConversionTracker.getInstance();
            // The tracker is a singleton, so it is reset before this step sets the video flag and
            // the click.
            tracker.reset();
            tracker.setPlayerVideo(true);
            tracker.onAdClicked(new ATAdInfo("p1", "p1_show_1", 15, 35.0, 1, "Network"));
            PackageInfo installed = new PackageInfo();
            installed.packageName = "com.example.game";
            Shadows.shadowOf(app.getPackageManager()).installPackage(installed);
            // The app goes to the background for 16 s, then comes back.
            SystemClock.sleep(16000);
            // setup creates, starts and resumes the activity, bringing the app back after the
            // sleep.
            Robolectric.buildActivity(Activity.class).setup();
            System.out.println("  package " + tracker.getLastPackage() + ", state " + tracker.getConversionState());
            // Reports "4" and "6" reach the server, in one batch or two.
            for (String batch = ""; batch != null && !batch.contains("\"label\":\"6\""); batch = server.next(5000)) {
            }
            server.stop();
        }

        private void callbacks() {
            System.out.println("== callback registry");
            CallbackRegistry registry = CallbackRegistry.getInstance();
            // The callback prints the id it is fired with; order-1 is fired twice to show what a
            // repeat does.
            registry.register("order-1", id -> System.out.println("  fired " + id));
            registry.fire("order-1");
            registry.fire("order-1");
            System.out.println("  (a second fire of order-1 finds nothing)");
        }

        private void timing() {
            System.out.println("== timing");
            TimingTracker tracker = TimingTracker.getInstance();
            // The launch and the tracked event are separate objects with equal fields; only the
            // launch is paired with a LaunchEvent.
            ReportEvent launch = new ReportEvent(66, "home", "open", "1", null, null);
            tracker.recordLaunch(new LaunchEvent("1004634"), launch);
            // With these sleeps the start (type 4) lands 700 ms after the launch and the end (type
            // 6) 1500 ms after the start.
            SystemClock.sleep(700);
            ReportEvent event = new ReportEvent(66, "home", "open", "1", null, null);
            tracker.recordEvent(4, event);
            SystemClock.sleep(1500);
            tracker.recordEvent(6, event);
            System.out.println("  duration " + tracker.getDuration(event) + " ms, since last launch " + tracker.getLastTime(event) + " ms");
        }

        private void tips(ConsoleHost host) {
            System.out.println("== typed tips");
            // The Java escapes leave the host one quoted JSON argument with offon "1", a VIP text
            // and show_second "5"; showTypedTips then runs with "1".
            host.exec("topon.method initAdpop \"{\\\"offon\\\":\\\"1\\\",\\\"vip_txt\\\":\\\"VIP on\\\",\\\"show_second\\\":\\\"5\\\"}\"");
            RewardTipsManager.getInstance().showTypedTips("1");
            host.exec("wait 8");
        }

        private void csjError(ConsoleHost host) {
            System.out.println("== CSJ error");
            // The filter argument is bare JSON, unlike initAdpop's quoted one, mapping video to p1
            // and insert to i1 before the error arrives.
            host.exec("topon.method filter {\"video\":\"p1\",\"insert\":\"i1\"}");
            AdPlugin.getInstance().handleAdError(new AdError("2001", "no fill", "40003", "reason: 228 CSJ no ads"));
            host.exec("wait 0");
        }
    }
}
