/*
 * Stores strings in one private SharedPreferences file. writeFile and readFile use a fixed key,
 * storeSes and getSes take a key from the caller, and checkExist tells whether the fixed key was
 * ever written.
 */
package com.peldenia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: CacheUtils
 * @Description: SharedPreferences缓存，实现SDK在本地缓存数据。
 */
public class CacheUtils {
    public static final String FILE_STORAGE = ".agsdk01";
    private static final String DATA = ".data01";

    /**
     * 将数据保存到本地
     */
    public static boolean writeFile(Context ctx, String data) {
        try {
            SharedPreferences settings = ctx.getSharedPreferences(FILE_STORAGE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(DATA, data);
            // commit writes synchronously, but the returned true only means no exception was
            // thrown, because commit's own result is not checked.
            editor.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 将数据保存到本地
     */
    public static boolean storeSes(Context ctx, String data, String key) {
        try {
            SharedPreferences settings = ctx.getSharedPreferences(FILE_STORAGE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(key, data);
            editor.commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取本地数据
     */
    public static String getSes(Context ctx, String key) {
        try {
            SharedPreferences settings = ctx.getSharedPreferences(FILE_STORAGE, Context.MODE_PRIVATE);
            // A missing key gives an empty string, while an exception gives null.
            String data = settings.getString(key, "");
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取本地保存的数据
     */
    public static String readFile(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(FILE_STORAGE, Context.MODE_PRIVATE);
        String data = settings.getString(DATA, "");
        return data;
    }

    /**
     * 判断本地是否有存储数据
     */
    public static boolean checkExist(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences(FILE_STORAGE, Context.MODE_PRIVATE);
        // A null default lets an entry saved as an empty string still count as existing, which
        // readFile cannot show since it returns empty for both.
        String data = settings.getString(DATA, null);
        return data != null;
    }
}
