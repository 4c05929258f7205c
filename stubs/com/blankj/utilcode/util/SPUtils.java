// Stand-in for utilcode's com.blankj.utilcode.util.SPUtils: a default store and named stores over SharedPreferences.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SPUtils {
    private static final String DEFAULT_NAME = "spUtils";
    private static final Map<String, SPUtils> STORES = new HashMap<>();

    private final Context app = Utils.getApp();
    private final SharedPreferences sp;

    private SPUtils(String name) {
        sp = app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /** A store is kept per name for the Application it was made with (tests start a new one each time). */
    public static synchronized SPUtils getInstance(String name) {
        SPUtils store = STORES.get(name);
        if (store == null || store.app != Utils.getApp()) {
            store = new SPUtils(name);
            STORES.put(name, store);
        }
        return store;
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
