/*
 * Stand-in for the OS profile service (not available here): a profile's id and type.
 */
package com.amazon.android.amazonprofile;

public class Profile {
    private final String profileId;
    private final int profileType;

    public Profile(String profileId, int profileType) {
        this.profileId = profileId;
        this.profileType = profileType;
    }

    public String getProfileId() {
        return profileId;
    }

    public int getProfileType() {
        return profileType;
    }
}
