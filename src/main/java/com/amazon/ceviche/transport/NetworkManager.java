/*
 * Reports connectivity from the ConnectivityManager's active network. Both methods read
 * getActiveNetworkInfo afresh on each call and treat a null or not-connected network as offline.
 * getNetworkType maps the platform's Wi-Fi and Ethernet type constants onto the enum and reports
 * every other connected type as OTHER.
 */
package com.amazon.ceviche.transport;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device is online, and over which kind of network.
 */
public class NetworkManager {
  public enum NetworkType {
    WIFI,
    ETHERNET,
    OTHER,
    NONE
  }

  private final ConnectivityManager connectivityManager;

  public NetworkManager(ConnectivityManager connectivityManager) {
    this.connectivityManager = connectivityManager;
  }

  public boolean isConnected() {
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  public NetworkType getNetworkType() {
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return NetworkType.NONE;
    }
    switch (info.getType()) {
      case ConnectivityManager.TYPE_WIFI:
        return NetworkType.WIFI;
      case ConnectivityManager.TYPE_ETHERNET:
        return NetworkType.ETHERNET;
      default:
        return NetworkType.OTHER;
    }
  }
}
