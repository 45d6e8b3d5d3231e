/*
 * Defines a configuration store with lookup by key and bulk save, plus a shared listener list that
 * subclasses notify with a key-indexed map after a save.
 */
package com.alredor.lispon.datasource.local;

import com.alredor.lispon.datasource.model.Configuration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ConfigurationCache {

    public abstract Configuration getConfiguration(String key);

    public abstract void saveConfigurations(List<Configuration> configurations);

    protected final List<ResultCallback<Map<String, Configuration>>> listeners = new ArrayList<>();

    public void addListener(ResultCallback<Map<String, Configuration>> listener) {
        listeners.add(listener);
    }
}
