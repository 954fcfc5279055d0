/*
 * Wraps one private SharedPreferences file, opened by name through newInstance. Each getter
 * returns the stored value or the given default, and each save writes one key with a synchronous
 * commit.
 */
package com.wa.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One shared preferences file of the SDK.
 */
public final class WASharedPrefHelper {
    private final SharedPreferences mPreferences;

    private WASharedPrefHelper(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static WASharedPrefHelper newInstance(Context context, String fileName) {
        // With MODE_PRIVATE only this app can read the file. Android caches SharedPreferences per
        // file name, so two helpers on the same name share one object and see each other's writes.
        return new WASharedPrefHelper(context.getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public boolean saveString(String key, String value) {
        // commit writes synchronously and returns whether the write succeeded. On the main thread
        // it blocks until the file is written.
        return mPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public boolean saveBoolean(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public boolean saveInt(String key, int value) {
        return mPreferences.edit().putInt(key, value).commit();
    }
}
