/*
 * Handles a failed request: it shows the message as a toast if asked, and for status 1111 clears
 * the stored user, posts a LogoutEvent and opens the login screen.
 */
package com.renvarix.job.basehttp.logger;

import android.content.Context;

import com.renvarix.job.base.BaseActivity;
import com.renvarix.job.event.LogoutEvent;
import com.renvarix.job.service.UserService;
import com.renvarix.job.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络错误提示
 */
public class NetworkError {
    public static void error(Context context, int status, String message,boolean showToast) {
        if (showToast){
            ToastUtils.show(message);
        }
        // For this status, context must be a BaseActivity or the cast below fails.
        if (status == 1111) {
            UserService.getInstance().cleanUser();
            EventBus.getDefault().post(new LogoutEvent());
            ((BaseActivity)context).goToLogin();
        }
    }
}
