/*
 * Holds the user returned by login: the username and the token that marks the session.
 */
package com.renvarix.job.bean;

/**
 * 登录返回的用户
 */
public class UserBean {
    private String username;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
