/*
 * Wraps one private-mode SharedPreferences file chosen by name. put picks the typed editor method
 * from the value's runtime class and writes with apply. The getters read the raw value from getAll
 * and convert it, so a key written with one type can be read as another. Every static factory and
 * instance alias routes to getInstance or put.
 */
package com.norvirex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file. Every value is read back whatever number type it was put with;
 * a missing string reads as "", a missing number as 0. Doubles are kept as their text.
 */
public final class PreferenceUtil {

    private final SharedPreferences preferences;

    private PreferenceUtil(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceUtil getInstance(Context context, String name) {
        // Each call builds a new wrapper, but the platform returns one SharedPreferences object
        // per name within a process, so all wrappers for a name share state.
        return new PreferenceUtil(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static PreferenceUtil getPrefs(Context context, String name) { return getInstance(context, name); }

    public static PreferenceUtil getPreferences(Context context, String name) { return getInstance(context, name); }

    public static PreferenceUtil getPreference(Context context, String name) { return getInstance(context, name); }

    public static PreferenceUtil getPref(Context context, String name) { return getInstance(context, name); }

    public static PreferenceUtil get(Context context, String name) { return getInstance(context, name); }

    public static PreferenceUtil edit(Context context, String name) { return getInstance(context, name); }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        // Booleans, Integers and Longs keep their type. Doubles, Floats and any other object are
        // stored as String.valueOf text, so putDouble(key, 2.5) stores "2.5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A null value reaches putString, which the platform treats as removing the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // right after this sees the new value.
        editor.apply();
    }

    public String getString(String key) {
        Object value = preferences.getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = preferences.getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = preferences.getAll().get(key);
        // Any stored Number is accepted, so an Integer 5 reads as 5L. A value stored as text reads
        // as the default.
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public int getInteger(String key) {
        // Narrows the long to int, keeping its low 32 bits, so a stored Long above
        // Integer.MAX_VALUE comes back wrapped.
        return (int) getLong(key, 0);
    }

    public double getDouble(String key) {
        String value = getString(key);
        // A missing key reads as "" and returns 0. Stored text that is not a number makes
        // parseDouble throw NumberFormatException.
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public void clear() {
        preferences.edit().clear().apply();
    }

    // The same behaviours under the other names the files call them by.

    public int getInt(String key) { return getInteger(key); }

    public void putString(String key, String value) { put(key, value); }

    public void setString(String key, String value) { put(key, value); }

    public void add(String key, String value) { put(key, value); }

    public void putBoolean(String key, boolean value) { put(key, value); }

    public void setBoolean(String key, boolean value) { put(key, value); }

    public void putInt(String key, int value) { put(key, value); }

    public void putInteger(String key, int value) { put(key, value); }

    public void putLong(String key, long value) { put(key, value); }

    public void putDouble(String key, double value) { put(key, value); }

    public void putValue(String key, Object value) { put(key, value); }
}
