/*
 * Builds the delivery URL for a bucket by joining the routed endpoint with the bucket's source
 * group, falling back to one fixed URL when the joined string does not parse.
 */
package com.amazon.ceviche.transport;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Prepare target endpoint URL for sink
 * for Analytics Batch delivery.
 */
public class TransportUrl {

    private static final String TAG = "TransportUrl";

    /**
     * This fallback ignores the bucket, so every bucket whose URL fails to parse is sent to this
     * single stream.
     */
    private static final String DEFAULT_ENDPOINT = "https://collector-na.example/1/events/com.amazon.p11.analytics.events.devices.global.prod";

    private final EndpointRouter endpointRouter;
    private final SourceGroupRouter sourceGroupRouter;

    public TransportUrl(
            EndpointRouter endpointRouter,
            SourceGroupRouter sourceGroupRouter) {
        this.endpointRouter = endpointRouter;
        this.sourceGroupRouter = sourceGroupRouter;
    }

    /**
     * @return URL, Sink API endpoint concatenated with stream name
     */
    public URL getURL(String bucket) {

        String endpoint = endpointRouter.route();
        String sourceGroup = sourceGroupRouter.route(bucket);

        // This is plain concatenation with no separator, so the endpoint must end in a slash. A
        // null from either router becomes the text "null", e.g. "null" + "x" gives "nullx", which
        // has no protocol and fails to parse.
        String url = endpoint + sourceGroup;

        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            Logg.e(TAG, "Error creating URL for bucket=" + bucket, e);
            // The metric name ends in the exception's simple class name, here
            // TransportUrl.getURL.MalformedURLException.
            M.error("TransportUrl.getURL." + e.getClass().getSimpleName());
            try {
                return new URL(DEFAULT_ENDPOINT);
            } catch (MalformedURLException e1) {
                // This line runs only if the constant itself fails to parse, and the checked
                // exception is rethrown unchecked.
                throw new RuntimeException(e1);
            }
        }
    }
}
