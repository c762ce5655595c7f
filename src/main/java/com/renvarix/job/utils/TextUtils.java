/*
 * Offers a null-safe emptiness check and an exact phone match. 13800138000 passes, 12800138000
 * fails on its second digit, and null returns false.
 */
package com.renvarix.job.utils;

public class TextUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * 大陆手机号: 1 开头的 11 位数字
     */
    public static boolean isMobileExact(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }
}
