// Stand-in for the AnyThink (TopOn) SDK's Kuaishou adapter KSATCustomController: the privacy
// settings handed to that network.
package com.anythink.network.ks;

import com.kwad.sdk.api.KsCustomController;

/**
 * Each getter allows by default; a subclass overrides what it refuses.
 */
public abstract class KSATCustomController {
    public KsCustomController getKsCustomeController() {
        return null;
    }

    public boolean getCanReadICCID() {
        return true;
    }

    public boolean getCanReadNearbyWifiList() {
        return true;
    }

    public boolean getCanReadMacAddress() {
        return true;
    }
}
