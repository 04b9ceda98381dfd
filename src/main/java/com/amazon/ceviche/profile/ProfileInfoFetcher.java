/*
 * Looks up the active profile for a single program ID through AmazonProfileManager, records how
 * long the lookup took, and stores the result in a shared ActiveProfileInfo. The fetcher keeps no
 * state of its own, and each fetchProfile call replaces what ActiveProfileInfo held before.
 */
package com.amazon.ceviche.profile;

import androidx.annotation.NonNull;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.android.amazonprofile.Profile;
import com.amazon.ceviche.metadata.ActiveProfileInfo;
import com.amazon.p11.spy.logging.Logg;
import com.amazon.p11.spy.metrics.M;

/**
 * Fetches current profile and updates Profile information.
 */
public class ProfileInfoFetcher {

    private static final String TAG = ProfileInfoFetcher.class.getSimpleName();

    /**
     * Profile manager interface.
     */
    private final AmazonProfileManager amazonProfileManager;

    /**
     * Profile information.
     */
    private final ActiveProfileInfo activeProfileInfo;


    /**
     * Program ID.
     */
    private final String programId;

    /**
     * Package-private, so code outside this package obtains instances through the factory.
     */
    ProfileInfoFetcher(@NonNull AmazonProfileManager amazonProfileManager,
            @NonNull ActiveProfileInfo activeProfileInfo,
            @NonNull String programId) {
        this.amazonProfileManager = amazonProfileManager;
        this.activeProfileInfo = activeProfileInfo;
        this.programId = programId;
    }


    /**
     * Fetches profile and populates {@link ActiveProfileInfo}.
     */
    public void fetchProfile() {
        Logg.i(TAG, "Fetching active profile");

        // nanoTime is monotonic, so wall-clock changes do not skew the duration, which is recorded
        // in nanoseconds; a 3 ms lookup records 3000000.
        long start = System.nanoTime();
        Profile profile = amazonProfileManager.getActiveProfileForProgramId(programId);
        M.time("ProfileInfoFetcher.GetProfile", System.nanoTime() - start);

        // The profile is stored exactly as returned, with no check here.
        activeProfileInfo.setProfile(profile);
    }

}
