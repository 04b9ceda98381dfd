/*
 * Stand-in for a metrics service client (not available here): records each event to the log
 * under the tag "AmazonMinerva" and sends nothing over a network.
 */
package com.amazon.minerva.client.api;

import android.util.Log;

public class AmazonMinerva {
    private final String region;

    AmazonMinerva(String region) {
        this.region = region;
    }

    public void record(MetricEvent event) {
        Log.i("AmazonMinerva", "region=" + region + " " + event);
    }
}
