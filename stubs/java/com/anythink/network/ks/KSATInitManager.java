// Stand-in for the AnyThink (TopOn) SDK's Kuaishou adapter KSATInitManager: holds the privacy controller.
package com.anythink.network.ks;

public class KSATInitManager {
    private static final KSATInitManager INSTANCE = new KSATInitManager();
    private KSATCustomController customController;

    public static KSATInitManager getInstance() {
        return INSTANCE;
    }

    public void setKSATCustomController(KSATCustomController customController) {
        this.customController = customController;
    }
}
