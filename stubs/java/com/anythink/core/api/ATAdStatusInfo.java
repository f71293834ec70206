// Stand-in for the AnyThink (TopOn) SDK's ATAdStatusInfo: the state of a placement's ad.
package com.anythink.core.api;

/**
 * Whether a loaded, unshown ad is ready, and that ad's info (null when none is).
 */
public class ATAdStatusInfo {
    private final boolean ready;
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(boolean ready, ATAdInfo topAdInfo) {
        this.ready = ready;
        this.topAdInfo = topAdInfo;
    }

    public boolean isReady() {
        return ready;
    }

    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
