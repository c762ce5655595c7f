/*
 * Holds a captcha image as base64 text plus the key that pairs it with its answer.
 */
package com.renvarix.job.bean;

/**
 * 图片验证码: img 为 "data:image/png;base64,..."
 */
public class VerifiycodeImgBean {
    private String img;
    private String key;

    public String getImg() {
        return img;
    }

    public String getKey() {
        return key;
    }
}
