package com.renvarix.job.event;

/**
 * 简历完善成功
 */
public class ResumeUpdateEvent {
}
