/*
 * Four verbosity constants in fixed ordinal order, from NONE up to BODY.
 */
package com.renvarix.job.basehttp.logger;

public enum Level {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
