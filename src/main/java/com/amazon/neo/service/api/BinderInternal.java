package com.amazon.neo.service.api;

import android.annotation.SuppressLint;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BinderInternal {
  private static final String TAG = BinderInternal.class.getSimpleName();

  /**
   * It uses reflection to make a blocking binder call to get the global Context Object.
   * @return The global context object
   */
  @SuppressLint("PrivateApi")
  public IBinder getGlobalContextObject() {
    IBinder binder = null;
    try {
      // Loaded by reflection because the class is not part of the public SDK.
      Class<?> BinderInternal = Class.forName("com.android.internal.os.BinderInternal");
      Method getContextObject = BinderInternal.getMethod("getContextObject");
      // getContextObject is static, so the object passed to invoke is ignored.
      binder = (IBinder) getContextObject.invoke(BinderInternal);
    } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
        InvocationTargetException e) {
      // Every reflection failure is logged and turns into a null return instead of an exception.
      Log.e(TAG, "BinderInternal call failed!", e);
    }
    return binder;
  }
}
