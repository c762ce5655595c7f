/*
 * Adds headers to every request passing through this OkHttp interceptor: an app_type header, a
 * User-Agent made of the app type, a fixed version label and the device brand, and an
 * Authorization header when a stored token exists.
 */
package com.renvarix.job.http;

import android.util.Log;

import com.renvarix.job.base.BaseConfig;
import com.renvarix.job.service.UserService;
import com.renvarix.job.utils.SystemUtil;
import com.renvarix.job.utils.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = UserService.getInstance().getToken();
        String userAgent = BaseConfig.APP_TYPE+"|V1.0.2"+"|"+SystemUtil.getDeviceBrand();
        Log.e("111111","userAgent---"+userAgent);
        Request.Builder newBuilder = chain.request().newBuilder();
        // header() replaces any User-Agent already set, while addHeader() appends, so a request
        // that already set app_type would carry two.
        newBuilder.addHeader("app_type", BaseConfig.APP_TYPE)
        .header("User-Agent",userAgent);
        if (!TextUtils.isEmpty(token)) {
            newBuilder.addHeader("Authorization", token);
        }
        return chain.proceed(newBuilder.build());
    }
}
