/*
 * Builds a PreferenceStore around the private SharedPreferences file of the given name, using the
 * application context from AppContext.
 */
package com.alredor.library.utils;

import android.content.Context;

import com.alredor.library.base.AppContext;

/**
 * Hands out the app's named preference files ("local_data", "misc_config", ...), each a private
 * SharedPreferences file of that name.
 */
public class PreferenceStoreFactory {

    public static PreferenceStore getPreferences(String name) {
        // A new wrapper is made each call, but the SharedPreferences behind one name is shared, so
        // stores for the same name see each other's writes.
        return new PreferenceStore(AppContext.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }
}
