/*
 * Tracks open activities in push order. currentActivity returns the most recently pushed one not
 * yet removed, or null when none is tracked.
 */
package com.renvarix.job.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开中的 Activity, 最后压入的在最上面
 */
public class ActivityManager {
    private static ActivityManager mInstance;
    private final List<Activity> mActivities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (mInstance == null) {
            mInstance = new ActivityManager();
        }
        return mInstance;
    }

    public void pushActivity(Activity activity) {
        // Each push needs a matching remove when the activity goes away, or currentActivity can
        // return an activity that is already closed.
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public Activity currentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }
}
