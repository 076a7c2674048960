/*
 * Reads and writes string values in one private preferences file named "tuleyou", fetched again
 * through the App instance on every call.
 */
package com.brivofen.tuleyou.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivofen.tuleyou.app.base.App;

public class SpUtil {
    private static SharedPreferences sp() {
        return App.getInstance().getSharedPreferences("tuleyou", Context.MODE_PRIVATE);
    }

    public static String readString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void writeString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // readString right after this already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static void removeSp(String key) {
        sp().edit().remove(key).apply();
    }
}
