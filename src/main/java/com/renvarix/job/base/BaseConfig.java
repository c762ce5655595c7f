/*
 * Holds the API base URL, which a system property can override, and an app type code.
 */
package com.renvarix.job.base;

public class BaseConfig {
    public static final String baseUrl = System.getProperty("renvarix.baseUrl", "http://api.service.example/api/");
    public static final String APP_TYPE="AYYSC";
}
