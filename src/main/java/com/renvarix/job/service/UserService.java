/*
 * Keeps the logged-in user in a process-wide singleton. The constructor loads the stored JSON
 * once, saveUser and cleanUser change memory and storage together, and reads are served from
 * memory. A user counts as logged in only while its token is non-empty. It uses the same
 * preferences file name as SPUtils.
 */
package com.renvarix.job.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvarix.job.base.BaseApp;
import com.renvarix.job.bean.UserBean;

/**
 * 当前登录用户, 以 JSON 存在 SharedPreferences 中, 重启后仍在
 */
public class UserService {
    private static final String KEY_USER = "user";
    private static UserService mInstance;
    private SharedPreferences mPreferences;
    private UserBean mUser;

    /**
     * The first call needs BaseApp.mContext to be set already, since the constructor reads
     * preferences through it.
     */
    public static synchronized UserService getInstance() {
        if (mInstance == null) {
            mInstance = new UserService(BaseApp.mContext);
        }
        return mInstance;
    }

    private UserService(Context context) {
        mPreferences = context.getSharedPreferences("renvarix_job", Context.MODE_PRIVATE);
        // With nothing stored, getString returns null and Gson turns null into a null user, so a
        // fresh install starts logged out.
        mUser = new Gson().fromJson(mPreferences.getString(KEY_USER, null), UserBean.class);
    }

    public synchronized void saveUser(UserBean user) {
        mUser = user;
        // mUser is updated first, so reads right after see the new user while apply writes to disk
        // in the background.
        mPreferences.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public synchronized UserBean getUser() {
        return mUser;
    }

    public synchronized String getToken() {
        return mUser == null ? null : mUser.getToken();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public synchronized void cleanUser() {
        mUser = null;
        mPreferences.edit().remove(KEY_USER).apply();
    }
}
