// Stand-in for the Pangle SDK's internal event parser: t(array).z() reads an event's SparseArray as a
// ValueSet, and o_3 answers the events that no adapter case handles.
package com.byazt.bdi;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;

public class o {

    /**
     * Answers every unhandled event with null: there is nothing to return for it.
     */
    public static final Function<Object, Object> o_3 = new Function<Object, Object>() {
        @Override
        public Object apply(Object sparseArray) {
            return null;
        }
    };

    private final SparseArray<Object> array;

    private o(SparseArray<Object> array) {
        this.array = array;
    }

    public static o t(SparseArray<Object> array) {
        return new o(array);
    }

    public ValueSet z() {
        return new ValueSet(array);
    }
}
