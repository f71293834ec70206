// Stand-in for the Pangle SDK's AdSlot: the ad placement (code id) of a request.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String codeId;

    public AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }
}
