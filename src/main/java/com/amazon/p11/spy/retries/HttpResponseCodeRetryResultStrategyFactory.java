/*
 * Gives out a new strategy that retries on status 429 or any status from 500 to 599.
 */
package com.amazon.p11.spy.retries;

public class HttpResponseCodeRetryResultStrategyFactory implements RetryResultStrategyFactory {

    @Override
    public HttpResponseCodeRetryResultStrategy create() {
        return new HttpResponseCodeRetryResultStrategy();
    }

}
