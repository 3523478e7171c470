/*
 * Service callback whose kind e selects which response it handles: kind 0 turns an account reply
 * into an i_2 result on an f_2 call, and kind 1 turns a boolean reply into a j_2 result on a g_2
 * call. The stored call must match its kind, because each branch casts f to that type.
 */
package com.google.android.gms.internal.auth;

import android.accounts.Account;

import com.google.android.gms.common.api.Status;

public final class e_2 extends h_2
{
    public final int e;
    public final com.google.android.gms.common.api.internal.c_2 f;

    public e_2(int kind, com.google.android.gms.common.api.internal.c_2 callback)
    {
        super();
        e = kind;
        f = callback;
    }

    @Override
    public final void zzb(Account account)
    {
        switch(e)
        {
            // A null account yields the failure status k_2.a and a success status otherwise. f_2
            // creates this callback with kind 0.
            case 0: // '\0'
                ((f_2)f).setResult(new i_2(account != null ? Status.m : k_2.a, account));
                return;
            // Any kind other than 0 defers to the superclass handler.
            default:
                super.zzb(account);
                throw null;
        }
    }

    @Override
    public final void zzc(boolean flag)
    {
        switch(e)
        {
            case 1: // '\001'
                ((g_2)f).setResult(new j_2(flag ? Status.m : k_2.a, 1));
                return;
            default:
                super.zzc(flag);
                throw null;
        }
    }
}
