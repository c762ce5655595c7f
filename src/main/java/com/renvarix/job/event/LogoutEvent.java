package com.renvarix.job.event;

/**
 * 登出
 */
public class LogoutEvent {
}
