/*
 * Caches a UserManager and a flag that class loading sets to true only on API levels below 24.
 */
package com.google.android.gms.internal.auth;

import android.os.Build;
import android.os.UserManager;

public abstract class UserManagerHolder {
    public static volatile boolean needsLegacyCheck;
    public static UserManager userManager;

    static {
        boolean z = true;
        if (Build.VERSION.SDK_INT < 24) {
            z = false;
        }
        needsLegacyCheck = !z;
    }
}
