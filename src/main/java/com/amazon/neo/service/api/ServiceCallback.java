package com.amazon.neo.service.api;

import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Receives the result of a {@link BinderUtils} service lookup.
 */
public abstract class ServiceCallback {
  /**
   * Identifies this caller to the service coordinator.
   */
  final IBinder mToken = new Binder();

  /**
   * Callback binders that wait for the coordinator to deliver a service; holding them keeps them
   * alive until it answers.
   */
  final List<Binder> mPendingRequests = new CopyOnWriteArrayList<>();

  public abstract void onServiceConnected(String serviceName, IBinder binder);

  public abstract void onServiceFailed(String serviceName, String message);
}
