/*
 * Unchecked wrapper Retry throws for failures it stops retrying.
 */
package com.amazon.p11.spy.retries;

public class NonRetryableException extends RuntimeException {

    public NonRetryableException(Throwable cause) {
        super(cause);
    }
}
