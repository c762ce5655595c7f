/*
 * Shows short toasts through the Application stored by init. init must run before the first show,
 * and toasts then need no activity.
 */
package com.renvarix.job.utils;

import android.app.Application;
import android.widget.Toast;

public class ToastUtils {
    private static Application mApplication;

    public static void init(Application application) {
        mApplication = application;
    }

    public static void show(String text) {
        Toast.makeText(mApplication, text, Toast.LENGTH_SHORT).show();
    }
}
