package com.belrenor.config;

import android.content.Context;

import com.belrenor.policy.ReportConfig;

/**
 * 上报配置管理: 配置存放在应用的 SharedPreferences 中, 未存储的项取默认值
 */
public class ConfigManager {

    /**
     * The SharedPreferences file that holds the report module's settings.
     */
    public static final String PREFS = "belrenor_report";

    private static volatile ConfigManager instance;

    private Context context;

    /**
     * Double-checked lazy creation. volatile makes the finished instance visible to every thread.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before getConfig, which reads the settings through this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Reads the settings as they are stored now.
     */
    public ReportConfig getConfig() {
        // A new ReportConfig on each call, so every read sees the values stored now.
        return new ReportConfig(context);
    }
}
