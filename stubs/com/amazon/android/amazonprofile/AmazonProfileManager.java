/*
 * Stand-in for the OS profile service (not available here). The active profile is the one given
 * by the system properties "stub.profile.id" and "stub.profile.type" (an int, ADULT_PROFILE when
 * unset), none when the id is unset; setActiveProfile changes them and tells the kept callbacks.
 */
package com.amazon.android.amazonprofile;

import android.content.Context;
import android.os.SystemProperties;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AmazonProfileManager {
    public static final int ADULT_PROFILE = 0;
    public static final int CHILD_PROFILE = 1;
    public static final String PROFILE_ID_PROPERTY = "stub.profile.id";
    public static final String PROFILE_TYPE_PROPERTY = "stub.profile.type";
    private static final String DEFAULT_PROGRAM_ID = "default";
    private static AmazonProfileManager instance;

    private final List<ActiveProfileEventCallback> callbacks = new CopyOnWriteArrayList<>();

    public static synchronized AmazonProfileManager getAmazonProfileManager(Context context) {
        if (instance == null) {
            instance = new AmazonProfileManager();
        }
        return instance;
    }

    public String getDefaultProgramIdOnDevice() {
        return DEFAULT_PROGRAM_ID;
    }

    public Profile getActiveProfileForProgramId(String programId) {
        String id = SystemProperties.get(PROFILE_ID_PROPERTY, "");
        return id.isEmpty() ? null : new Profile(id, SystemProperties.getInt(PROFILE_TYPE_PROPERTY, ADULT_PROFILE));
    }

    public void registerActiveProfileEventCallback(List<String> programIds, ActiveProfileEventCallback callback) {
        callbacks.add(callback);
    }

    /**
     * What the OS does when the user switches profiles.
     */
    public void setActiveProfile(String profileId, int profileType) {
        SystemProperties.set(PROFILE_ID_PROPERTY, profileId);
        SystemProperties.set(PROFILE_TYPE_PROPERTY, Integer.toString(profileType));
        Profile profile = getActiveProfileForProgramId(DEFAULT_PROGRAM_ID);
        for (ActiveProfileEventCallback callback : callbacks) {
            callback.onProfileUpdate(profile);
        }
    }
}
