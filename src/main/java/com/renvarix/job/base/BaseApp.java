/*
 * Keeps process-wide handles to the application object and its context, assigned before
 * super.onCreate, and sets up the toast and logger utilities at start.
 */
package com.renvarix.job.base;

import android.app.Application;
import android.content.Context;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.renvarix.job.utils.ToastUtils;

public class BaseApp extends Application {
    private static BaseApp instance;
    /**
     * Public mutable static that stays null until onCreate runs.
     */
    public static Context mContext;
    public static BaseApp getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        instance=this;
        mContext=getApplicationContext();
        super.onCreate();
        ToastUtils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}
