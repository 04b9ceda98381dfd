/*
 * Serves configuration to other apps over Android messaging: handleMessage identifies the sender
 * from its uid, and for a get request hands the work to a background executor, which builds that
 * caller's configuration and replies on the sender's Messenger. Only message code 1 is served. The
 * reply carries code 2 with a Bundle under the key config, and any other code is logged and
 * counted as an error.
 */
package com.amazon.ceviche.configuration;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;
import com.amazon.p11.spy.nuts.and.bolts.BackgroundThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles configuration requests sent to the bound service.
 */
public class AppConfigurationMessageHandler extends Handler {
    private static final String TAG = AppConfigurationMessageHandler.class.getSimpleName();

    private static final String CONFIG_KEY = "config";

    private static final int MSG_GET_CONFIG = 1;
    private static final int MSG_SET_CONFIG = 2;

    private final Configuration configuration;
    private final ExecutorService executorService;

    private final Context context;

    /**
     * Creates a single-thread executor, so requests are served one at a time in the order they
     * arrive.
     */
    AppConfigurationMessageHandler(Context context, Configuration configuration) {
        this(context, configuration,
                Executors.newSingleThreadExecutor(
                        new BackgroundThreadFactory("CevicheAppConfigurationMessageHandler")));
    }

    /**
     * Lets the caller supply the executor that builds and sends replies.
     */
    AppConfigurationMessageHandler(Context context, Configuration configuration,
                                   ExecutorService executorService) {
        this.context = context;
        this.configuration = configuration;
        this.executorService = executorService;
    }

    String getCallingPackage(Message message) {
        // The package name comes from the sender's uid as recorded by the system, not from
        // anything inside the message.
        String packageName = this.context.getPackageManager().getNameForUid(message.sendingUid);
        if (Logg.isDebugLoggable()) {
            Logg.d(TAG, "Received message from %s", packageName);
        }
        return packageName;
    }

    @Override
    public void handleMessage(Message message) {
        // The sender's identity and replyTo are copied into locals before submitting because the
        // Message is recycled after handleMessage returns, so it must not be read later from the
        // executor thread.
        final String callingPackage = getCallingPackage(message);
        final Messenger replyTo = message.replyTo;
        switch (message.what) {
            case MSG_GET_CONFIG:
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the handler thread, so building the configuration does not hold
                        // up further incoming messages.
                        String config = configuration.getAppConfiguration(callingPackage).toString();

                        Bundle bundle = new Bundle();
                        bundle.putString(CONFIG_KEY, config);

                        try {
                            Logg.d(TAG, "Sending configuration to %s", callingPackage);
                            // The bundle travels as the message's obj rather than as its data
                            // bundle, so receivers must read it from obj.
                            replyTo.send(Message.obtain(null, MSG_SET_CONFIG, bundle));
                        } catch (RemoteException e) {
                            Logg.e(TAG,
                                    String.format("RemoteException while sending config to %s",
                                            callingPackage),
                                    e);
                            // A failed reply is only logged and counted; the request is not
                            // retried.
                            M.error("AppConfigurationMessageHandler.RemoteException");
                        }
                    }
                });
                break;
            default:
                Logg.e(TAG, "Message did not contain a valid message code.");
                M.error("AppConfigurationMessageHandler.BadMessageCode");
                break;
        }

    }
}
