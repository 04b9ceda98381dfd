package com.amazon.p11.spy.retries;

/**
 * Determines if an http request should be retried, based on the response code
 */
public class HttpResponseCodeRetryResultStrategy implements RetryResultStrategy<Integer> {

    @Override
    public boolean shouldRetry(Integer result) {
        // Retries on 429 and on any 5xx code. Unboxing a null code throws NullPointerException.
        return result == 429 || (result >= 500 && result <=599);
    }
}
