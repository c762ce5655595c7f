/*
 * Serializable pair of contact strings, QQ and Wechat; the getter and setter names keep the
 * capitalised field names.
 */
package com.renvarix.job.bean;

import java.io.Serializable;

/**
 * 联系我们
 */
public class ContactUsBean implements Serializable {

    private String QQ;
    private String Wechat;

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getWechat() {
        return Wechat;
    }

    public void setWechat(String Wechat) {
        this.Wechat = Wechat;
    }
}
