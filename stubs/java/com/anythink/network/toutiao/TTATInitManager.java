// Stand-in for the AnyThink (TopOn) SDK's Pangle adapter TTATInitManager: holds the privacy controller.
package com.anythink.network.toutiao;

import com.bytedance.sdk.openadsdk.TTCustomController;

public class TTATInitManager {
    private static final TTATInitManager INSTANCE = new TTATInitManager();
    private TTCustomController customController;

    public static TTATInitManager getInstance() {
        return INSTANCE;
    }

    public void setTtCustomController(TTCustomController customController) {
        this.customController = customController;
    }
}
