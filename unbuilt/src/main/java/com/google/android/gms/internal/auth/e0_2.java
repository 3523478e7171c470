/*
 * Binder proxy bound to the "com.google.android.auth.IAuthManagerService" interface descriptor,
 * implementing G0_2.
 */
package com.google.android.gms.internal.auth;

import android.os.IBinder;

public final class e0_2
        extends a_2
        implements G0_2
{

    public e0_2(IBinder ibinder)
    {
        super(ibinder, "com.google.android.auth.IAuthManagerService");
    }
}
