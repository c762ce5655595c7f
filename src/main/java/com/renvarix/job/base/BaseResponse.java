/*
 * Holds an API reply's status, message and data. isOk accepts only status 200 and hands every
 * other status, with its message, to NetworkError.
 */
package com.renvarix.job.base;

import android.content.Context;

import com.renvarix.job.basehttp.logger.NetworkError;

/**
 * 接口返回的统一外层: status 200 为成功, 1111 为登录失效, 其余为失败并带 message
 */
public class BaseResponse<T> {
    private int status;
    private String message;
    private T data;

    public boolean isOk(Context context, boolean showToast) {
        if (status == 200) {
            return true;
        }
        NetworkError.error(context, status, message, showToast);
        return false;
    }

    public T getData() {
        return data;
    }
}
