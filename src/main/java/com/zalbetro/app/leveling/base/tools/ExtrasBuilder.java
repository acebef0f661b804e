/*
 * Collects key-value pairs in insertion order for ActivityNavigator.startActivityWithExtras, which
 * turns each pair into an Intent extra. put and addParam append a pair and return the same
 * builder, so calls can be chained.
 */
package com.zalbetro.app.leveling.base.tools;

import java.util.ArrayList;
import java.util.List;

public class ExtrasBuilder {

    public final List<KeyValue> params = new ArrayList<>();

    /**
     * This is an inner class, so each pair must be created from an ExtrasBuilder instance, as
     * addParam does.
     */
    public class KeyValue {
        public final String key;
        public final Object value;

        public KeyValue(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return key + ":" + value;
        }
    }

    public static ExtrasBuilder create() {
        return new ExtrasBuilder();
    }

    /**
     * Returns the live list, not a copy, so changes to it change the builder.
     */
    public List<KeyValue> getParams() {
        return params;
    }

    public ExtrasBuilder put(String key, String value) {
        return addParam(key, value);
    }

    public ExtrasBuilder addParam(String key, Object value) {
        this.params.add(new KeyValue(key, value));
        return this;
    }
}
