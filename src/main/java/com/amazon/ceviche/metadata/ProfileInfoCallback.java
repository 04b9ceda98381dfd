/*
 * Receives active-profile updates as an ActiveProfileEventCallback and stores each reported
 * profile, null included, in the shared ActiveProfileInfo.
 */
package com.amazon.ceviche.metadata;

import com.amazon.android.amazonprofile.ActiveProfileEventCallback;
import com.amazon.android.amazonprofile.Profile;
import com.amazon.p11.spy.logging.Logg;

public class ProfileInfoCallback implements ActiveProfileEventCallback {
    private static final String TAG = ProfileInfoCallback.class.getSimpleName();

    private final ActiveProfileInfo activeProfileInfo;

    public ProfileInfoCallback(ActiveProfileInfo activeProfileInfo) {
        this.activeProfileInfo = activeProfileInfo;
    }

    @Override
    public void onProfileUpdate(Profile profile) {
        Logg.i(TAG, "Profile has updated.");
        // Each update overwrites the previous profile; there is no merging or ordering check.
        activeProfileInfo.setProfile(profile);
    }
}
