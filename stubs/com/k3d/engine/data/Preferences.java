/*
 * Stand-in for the engine's saved settings, which can't be had here: booleans and ints kept in the
 * Activity's SharedPreferences, so they last across launches.
 */
package com.k3d.engine.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.k3d.engine.Engine;

public class Preferences {
    private static final Preferences instance = new Preferences();

    public static Preferences getInstance() {
        return instance;
    }

    private SharedPreferences store() {
        return Engine.getActivity().getPreferences(Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return store().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        store().edit().putInt(key, value).apply();
    }
}
