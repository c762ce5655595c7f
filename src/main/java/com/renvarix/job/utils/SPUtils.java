/*
 * Reads and writes int and long values in the renvarix_job preferences, the same file UserService
 * uses. It fetches the preferences through BaseApp.mContext on each call.
 */
package com.renvarix.job.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvarix.job.base.BaseApp;

/**
 * 应用的 SharedPreferences
 */
public class SPUtils {

    private static SharedPreferences getPreferences() {
        return BaseApp.mContext.getSharedPreferences("renvarix_job", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        // apply updates memory at once and writes to disk later, so a get right after a save sees
        // the new value.
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
