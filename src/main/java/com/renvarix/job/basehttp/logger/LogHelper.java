/*
 * Writes a message to a java.util.logging logger named by the tag, mapping Android's INFO level to
 * INFO and every other level to WARNING.
 */
package com.renvarix.job.basehttp.logger;

import android.util.Log;

class LogHelper {

    /**
     * Always throws, so the class cannot be instantiated.
     */
    protected LogHelper() {
        throw new UnsupportedOperationException();
    }

    static void log(int logLevel, String tag, String message) {
        java.util.logging.Logger logger = java.util.logging.Logger.getLogger(tag);
        if (logLevel != Log.INFO) {
            logger.log(java.util.logging.Level.WARNING, message);
        } else {
            logger.log(java.util.logging.Level.INFO, message);
        }
    }

}
