/*
 * Handles main-looper messages that carry the device attributes response from blackbird, and
 * persists a non-empty response through BlackbirdDeviceAttributes. Only message code 1 is
 * accepted. Any other code, or a message without bundle data, is logged and recorded as an error
 * metric.
 */
package com.amazon.ceviche.blackbird;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amazon.ceviche.Deps;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import javax.inject.Inject;

public class BlackbirdMessageHandler extends Handler {
    private static final String TAG = BlackbirdMessageHandler.class.getSimpleName();
    private static final String GET_DEVICE_ATTRIBUTES_REQUEST_RESPONSE = "GET_DEVICE_ATTRIBUTES_REQUEST_RESPONSE";
    private static final int MSG_REQUEST_DEVICE_ATTRIBUTES = 1;

    @Inject
    BlackbirdDeviceAttributes blackbirdDeviceAttributes;

    public BlackbirdMessageHandler() {
        // Bound to the main looper, so handleMessage runs on the main thread no matter which
        // thread sent the message.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Injection through Deps is requested before the field is read, even for messages that are
        // then rejected.
        Deps.get().inject(this);
        switch (msg.what) {
            case MSG_REQUEST_DEVICE_ATTRIBUTES:
                Bundle data = msg.getData();
                if (data == null) {
                    Logg.e(TAG, "Message did not contain a valid bundle data.");
                    M.error("BlackbirdMessageHandler.NoData");
                    break;
                }

                String responseFromBlackbird = data.getString(GET_DEVICE_ATTRIBUTES_REQUEST_RESPONSE);
                if (Logg.isDebugLoggable()) {
                    Logg.d(TAG, "Response is : " + responseFromBlackbird);
                }
                // A null or empty response leaves the stored attributes and their timestamp
                // untouched, so shouldUpdate keeps measuring from the previous store.
                if (responseFromBlackbird != null && !responseFromBlackbird.isEmpty()) {
                    blackbirdDeviceAttributes.setDeviceAttributes(responseFromBlackbird);
                }
                break;
            default:
                Logg.e(TAG, "Message did not contain a valid message code.");
                M.error("BlackbirdMessageHandler.BadMessageCode");
                break;
        }
    }
}
