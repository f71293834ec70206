// Stand-in for the Pangle SDK's internal value wrapper: an object that crossed the bridge as a
// SparseArray (or already as a ValueSet) read as a ValueSet; anything else gives an empty one.
package com.byazt.ddi;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

public class eq {

    @SuppressWarnings("unchecked")
    public static ValueSet t(Object value) {
        if (value instanceof ValueSet) return (ValueSet) value;
        return new ValueSet(value instanceof SparseArray ? (SparseArray<Object>) value : null);
    }
}
