package com.amazon.ceviche.profile;

import android.content.pm.PackageManager;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.ceviche.metadata.ProfileInfoCallback;
import com.amazon.p11.spy.logging.Logg;

import java.util.Collections;

/**
 * Fetch active profile and register for profile change event.
 */
public class ProfileInitializer {

    private static final String TAG = ProfileInitializer.class.getSimpleName();

    private final ProfileInfoFetcher profileInfoFetcher;
    private final AmazonProfileManager amazonProfileManager;
    private final ProfileInfoCallback profileInfoCallback;
    private final String programId;
    private final SystemInfo systemInfo;
    private final PackageManager packageManager;
    private final String packageName;
    /**
     * Guarded by the lock that init() takes. Set before any work, so later calls return at once.
     */
    private boolean isInitialized;

    /**
     * Fetches the active profile and subscribe for callback on profile change.
     * This needs a profile manager instance and the package manager for disabling the sdk when
     * running in a non-system user.
     * This also depends on {@link SystemInfo} to detect if the sdk had been initialized in the
     * system user.
     */
    public ProfileInitializer(ProfileInfoFetcher profileInfoFetcher,
            AmazonProfileManager amazonProfileManager,
            ProfileInfoCallback profileInfoCallback,
            String programId,
            SystemInfo systemInfo,
            PackageManager packageManager,
            String packageName) {
        this.profileInfoFetcher = profileInfoFetcher;
        this.amazonProfileManager = amazonProfileManager;
        this.profileInfoCallback = profileInfoCallback;
        this.programId = programId;
        this.systemInfo = systemInfo;
        this.packageManager = packageManager;
        this.packageName = packageName;
    }

    /**
     * Initializes the sdk by doing the following:
     * <ul>
     * <li> Fetches Profile information from Profile Manager and populates Profile information
     * {@link com.amazon.ceviche.metadata.ActiveProfileInfo}</li>
     * <li> Registers for callback for on profile change event from Profile Manager.</li>
     * </ul>
     */
    public synchronized void init() {
        if (isInitialized) {
            return;
        }
        // The flag is set before the user check and before fetchProfile. init() is therefore never
        // retried on this instance, whether it disabled the app or the fetch threw.
        isInitialized = true;

        /*
         * Run only in system user; for any other user the application is disabled.
         */
        if (!systemInfo.isSystemUser()) {
            Logg.i(TAG, "Disabling for non system user");
            // Disables the whole application package. With flags 0, DONT_KILL_APP is not set, so
            // the system may stop the app as part of this call.
            packageManager
                    .setApplicationEnabledSetting(packageName,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
            return;
        }

        // The initial profile is stored before the callback is registered, so no change event can
        // be handled before this first value is set.
        profileInfoFetcher.fetchProfile();

        Logg.i(TAG, "programId = " + programId);
        // Registers for events on this single program ID only.
        amazonProfileManager
                .registerActiveProfileEventCallback(Collections.singletonList(programId),
                        profileInfoCallback);
    }
}
