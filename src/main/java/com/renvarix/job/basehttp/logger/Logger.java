/*
 * Callback for log lines with a level and tag; DEFAULT ignores the tag and passes the level and
 * message to OkHttp's Platform logger.
 */
package com.renvarix.job.basehttp.logger;

import okhttp3.internal.platform.Platform;

public interface Logger {
    void log(int level, String tag, String msg);

    Logger DEFAULT = new Logger() {
        @Override
        public void log(int level, String tag, String msg) {
            Platform.get().log(level, msg, null);
        }
    };
}
