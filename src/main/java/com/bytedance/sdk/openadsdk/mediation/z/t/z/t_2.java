/*
 * Forwards draw-ad token results, packed in a SparseArray, to an IMediationDrawAdTokenCallback,
 * with the int under key -99999987 selecting the event. Event 270029 passes the token string at
 * key 0 and a wrapped object from key 1 to onAdTokenLoaded. Event 270030 passes the int code at
 * key 0 and the message at key 1 to onAdTokenLoadedFail.
 */
package com.bytedance.sdk.openadsdk.mediation.z.t.z;

import android.util.SparseArray;

import com.byazt.ddi.eq;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.mediation.IMediationDrawAdTokenCallback;

import java.util.function.Function;

public class t_2 implements Function {
    private final IMediationDrawAdTokenCallback tokenCallback;

    public t_2(IMediationDrawAdTokenCallback tokenCallback) {
        this.tokenCallback = tokenCallback;
    }

    @Override
    public Object apply(Object sparseArray) {
        return t((SparseArray) sparseArray);
    }

    public Object t(SparseArray<Object> sparseArray) {
        if (tokenCallback == null) return null;
        ValueSet values = com.byazt.bdi.o.t(sparseArray).z();
        int event = values.intValue(-99999987);
        values.objectValue(-99999985, Class.class);
        switch (event) {
            case 270029:
                String adToken = values.stringValue(0);
                tokenCallback.onAdTokenLoaded(adToken, new com.bytedance.sdk.openadsdk.mediation.z.t.t.t_2(eq.t(values.objectValue(1, Object.class))));
                break;
            case 270030:
                tokenCallback.onAdTokenLoadedFail(values.intValue(0),values.stringValue(1));
                break;
        }
        // Handled and unknown events alike return null, and an unknown code calls nothing.
        return null;
    }
}
