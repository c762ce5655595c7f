/*
 * Exposes the device brand string that Android reports in Build.BRAND.
 */
package com.renvarix.job.utils;

import android.os.Build;

public class SystemUtil {

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
