package com.amazon.ceviche.profile;

import android.os.UserHandle;
import android.os.UserManager;

public class SystemInfo {
    /**
     * Compared with the user serial number, not the user ID. A serial of -1, returned for an
     * unknown user, is not 0 and counts as non-system.
     */
    private final static int SYSTEM_USER = 0;
    private final UserManager userManager;

    public SystemInfo(UserManager userManager) {
        this.userManager = userManager;
    }

    /**
     * Treats the current user as the system user when its serial number is 0, or when no
     * user manager is available.
     */
    public boolean isSystemUser() {
        boolean isSystemUser = true;
        if (userManager != null) {
            UserHandle userHandle = android.os.Process.myUserHandle();
            if (userManager.getSerialNumberForUser(userHandle) != SYSTEM_USER) {
                isSystemUser = false;
            }
        }
        return isSystemUser;
    }
}
