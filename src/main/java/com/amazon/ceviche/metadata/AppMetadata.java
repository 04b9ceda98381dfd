/*
 * Reports the host app's package name, version name, version code and process name, reading
 * package info from the PackageManager lazily on first use and caching it. If the package cannot
 * be found, a placeholder is cached instead, with "<unknown>" names and version code -1. A failed
 * lookup therefore still leaves the getters with filled-in fields.
 */
package com.amazon.ceviche.metadata;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.p11.spy.logging.Logg;

/**
 * Provides metadata about the app Ceviche is attached to.
 */
public class AppMetadata {

    /* Minor helpers to expose "unknown" instead of null. */

    private static class UnknownPackageInfo extends PackageInfo {
        public UnknownPackageInfo() {
            versionName = UNKNOWN;
            versionCode = -1;
            applicationInfo = new UnknownApplicationInfo();
        }
    }

    private static class UnknownApplicationInfo extends ApplicationInfo {
        public UnknownApplicationInfo() {
            processName = UNKNOWN;
        }
    }

    private static final String UNKNOWN = "<unknown>";
    private static final String TAG = AppMetadata.class.getSimpleName();

    private final PackageManager packageManager;
    private final String packageName;
    /**
     * Null until the first getter runs. After that it holds either the real info or the
     * placeholder and is never fetched again.
     */
    private PackageInfo packageInfo;

    public AppMetadata(final PackageManager packageManager, final String packageName) {
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    public String getAppName() {
        return packageName;
    }

    public String getAppVersionName() {
        return getPackageInfo().versionName;
    }

    public int getAppVersionCode() {
        return getPackageInfo().versionCode;
    }

    public String getAppProcessName() {
        return getPackageInfo().applicationInfo.processName;
    }

    private PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                Logg.e(TAG, "Couldn't get package information. App metadata will be unknown", e);
                // Caching the placeholder means a missing package is looked up and logged only
                // once.
                packageInfo = new UnknownPackageInfo();
            }
        }

        return packageInfo;
    }
}
