/*
 * Stand-in for the OS profile service (not available here): told when the active profile changes.
 */
package com.amazon.android.amazonprofile;

public interface ActiveProfileEventCallback {
    void onProfileUpdate(Profile profile);
}
