/*
 * Receives the config-sync broadcast that carries a device attributes string and persists it
 * through BlackbirdDeviceAttributes. When Configuration enables native ceviche, it also forwards
 * the string over Binder to the service in the configured package. Control runs from onReceive to
 * updateNativeCevicheDeviceAttributes, which requests the service through a callback, and then to
 * sendNativeCevicheDeviceAttributes from onServiceConnected. The callback hands the binder to the
 * sender through the nativeCevicheService field, so the sender can send only after a connection
 * has set that field.
 */
package com.amazon.ceviche.blackbird;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.amazon.ceviche.Deps;
import com.amazon.ceviche.configuration.Configuration;
import com.amazon.neo.service.api.BinderUtils;
import com.amazon.neo.service.api.ServiceCallback;
import com.amazon.p11.spy.logging.Logg;

import javax.inject.Inject;

/**
 * Receives and handles device attributes broadcasted from blackbird.
 */
public class BlackbirdClientConfigBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = BlackbirdClientConfigBroadcastReceiver.class.getSimpleName();

    @Inject
    BlackbirdDeviceAttributes blackbirdDeviceAttributes;

    @Inject
    Configuration configuration;

    /**
     * Same action string that BlackbirdClientInitializer filters on when it registers this
     * receiver; onReceive ignores any other action.
     */
    private static final String INTENT_ACTION = "com.amazon.kso.CONFIG_SYNC_ACTION";
    private static final String DEVICE_ATTRIBUTES = "deviceAttributes";

    /**
     * Transaction code passed to transact; the parcel sent with it holds only the attributes
     * string.
     */
    private static final int SEND_DEVICE_ATTRIBUTES_API = 3;

    /**
     * Holds the binder from the latest successful connection, or null after a failure; the
     * callback writes it and sendNativeCevicheDeviceAttributes reads it.
     */
    private IBinder nativeCevicheService = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        Logg.d(TAG, "Broadcast received: %s", intentAction);
        // Both @Inject fields are read below, so injection through Deps is requested on every
        // broadcast before either is used.
        Deps.get().inject(this);
        if (intentAction.equals(INTENT_ACTION)) {
            String deviceAttributesFromBlackbird = intent.getStringExtra(DEVICE_ATTRIBUTES);
            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "Device attributes from blackbird are: " + deviceAttributesFromBlackbird);
            }
            // Null or empty extras are dropped, so a broadcast without attributes never overwrites
            // the stored value or its timestamp.
            if (deviceAttributesFromBlackbird != null && !deviceAttributesFromBlackbird.isEmpty()) {
                blackbirdDeviceAttributes.setDeviceAttributes(deviceAttributesFromBlackbird);

                if (configuration.isNativeCevicheEnabled()) {
                    Logg.d(TAG, "NEO Framework is enabled");
                    updateNativeCevicheDeviceAttributes(deviceAttributesFromBlackbird);
                }
            }
        }
    }

    private void updateNativeCevicheDeviceAttributes(final String deviceAttributes) {

        final BinderUtils binderUtils = new BinderUtils.Builder().build();

        Logg.d(TAG, "updateNativeCevicheDeviceAttributes");

        final ServiceCallback serviceCallback = new ServiceCallback() {
            @Override
            public void onServiceConnected(String serviceIntent, IBinder service) {
                Logg.d(TAG, "onServiceConnected");
                // Stored before sending because sendNativeCevicheDeviceAttributes reads the binder
                // from this field, not from a parameter.
                nativeCevicheService = service;
                sendNativeCevicheDeviceAttributes(deviceAttributes);
            }

            @Override
            public void onServiceFailed(String serviceIntent, String message) {
                Logg.d(TAG, "onServiceFailed");
                nativeCevicheService = null;
                Logg.e(TAG, message);
            }
        };

        // The outcome comes back through serviceCallback, and sending happens only inside
        // onServiceConnected.
        binderUtils.getService(configuration.getNativeCevichePackageName(), serviceCallback);
    }

    private void sendNativeCevicheDeviceAttributes(String deviceAttributes) {

        if (deviceAttributes == null) {
            Logg.e(TAG, "Invalid device attributes.");
            return;
        }

        if (nativeCevicheService == null) {
            Logg.e(TAG, "Invalid native ceviche binder.");
            return;
        }

        Logg.d(TAG, "sendNativeCevicheDeviceAttributes");

        Parcel data = Parcel.obtain();
        try {
            data.writeString(deviceAttributes);
            // One-way call with no reply parcel, so failure shows up here only as a false return
            // or a RemoteException.
            if (!nativeCevicheService.transact(SEND_DEVICE_ATTRIBUTES_API, data, null, IBinder.FLAG_ONEWAY)) {
                Logg.e(TAG, "Error sending device attributes to native ceviche.");
            }
        } catch (RemoteException e) {
            Logg.e(TAG, "Exception sending device attributes.", e);
        } finally {
            // Recycled in finally so the pooled parcel goes back whether the call succeeds,
            // returns false or throws.
            data.recycle();
        }
    }

}
