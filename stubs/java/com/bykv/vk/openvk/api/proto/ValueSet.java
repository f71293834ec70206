// Stand-in for the Pangle SDK's internal ValueSet: typed reads of an event's values, kept in a SparseArray
// under integer keys.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public class ValueSet {

    private final SparseArray<Object> values;

    public ValueSet(SparseArray<Object> values) {
        this.values = values != null ? values : new SparseArray<Object>();
    }

    /**
     * 0 when the key is absent or holds no number.
     */
    public int intValue(int key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String stringValue(int key) {
        Object value = values.get(key);
        return value != null ? String.valueOf(value) : null;
    }

    /**
     * null when the key is absent or holds another type.
     */
    public <T> T objectValue(int key, Class<T> type) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
