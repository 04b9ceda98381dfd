package com.amazon.neo.service.api;

import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

/**
 * This class contains methods to make binder calls on the Binder receiver that was passed
 * in via the Builder.
 */
public class BinderUtils {
  private static final String TAG = BinderUtils.class.getSimpleName();

  /**
   * Packs the four characters big-endian: 'S' 'Y' 'S' 'T' gives 0x53595354.
   */
  protected static final int FOS8_BINDER_SYSTEM_HEADER = BinderUtils.bPackChars('S', 'Y', 'S', 'T');

  private BinderInternal binderInternal;

  public BinderUtils(BinderInternal binderInternal) {
    this.binderInternal = binderInternal;
  }

  /**
   * It will first get the global context object. Then, it makes a binder call to the service
   * manager to get an IBinder of a service.
   * @param serviceName Target service name
   * @return The IBinder object of the specified target service. This value is null if it failed
   *         to get the Binder object
   */
  protected IBinder getServiceBinder(String serviceName) {
    IBinder result = null;
    IBinder contextObject = binderInternal.getGlobalContextObject();
    if (contextObject != null) {
      Parcel params = getParamsParcel();
      // The header ints must be written in this exact order before the descriptor and service
      // name, because the receiver reads the parcel by position.
      params.writeInt(0);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        params.writeInt(-1);
        params.writeInt(FOS8_BINDER_SYSTEM_HEADER);
      }
      params.writeString("android.os.IServiceManager");
      params.writeString(serviceName);
      Parcel reply = getReplyParcel();
      try {
        boolean transactionSuccess = contextObject.transact(1, params,
            reply, 0 /* synchronous transaction */);
        if (transactionSuccess) {
          // On R and later the reply starts with a status int that must be read before the binder.
          // Earlier releases put the binder first.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Read the AIDL response status code. In AIDL, it's 0 upon success.
            int exceptionCode = reply.readInt();

            if (exceptionCode != 0) {
              Log.e(TAG, "Binder transaction to get service failed, invalid AIDL status!");
              return null;
            }
          }

          // Null when the service manager has no binder for that name.
          result = reply.readStrongBinder();
        } else {
          Log.e(TAG, "Binder transaction to get service failed!");
        }
      } catch (RemoteException e) {
        Log.e(TAG, "Get service binder failed!", e);
      } catch (Exception e) {
        Log.e(TAG, "Get service binder unexpected exception!", e);
      } finally {
        params.recycle();
        reply.recycle();
      }
    }
    return result;
  }

  /**
   * Utility method used for interacting with Android binder's services that are accessible only to
   * system apps.
   * It uses IBinder call to the Service Coordinator to get an IBinder of a service.
   * @param serviceName the name of the service to get
   * @param serviceCallback the callback on the result
   */
  public void getPrivilegedService(String serviceName, ServiceCallback serviceCallback) {
    getServiceByHandle(serviceName, serviceCallback, getServiceCoordinator());
  }

  /**
   * Utility method used for interacting with Android binder's services that are accessible only to
   * system apps
   * It uses IBinder call to the Service Coordinator to get an IBinder of a service.
   * @param serviceName the name of the service to get
   * @param serviceCallback the callback on the result
   */
  @Deprecated
  public void getService(String serviceName, ServiceCallback serviceCallback) {
    // Same behavior as getPrivilegedService.
    getPrivilegedService(serviceName, serviceCallback);
  }

  protected void getServiceByHandle(String serviceName,
      ServiceCallback serviceCallback,
      IBinder serviceCoordinator) {
    // A missing coordinator is reported through the callback; this method never throws.
    if (serviceCoordinator == null) {
      serviceCallback.onServiceFailed(serviceName, "Failed to get the Service Coordinator");
      return;
    }

    // Lets the coordinator deliver the service later when it cannot return it in the immediate
    // reply.
    Binder serviceConnectionCallback = new Binder() {
      @Override
      public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        // Incoming layout: a nonzero int is followed by an error string; zero is followed by the
        // service binder.
        boolean hasException = data.readInt() != 0;

        if (hasException) {
          String exceptionDescription = data.readString();
          serviceCallback.onServiceFailed(serviceName, exceptionDescription);
        } else {
          IBinder binder = data.readStrongBinder();

          if (binder != null) {
            serviceCallback.onServiceConnected(serviceName, binder);
          } else {
            serviceCallback.onServiceFailed(serviceName, "Failed to launch the service.");
          }
        }
        // The coordinator answers once, with an error or a binder, so the request is done.
        serviceCallback.mPendingRequests.remove(this);

        return false;
      }
    };

    Parcel params = getParamsParcel();
    params.writeString(serviceName);
    params.writeStrongBinder(serviceConnectionCallback);
    params.writeStrongBinder(serviceCallback.mToken);
    Parcel reply = getReplyParcel();

    try {
      if (!serviceCoordinator.transact(2, params, reply, 0)) {
        reply.recycle();
        serviceCallback.onServiceFailed(serviceName, "Binder transaction to get service failed!");
        return;
      }
    } catch (Exception e) {
      reply.recycle();
      serviceCallback.onServiceFailed(serviceName, "Get service binder remote call failed!");
      return;
    } finally {
      params.recycle();
    }

    // Reply layout: a status int, then the binder if the service is already available.
    boolean hasException = reply.readInt() != 0;

    if (hasException) {
      reply.recycle();
      serviceCallback.onServiceFailed(serviceName, "Binder transaction got exception!");
      return;
    }

    IBinder binder = reply.readStrongBinder();
    reply.recycle();

    // A binder in the reply is delivered at once. Otherwise the callback binder is kept in the
    // pending requests until the coordinator answers through it.
    if (binder != null) {
      serviceCallback.onServiceConnected(serviceName, binder);
    } else {
      serviceCallback.mPendingRequests.add(serviceConnectionCallback);
    }
  }

  /**
   * Gets a binder for the service coordinator.
   *
   * @return a binder for the service coordinator.
   */
  public IBinder getServiceCoordinator() {
    return getServiceBinder("neo-service-coordinator");
  }

  // Used for unit tests mock external calls
  Parcel getParamsParcel() {
    // Every call returns a fresh parcel; tests override this to inject mocks.
    return Parcel.obtain();
  }

  // Used for unit tests mock external calls
  Parcel getReplyParcel() {
    return Parcel.obtain();
  }

  private static int bPackChars(char c1, char c2, char c3, char c4) {
    // Each char fills one byte with c1 highest; chars above 0xFF would overlap the neighbouring
    // bytes.
    return c1 << 24 | c2 << 16 | c3 << 8 | c4;
  }

  public static class Builder {
    /**
     * Each Builder creates its own BinderInternal, so every built BinderUtils uses
     * reflection-based lookup.
     */
    private BinderInternal binderInternal = new BinderInternal();

    public BinderUtils build() {
      return new BinderUtils(binderInternal);
    }
  }
}
