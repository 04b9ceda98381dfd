/*
 * Supplies a result strategy whose type parameter the caller chooses.
 */
package com.amazon.p11.spy.retries;

public interface RetryResultStrategyFactory {

    <T> RetryResultStrategy<T> create();

}
