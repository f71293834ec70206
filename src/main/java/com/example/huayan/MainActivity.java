/*
 * Hosts the Flutter UI and wires the native side into its engine. configureFlutterEngine lets
 * FlutterActivity set up the engine first and hands it to App so other code can reach it. It then
 * attaches the ad plugin and registers the channel bridge, a platform view, the remaining bridges
 * and two plugins, with the generated plugin registrant running last.
 */
package com.example.huayan;

import android.os.Bundle;

import ad.topon.AdPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import bridge.BridgePlugin;
import bridge.ChannelBridge;
import bridge.CommonBridge;
import bridge.CoreBridge;
import bridge.EngineBridge;
import bridge.ExtraBridge;
import bridge.GeneralBridge;
import bridge.MainBridge;
import bridge.SharedBridge;
import bridge.SupportBridge;
import bridge.UtilityBridge;
import bridge.WebViewRegistrar;

public class MainActivity extends FlutterActivity {

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        // The engine is stored in App so that getFlutterEngine() can return it to code outside
        // this activity.
        App.getInstance().setFlutterEngine(flutterEngine);
        AdPlugin.getInstance().attachEngine(this, flutterEngine);
        ChannelBridge.getInstance().register(flutterEngine);

        // 注册 com.plugin.web.view 视图
        WebViewRegistrar.register("com.plugin.web.view",getFlutterEngine());

        // Each of these bridges is a new instance registered on the same engine, while
        // ChannelBridge and SharedBridge reuse their shared instances.
        new EngineBridge().register(flutterEngine);
        new CommonBridge().register(flutterEngine);
        new CoreBridge().register(flutterEngine);
        new SupportBridge().register(flutterEngine);
        new MainBridge().register(flutterEngine);
        new GeneralBridge().register(flutterEngine);
        new ExtraBridge().register(flutterEngine);
        new UtilityBridge().register(flutterEngine);
        SharedBridge.getInstance().register(flutterEngine);
        // 注册插件
        flutterEngine.getPlugins().add(new com.example.huayan.java.permission.PermissionPlugin());
        flutterEngine.getPlugins().add(new BridgePlugin());


        GeneratedPluginRegistrant.registerWith(flutterEngine);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
