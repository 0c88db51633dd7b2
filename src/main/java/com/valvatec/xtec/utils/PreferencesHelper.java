/*
 * Wraps one SharedPreferences file, named "user_info" unless another name is given, with a typed
 * put and a String getter. Each call opens the file by name from the context passed in.
 */
package com.valvatec.xtec.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import java.util.Set;

public class PreferencesHelper {

    private String prefsName = "user_info";

    public PreferencesHelper() {
    }

    public PreferencesHelper(String prefsName) {
        this.prefsName = prefsName;
    }

    public void put(@NonNull Context context, @NonNull String key, @NonNull Object object) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any value not matched above is cast to Set, so a Double, for example, throws
            // ClassCastException.
            editor.putStringSet(key, (Set) object);
        }

        // apply() updates memory at once and writes to disk in the background, so a read right
        // after put already sees the value.
        editor.apply();
    }

    public String getString(@NonNull Context context, @NonNull String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
        // Returns "" for a missing key; a key stored through put as a non-String type throws
        // ClassCastException here.
        return sharedPreferences.getString(key, "");
    }
}
