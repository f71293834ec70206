// Stand-in for the network SDK's (Pangle) TTCustomController: what that network may read.
package com.bytedance.sdk.openadsdk;

/**
 * Allows by default; a subclass overrides what it refuses.
 */
public abstract class TTCustomController {
    /** Whether the installed-app list may be read. */
    public boolean alist() {
        return true;
    }
}
