// Stand-in for the AnyThink (TopOn) SDK's AdError: the error a load or show reports.
package com.anythink.core.api;

/**
 * An SDK error: its own code and description, and the code and message of the ad network behind
 * it (empty when the SDK itself failed).
 */
public class AdError {
    private final String code;
    private final String desc;
    private final String platformCode;
    private final String platformMSG;

    public AdError(String code, String desc, String platformCode, String platformMSG) {
        this.code = code;
        this.desc = desc;
        this.platformCode = platformCode;
        this.platformMSG = platformMSG;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    /**
     * All four parts in one line, e.g. "code:[ 4001 ]desc:[ No fill ]platformCode:[ ]platformMSG:[ ]".
     */
    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]platformCode:[ " + platformCode + " ]platformMSG:[ " + platformMSG + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
