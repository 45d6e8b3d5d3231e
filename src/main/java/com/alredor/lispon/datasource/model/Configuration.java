/*
 * An immutable key and value pair for one configuration entry. Equality and hashing both use the
 * key and the value, so two entries with the same key but different text are unequal.
 */
package com.alredor.lispon.datasource.model;

import android.text.TextUtils;

/**
 * One remote configuration entry, stored as a row of the Configuration table: config_key is the
 * primary key, value the raw JSON text of the entry.
 */
public class Configuration {
    private String key;

    private String value;

    public Configuration(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Configuration) {
            Configuration configuration = (Configuration) o;
            // TextUtils.equals treats two nulls as equal, so entries with a null key or value
            // still compare by content.
            return TextUtils.equals(configuration.getKey(), key)
                    && TextUtils.equals(configuration.getValue(), value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the common 31 multiplier, with null counting as 0, so equal entries hash alike. For
        // example, a null key and a null value give 0.
        return (key == null ? 0 : key.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }
}
