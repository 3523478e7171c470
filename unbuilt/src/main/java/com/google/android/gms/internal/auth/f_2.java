/*
 * API call that asks the account service for an account by name. It passes the service an e_2
 * callback of kind 0, which later sets the i_2 result holding the account. A failed call yields an
 * i_2 with the status and a null account.
 */
package com.google.android.gms.internal.auth;

import com.google.android.gms.auth.account.zze;
import com.google.android.gms.common.api.Status;

public final class f_2 extends com.google.android.gms.common.api.internal.c_2
{

    public final String a;

    public f_2(com.google.android.gms.common.api.i_2 api, com.google.android.gms.common.api.p_2 client, String accountName)
    {
        super(api, client);
        a = accountName;
    }

    @Override
    public final com.google.android.gms.common.api.u_2 createFailedResult(Status status)
    {
        return new i_2(status, null);
    }

    @Override
    public final void doExecute(com.google.android.gms.common.api.b_2 client)
    {
        zze service = (zze)((l_2)client).getService();
        e_2 callback = new e_2(0, this);
        String accountName1 = a;
        service.zzd(callback, accountName1);
    }
}
