/*
 * Client for the "GoogleAuthService.API" service, plus a static helper that settles a TaskSource
 * from a Status and a result. The static API descriptor and logger are built in the class
 * initializer, so they exist before the constructor passes a to the superclass.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.os.Parcelable;

import client.ClientBuilder;
import com.google.android.gms.auth.zzd;
import com.google.android.gms.common.api.Status;
import logging.TagLogger;
import tasks.TaskSource;

public final class c_2 extends com.google.android.gms.common.api.m_2
{

    public static final TagLogger b;
    public static final com.google.android.gms.common.api.i_2 a;

    public c_2(Context context)
    {
        super(context, null, a, com.google.android.gms.common.api.e_2.f, com.google.android.gms.common.api.l_2.c);
    }

    public static void c(Status status, Parcelable parcelable, TaskSource source)
    {
        // A successful status delivers the parcelable; any other status fails the task with the
        // status wrapped in j_2. Either offer returns false when the task has already settled, and
        // that case is only logged.
        if (status.a() ? !source.offerResult(parcelable) : !source.offerFailure(new com.google.android.gms.common.api.j_2(status)))
        {
            Object args[] = new Object[0];
            b.log("The task is already complete.", args);
        }
    }

    /**
     * The API is built from ClientBuilder(6) and a fresh h_2 key; the logger is tagged
     * "GoogleAuthServiceClient".
     */
    static 
    {
        com.google.android.gms.common.api.h_2 key = new com.google.android.gms.common.api.h_2();
        ClientBuilder clientBuilder = new ClientBuilder(6);
        a = new com.google.android.gms.common.api.i_2("GoogleAuthService.API", clientBuilder, key);
        b = zzd.zza("GoogleAuthServiceClient");
    }
}
