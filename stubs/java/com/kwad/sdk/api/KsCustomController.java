// Stand-in for the network SDK's (Kuaishou) KsCustomController: what that network may read.
package com.kwad.sdk.api;

/**
 * Allows by default; a subclass overrides what it refuses.
 */
public abstract class KsCustomController {
    public boolean canReadInstalledPackages() {
        return true;
    }
}
