/*
 * Wraps Thread.sleep so backoff code can be given another sleeper.
 */
package com.amazon.p11.spy.retries;

public class Sleeper {

    public void sleep(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }
}
