package com.belrenor.state;

import com.belrenor.config.ConfigManager;

/**
 * 上报模块的开关状态
 */
public class AppState {

    private static volatile AppState instance;

    /**
     * Lazily created once. volatile publishes the built instance to all threads.
     */
    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    /**
     * The stored switch "report_disabled"; reports go out (false) when none is stored.
     */
    public boolean isReportDisabled() {
        // Read anew on each call, so a stored change applies at once. ConfigManager must be
        // initialized first.
        return ConfigManager.getInstance().getConfig().isReportDisabled();
    }
}
