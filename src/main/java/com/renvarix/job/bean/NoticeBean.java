/*
 * Holds a system notice's title and its HTML content, and is Serializable so it can be placed in
 * an Intent extra.
 */
package com.renvarix.job.bean;

import java.io.Serializable;

/**
 * 系统通知, content 为 HTML
 */
public class NoticeBean implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
