// Stand-in for the Pangle SDK's internal wrapper of a draw ad token's extra info, handed to
// IMediationDrawAdTokenCallback.onAdTokenLoaded.
package com.bytedance.sdk.openadsdk.mediation.z.t.t;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class t_2 {

    private final ValueSet values;

    public t_2(ValueSet values) {
        this.values = values;
    }

    public ValueSet values() {
        return values;
    }
}
