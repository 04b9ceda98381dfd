/*
 * Holds the most recently reported active profile and answers profile id and child-profile queries
 * from it. While no profile has been set, it logs a warning and falls back to null or false.
 */
package com.amazon.ceviche.metadata;

import com.amazon.android.amazonprofile.AmazonProfileManager;
import com.amazon.android.amazonprofile.Profile;
import com.amazon.p11.spy.logging.Logg;

public class ActiveProfileInfo {
    private static final String TAG = ActiveProfileInfo.class.getSimpleName();
    /**
     * Replaced on each setProfile call; null until the first call, and a later null call sets it
     * back to null.
     */
    private Profile profile;

    public void setProfile(Profile profile) {
        this.profile = profile;
        if (profile == null) {
            Logg.w(TAG, "Null profile set");
        } else {
            Logg.i(TAG, "Setting profile with type %s", profile.getProfileType());
        }
    }

    public String getDirectedProfileId() {
        if (profile == null) {
            Logg.w(TAG, "Profile has not been set yet. Returning null");
            return null;
        }
        return profile.getProfileId();
    }

    public boolean isChildProfile() {
        if (profile == null) {
            Logg.w(TAG, "Profile has not been set yet. Returning false.");
            return false;
        }
        return profile.getProfileType() == AmazonProfileManager.CHILD_PROFILE;
    }
}
