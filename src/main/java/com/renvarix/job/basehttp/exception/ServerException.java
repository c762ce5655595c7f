/*
 * Unchecked exception carrying a numeric code together with its message.
 */
package com.renvarix.job.basehttp.exception;

public class ServerException extends RuntimeException {

    public int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }
}
