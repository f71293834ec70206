// Stand-in for the Pangle SDK's IMediationDrawAdTokenCallback: the outcome of a draw ad token request.
package com.bytedance.sdk.openadsdk.mediation;

import com.bytedance.sdk.openadsdk.mediation.z.t.t.t_2;

public interface IMediationDrawAdTokenCallback {

    void onAdTokenLoaded(String adToken, t_2 extraInfo);

    void onAdTokenLoadedFail(int code, String message);
}
