package com.example.huayan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.anythink.core.api.ATSDK;
import com.example.huayan.java.expand.widgets.AdTesting;

import ad.topon.AdPlugin;
import host.ConsoleHost;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command's session: the app starts, Dart calls "topon.method" and creates the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRunsAppAndConfiguresTheEngine() {
        // Starting the host brings up the app and its main activity; the activity that AdPlugin
        // holds must use the App's engine.
        ConsoleHost.start();
        FlutterEngine engine = App.getInstance().getFlutterEngine();
        MainActivity activity = (MainActivity) AdPlugin.getInstance().getActivity();
        assertSame(activity.getFlutterEngine(), engine);
        PlatformViewRegistry registry = engine.getPlatformViewsController().getRegistry();
        // All three platform view types must be registered on that engine.
        for (String type : new String[] {"topon.native.view", "topon.banner.view", "com.plugin.web.view"}) {
            assertNotNull(type, registry.getFactory(type));
        }
    }

    @Test
    public void initSdkStartsTheAdSdkOnlyWithAKey() {
        // Robolectric keeps the app's statics between tests: a new process's ad state has not inited yet.
        AdTesting.newProcess();
        ConsoleHost host = ConsoleHost.start();
        // Without "key", initSDK starts nothing and ignores the other values it was given.
        host.exec("topon.method initSDK {\"sec\":\"s0\",\"appChannel\":\"c0\"}");
        assertNotEquals("s0", ATSDK.getAppKey());
        assertNotEquals("c0", ATSDK.getChannel());
        assertFalse(ATSDK.isStarted());
        // An empty key is treated like a missing one.
        host.exec("topon.method initSDK {\"key\":\"\",\"sec\":\"s0\"}");
        assertFalse(ATSDK.isStarted());

        // A valid key prints a single result line with true, and with no appChannel the channel
        // falls back to "site_1001".
        assertEquals(Collections.singletonList("result topon.method initSDK true"),
                host.exec("topon.method initSDK {\"key\":\"a1\",\"sec\":\"s1\"}"));
        assertTrue(ATSDK.isStarted());
        assertEquals("a1", ATSDK.getAppId());
        assertEquals("s1", ATSDK.getAppKey());
        assertEquals("site_1001", ATSDK.getChannel());
    }

    @Test
    public void initSdkTakesAGivenChannelAndOnlyTheFirstInit() {
        AdTesting.newProcess();
        ConsoleHost host = ConsoleHost.start();
        host.exec("topon.method initSDK {\"key\":\"a2\",\"sec\":\"s2\",\"appChannel\":\"c2\"}");
        // The second initSDK after a successful one is ignored, so "a2" and the given channel "c2"
        // remain.
        host.exec("topon.method initSDK {\"key\":\"a3\",\"sec\":\"s3\"}");
        assertEquals("a2", ATSDK.getAppId());
        assertEquals("c2", ATSDK.getChannel());
    }

    @Test
    public void webViewLoadsTheUrlParameter() {
        ConsoleHost host = ConsoleHost.start();
        // The view command prints the view type, its index in the session (0 for the first) and
        // the class it built.
        assertEquals(Collections.singletonList("view com.plugin.web.view 0 WebView"),
                host.exec("view com.plugin.web.view {\"url\":\"https://example.org/\"}"));
        ViewGroup content = AdPlugin.getInstance().getActivity().findViewById(android.R.id.content);
        // The web view is added as the last child of the activity's content view.
        WebView webView = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
    }
}
