package com.amazon.ceviche.metadata;

import android.annotation.SuppressLint;
import android.os.Build;

/**
 * Provides information on the current device.
 */
public class DeviceMetadata {

    private final SysProperties sysProperties;

    public static final String UNKNOWN = "<unknown>";

    public DeviceMetadata(SysProperties sysProperties) {
        this.sysProperties = sysProperties;
    }

    /**
     * The serial number of the device. This is also known as DSN, Device Serial Number.
     *
     * @return the current devices serial number
     */
    @SuppressLint("MissingPermission")
    public String getDeviceSerialNumber() {
        // From O on, getSerial requires a phone-state permission and throws without it, so any
        // exception here yields the literal "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (final Exception e) {
                return "unknown";
            }
        }

        // Before O the serial comes straight from the static field, and no permission check is
        // done.
        return Build.SERIAL;
    }

    /**
     * The model of the device (A.K.A. product line).
     *
     * @return the current devices model
     */
    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The manufacturer of the device.
     *
     * @return the current devices manufacturer
     */
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The device name, as given by Build.DEVICE.
     *
     * @return the current devices name
     */
    public String getDeviceProduct() {
        return Build.DEVICE;
    }

    /**
     * The device type distinguishes prototypes, development releases, and production units.
     *
     * The value returned by this method is the SYSPROP ro.product.config.type
     *
     * @return the value of SYSPROP ro.product.config.type
     */
    public String getDeviceType() {
        // UNKNOWN is returned whenever this property is not set on the device, and the same
        // fallback applies to every sysprop getter below.
        return sysProperties.get("ro.product.config.type", UNKNOWN);
    }

    /**
     * The value returned by this method is the SYSPROP ro.build.configuration
     *
     * @return the value of SYSPROP ro.build.configuration
     */
    public String getDeviceConfiguration() {
        return sysProperties.get("ro.build.configuration", UNKNOWN);
    }

    /**
     * Returns modified value of Build.TYPE which identifies the build as debug, test, or production. This value has
     * been modified to differentiate between 'user' and 'userdevsigned' builds.
     *
     * To be considered userdevsigned the Build.TAGS field must contain either "amz-d,dev-keys" or "test-keys".
     *
     * @return "userdevsigned" for dev-signed user builds, otherwise Build.TYPE
     */
    public String getOsBuildType() {
        // Both checks are substring matches on TAGS, so "release-keys,test-keys" counts as
        // dev-signed. Only a "user" TYPE is rewritten, and "userdebug" with test-keys stays
        // "userdebug".
        boolean isDevSigned = Build.TAGS.contains("amz-d,dev-keys") || Build.TAGS.contains("test-keys");
        if ("user".equals(Build.TYPE) && isDevSigned) {
            return "userdevsigned";
        }
        return Build.TYPE;
    }

    /**
     * Returns the value of SYSPROP ro.build.version.number
     *
     * @return the value of SYSPROP ro.build.version.number
     */
    public String getOsVersionIncremental() {
        return sysProperties.get("ro.build.version.number", UNKNOWN);
    }

    /**
     * Get the Android OS version.
     *
     * @return the current devices Android OS version
     */
    public String getOsVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get the FireOS version.
     *
     * @return the current devices FireOS version
     */
    public String getFireosVersion() {
        return sysProperties.get("ro.build.version.fireos", UNKNOWN);
    }

    /**
     * Get the SDK version.
     *
     * @return the current devices SDK version
     */
    public String getSdkLevel() {
        // Concatenation turns the int into text, so 28 gives "28".
        return "" + Build.VERSION.SDK_INT;
    }
}
