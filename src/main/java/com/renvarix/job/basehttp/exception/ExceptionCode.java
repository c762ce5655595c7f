/*
 * Integer codes named for token errors and location errors.
 */
package com.renvarix.job.basehttp.exception;

public class ExceptionCode {
    public static final int TOKEN_ERROR = 100000;
    public static final int TOKEN_INVALID = 100001;
    public static final int LOCATION_ERROR = 400000;
}
