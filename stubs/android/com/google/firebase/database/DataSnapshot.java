/*
 * Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database, whose
 * package is not available here): a copy of the value at one path of the in-process tree.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children in key order; none when the value is missing or a plain value. */
    @SuppressWarnings("unchecked")
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
                children.add(new DataSnapshot(entry.getValue()));
            }
        }
        return children;
    }

    /**
     * The value as an instance of the class: plain values are converted, and an object is made
     * with its no-argument constructor and filled through its setters or fields. Null when there
     * is no value.
     */
    public <T> T getValue(Class<T> valueType) {
        return ValueMapper.fromStored(value, valueType);
    }
}
