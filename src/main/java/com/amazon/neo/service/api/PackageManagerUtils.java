/*
 * Decides whether a package has opted in to Neo. The delegate package must be installed, and the
 * target's application meta-data must hold "neo.enabled" as true. isNeoEnabled checks the context,
 * then isNeoPresent, then reads the target's meta-data through isNeoEnabledInManifest. A null
 * context, an absent delegate, an unknown package or missing meta-data all give false instead of
 * an exception.
 */
package com.amazon.neo.service.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class PackageManagerUtils {

    private static final String TAG = PackageManagerUtils.class.getSimpleName();

    public static boolean isNeoEnabled(Context context, String packageName) {

        if (context == null) {
            Log.e(TAG, "Failed to get the context to retrieve the package manager");
            return false;
        }

        if (!isNeoPresent(context)) {
            // Neo delegate is not available on the device.
            return false;
        }

        PackageManager pm = context.getPackageManager();

        try {
            // GET_META_DATA is needed so that applicationInfo.metaData is filled in; without it
            // metaData is null and the result is false.
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return isNeoEnabledInManifest(pi);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "The package name: " + packageName + " is not found");
            return false;
        }
    }


    private static boolean isNeoEnabledInManifest(PackageInfo packageInfo) {

        android.os.Bundle metaData = packageInfo.applicationInfo.metaData;

        if (metaData == null) {
            Log.d(TAG, "Meta-data is not found in the application manifest.");
            return false;
        }

        // A missing "neo.enabled" key returns the default, false.
        return metaData.getBoolean("neo.enabled", false);
    }

    /**
     * Checks only that the delegate package is installed; the package info it fetches is not
     * inspected further. A lookup failure is logged and reported as false.
     */
    private static boolean isNeoPresent(Context context) {

        if (context == null) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        PackageInfo neoDelegateInfo = null;

        try {
            neoDelegateInfo = pm.getPackageInfo("com.amazon.neodelegate", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NeoDelegate package was not found.");
        }

        return neoDelegateInfo != null;
    }

}
