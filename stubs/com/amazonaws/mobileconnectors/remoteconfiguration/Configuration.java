/*
 * Stand-in for the remote configuration client (not available here): one synced JSON document and
 * the time it was synced.
 */
package com.amazonaws.mobileconnectors.remoteconfiguration;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Configuration {
    private final String json;
    private final Date timestamp;

    Configuration(String json, Date timestamp) {
        this.json = json;
        this.timestamp = timestamp;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public String getAsJsonString() {
        return json;
    }

    public JSONObject getAsJsonObject() {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException("Invalid configuration", e);
        }
    }
}
