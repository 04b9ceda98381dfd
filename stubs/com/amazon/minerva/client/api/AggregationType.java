/*
 * Stand-in for a metrics service client (not available here): how an aggregated value combines.
 */
package com.amazon.minerva.client.api;

public enum AggregationType {
    SIMPLE_SUM
}
