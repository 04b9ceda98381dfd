/*
 * Queues outgoing requests to a separately installed helper service and delivers them over an
 * Android Messenger once a binding to that service exists. Both public entry points build a
 * Message and either send it at once or, while no service Messenger is held, queue it and start a
 * bind. The binding callbacks set and clear the volatile service Messenger field. Each connection
 * flushes the queue. The pre-connect list is shared between caller threads and the main-thread
 * binding callbacks, so it is a CopyOnWriteArrayList and the methods that drain it are
 * synchronized.
 */
package com.amazon.ceviche.blackbird;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

import java.util.concurrent.CopyOnWriteArrayList;

public class BlackbirdMessengerService implements ServiceConnection {
    private static final String PACKAGE_NAME = "com.amazon.kso.blackbird";
    private static final String SERVICE_NAME = "com.amazon.kso.blackbird.service.CevicheHelperService";
    private static final int MSG_REQUEST_DEVICE_ATTRIBUTES = 1;
    private static final int MSG_SEND_THIRD_PARTY_EVENT = 2;
    private static final String THIRD_PARTY_EVENT_STRING = "thirdPartyEventString";

    private static final String TAG = BlackbirdMessengerService.class.getSimpleName();

    /**
     * Messages waiting for a connection, in arrival order; iteration works on a snapshot, so adds
     * and removes during a drain do not disturb the loop.
     */
    private final CopyOnWriteArrayList<Message> preConnectRequests = new CopyOnWriteArrayList<>();
    /**
     * Null whenever no binding is live; volatile so caller threads see the value set by the
     * connection callback.
     */
    private volatile Messenger messengerService;
    private final Context context;
    private final Messenger messenger;


    public BlackbirdMessengerService(Context context, Messenger messenger) {
        this.context = context;
        this.messenger = messenger;
    }

    /**
     * Setting replyTo to the injected Messenger is what lets the helper service answer this
     * request; the reply arrives on that Messenger's handler, not as a return value.
     */
    public void fetchDeviceAttributes() {
        Message msg = Message.obtain();
        msg.replyTo = messenger;
        msg.what = MSG_REQUEST_DEVICE_ATTRIBUTES;

        // While unconnected the message is queued and a bind is requested; once a service
        // Messenger exists, bindBlackbirdService sends what is still queued instead.
        if (messengerService == null) {
            preConnectRequests.add(msg);
            bindBlackbirdService();
        } else {
            sendMessageToService(msg);
        }
    }

    /**
     * Fire-and-forget: the event text travels in the data Bundle under the thirdPartyEventString
     * key, and no replyTo is set.
     */
    public void send3PEvent(String event) {
        Message msg = Message.obtain();
        msg.what = MSG_SEND_THIRD_PARTY_EVENT;
        Bundle bundle = new Bundle();
        bundle.putString(THIRD_PARTY_EVENT_STRING, event);
        msg.setData(bundle);

        if (messengerService == null) {
            preConnectRequests.add(msg);
            bindBlackbirdService();
        } else {
            sendMessageToService(msg);
        }
    }

    /**
     * Synchronized together with the drain, so the null check here and a flush started from
     * onServiceConnected cannot interleave on this object.
     */
    private synchronized void bindBlackbirdService() {
        if (messengerService == null) {
            Logg.d(TAG, "Binding to BlackbirdService...");
            final Intent intent = new Intent();
            intent.setComponent(new ComponentName(PACKAGE_NAME, SERVICE_NAME
            ));

            // Binding through the application context ties the connection to the process rather
            // than to whatever context was injected; BIND_AUTO_CREATE starts the helper if it is
            // not running. The returned flag is only logged.
            final boolean isBound = context.getApplicationContext().bindService(intent,
                this, Context.BIND_AUTO_CREATE
            );

            if (Logg.isDebugLoggable()) {
                Logg.d(TAG, "BindService returns: %s", isBound);
            }
        } else {
            // Connected while the request was being queued.
            processPreConnectRequests();
        }
    }

    /**
     * Sends queued messages in insertion order, skipping nulls, and takes each sent one off the
     * queue, so one queued meanwhile waits for the next pass.
     */
    private synchronized void processPreConnectRequests() {
        Logg.d(TAG, "Executing processPreInitRequests");
        for (Message msg : preConnectRequests) {
            if (msg != null) {
                sendMessageToService(msg);
            }
            // remove matches by Message identity, so only the entry just handled is dropped.
            preConnectRequests.remove(msg);
        }
    }

    /**
     * A RemoteException is logged and counted under a metric suffixed with msg.what, for example
     * ErrorSendRequest.2 for an event, and the message is then dropped, not re-queued.
     */
    private void sendMessageToService(Message msg) {
        // Read once: a disconnect on another thread can clear the field meanwhile, and then the
        // message is queued for the next connection.
        final Messenger service = messengerService;
        if (service == null) {
            preConnectRequests.add(msg);
            return;
        }
        try {
            Logg.d(TAG, "Sending message with " + msg.what);
            service.send(msg);

            M.count("BlackbirdMessengerService.SendToBlackbird." + msg.what);
        } catch (RemoteException e) {
            Logg.e(TAG, "Error send request to blackbird.", e);
            M.error("BlackbirdMessengerService.ErrorSendRequest." + msg.what);
        }
    }



    /**
     * Overridable hook that turns the bound IBinder into the Messenger used for all sends.
     */
    protected Messenger getServiceMessenger(IBinder service) {
      return  new Messenger(service);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The field must be set before draining, or sendMessageToService would see null and put
        // each message straight back on the queue.
        this.messengerService = getServiceMessenger(service);
        processPreConnectRequests();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After this, new requests queue again and trigger a fresh bind attempt; the earlier
        // binding is not unbound here.
        this.messengerService = null;
    }
}
