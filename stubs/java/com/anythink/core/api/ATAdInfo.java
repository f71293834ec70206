// Stand-in for the AnyThink (TopOn) SDK's ATAdInfo: what the SDK tells about one filled ad.
package com.anythink.core.api;

/**
 * One filled ad: placement, show id (new for every fill, so every show has its own), network firm,
 * ecpm, ad source type and network type.
 */
public class ATAdInfo {
    private final String placementId;
    private final String showId;
    private final int networkFirmId;
    private final double ecpm;
    private final int adSourceAdType;
    private final String adNetworkType;

    public ATAdInfo(String placementId, String showId, int networkFirmId, double ecpm, int adSourceAdType, String adNetworkType) {
        this.placementId = placementId;
        this.showId = showId;
        this.networkFirmId = networkFirmId;
        this.ecpm = ecpm;
        this.adSourceAdType = adSourceAdType;
        this.adNetworkType = adNetworkType;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getShowId() {
        return showId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getAdSourceAdType() {
        return adSourceAdType;
    }

    public String getAdNetworkType() {
        return adNetworkType;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", showId=" + showId + ", networkFirmId=" + networkFirmId
                + ", ecpm=" + ecpm + ", adSourceAdType=" + adSourceAdType + ", adNetworkType=" + adNetworkType + "}";
    }
}
