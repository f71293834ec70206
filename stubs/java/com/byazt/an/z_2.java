// Stand-in for the Pangle SDK's internal AdSlot converter: an ad slot as the SparseArray that crosses the
// SDK's bridge, its code id under key 0.
package com.byazt.an;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;

public class z_2 {

    /**
     * null for a null slot.
     */
    public static SparseArray<Object> t(AdSlot adSlot) {
        if (adSlot == null) return null;
        SparseArray<Object> array = new SparseArray<Object>();
        array.put(0, adSlot.getCodeId());
        return array;
    }
}
