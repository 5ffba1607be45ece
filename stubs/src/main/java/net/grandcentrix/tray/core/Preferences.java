// Stand-in for net.grandcentrix.tray, which the registry does not serve: typed values kept in
// Android's SharedPreferences, so that they persist, with change listeners that really fire.
package net.grandcentrix.tray.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class Preferences<T, S> {
    private static final Map<OnTrayPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener>
            LISTENERS = new HashMap<>();

    private final SharedPreferences store;

    protected Preferences(Context context, String module) {
        store = context.getApplicationContext().getSharedPreferences("tray_" + module, Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        return store.edit().putString(key, value).commit();
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, float value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = store.getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String key, int defaultValue) {
        String value = store.getString(key, null);
        try {
            return value == null ? defaultValue : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public long getLong(String key, long defaultValue) {
        String value = store.getString(key, null);
        try {
            return value == null ? defaultValue : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public float getFloat(String key, float defaultValue) {
        String value = store.getString(key, null);
        try {
            return value == null ? defaultValue : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean remove(String key) {
        return store.edit().remove(key).commit();
    }

    public void registerOnTrayPreferenceChangeListener(final OnTrayPreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener bridge = (prefs, key) ->
                listener.onTrayPreferenceChanged(Collections.singletonList(
                        new TrayItem(key, key == null ? null : prefs.getString(key, null))));
        synchronized (LISTENERS) {
            LISTENERS.put(listener, bridge);
        }
        store.registerOnSharedPreferenceChangeListener(bridge);
    }

    public void unregisterOnTrayPreferenceChangeListener(OnTrayPreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener bridge;
        synchronized (LISTENERS) {
            bridge = LISTENERS.remove(listener);
        }
        if (bridge != null) {
            store.unregisterOnSharedPreferenceChangeListener(bridge);
        }
    }
}
