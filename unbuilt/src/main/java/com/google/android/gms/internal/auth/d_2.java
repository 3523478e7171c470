/*
 * API call that sends the boolean a to the account service through zzf, then reports success at
 * once without waiting for a callback. A failed call yields a j_2 carrying the failure status and
 * kind 0.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.account.zze;
import com.google.android.gms.common.api.Status;

public final class d_2 extends com.google.android.gms.common.api.internal.c_2
{

    public final boolean a;

    public d_2(com.google.android.gms.common.api.i_2 api, com.google.android.gms.common.api.p_2 client, boolean value)
    {
        super(api, client);
        a = value;
    }

    @Override
    public final com.google.android.gms.common.api.u_2 createFailedResult(Status status)
    {
        return new j_2(status, 0);
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.b_2 client)
    {
        zze service = (zze)((l_2)client).getService();
        service.zzf(a);
        setResult(new j_2(Status.m, 0));
    }
}
