/*
 * Defines how one batch file is sent under a pipeline label. The TransportResult it returns tells
 * the caller whether a later retry is worthwhile and which counter metric to record for the
 * outcome.
 */
package com.amazon.ceviche.transport;

import java.io.File;

/**
 * Transports a file (batch).
 */
public interface BatchTransporter {

    String METRIC_COUNT_BATCH_TRANSPORT_SUCCESS = "BatchTransport.Success";
    String METRIC_COUNT_BATCH_TRANSPORT_FAILURE = "BatchTransport.Failure";
    String METRIC_COUNT_BATCH_TRANSPORT_RETRY_GUARD_NOT_HEALTHY = "BatchTransport.Retry.GuardNotHealthy";
    String METRIC_COUNT_BATCH_TRANSPORT_RETRY_NO_NETWORK_CONNECTION = "BatchTransport.Retry.NoNetworkConnection";
    String METRIC_COUNT_BATCH_TRANSPORT_RETRY_HTTP_RESPONSE = "BatchTransport.Retry.HttpResponse";
    String METRIC_COUNT_BATCH_TRANSPORT_RETRY_MAX_RETRIES = "BatchTransport.Retry.MaxRetries";

    /**
     * The four RETRY_ values are marked retryable; SUCCESS and FAILURE are not, so they end
     * handling of that batch.
     */
    enum TransportResult {
        SUCCESS(false, METRIC_COUNT_BATCH_TRANSPORT_SUCCESS),
        RETRY_GUARD_NOT_HEALTHY(true, METRIC_COUNT_BATCH_TRANSPORT_RETRY_GUARD_NOT_HEALTHY),
        RETRY_NO_NETWORK_CONNECTION(true, METRIC_COUNT_BATCH_TRANSPORT_RETRY_NO_NETWORK_CONNECTION),
        RETRY_HTTP_RESPONSE(true, METRIC_COUNT_BATCH_TRANSPORT_RETRY_HTTP_RESPONSE),
        /**
         * Counted under its own metric name but still flagged retryable, like the other RETRY_
         * values.
         */
        RETRY_MAX_RETRIES(true, METRIC_COUNT_BATCH_TRANSPORT_RETRY_MAX_RETRIES),
        FAILURE(false, METRIC_COUNT_BATCH_TRANSPORT_FAILURE);

        private final boolean retryable;
        private final String metricName;

        TransportResult(boolean retryable, String metricName) {
            this.retryable = retryable;
            this.metricName = metricName;
        }

        public boolean isRetryable() {
            return retryable;
        }

        public String getMetricName() {
            return metricName;
        }
    }

    /**
     * The pipeline label selects the pipeline the file belongs to, e.g. the minutely label used by
     * the transport pass.
     */
    TransportResult transport(String pipelineLabel, File file);
}
