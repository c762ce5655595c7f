package com.renvarix.job.basehttp.logger;

import com.renvarix.job.utils.JsonUtils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 网络请求日志
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    private StringBuilder mMessage = new StringBuilder();

    @Override
    public void log(String s) {
        // The start of a POST clears the buffer, and each finished response prints and clears it.
        if(s.startsWith("--> POST")){
            mMessage.setLength(0);
        }
        // 判断字符是否为JSON字符串，如果是，执行该语句块
        if ((s.startsWith("{") && s.endsWith("}")) || (s.startsWith("[") && s.endsWith("]"))) {
            s = JsonUtils.formatJson(JsonUtils.decodeUnicode(s));

        }

        mMessage.append(s.concat("\n"));

        // 请求完成标志
        if(s.startsWith("<-- END HTTP")){
            com.orhanobut.logger.Logger.d(mMessage.toString());
            mMessage.setLength(0);
        }

    }
}
