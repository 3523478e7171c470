/*
 * Holds a TaskSource and an int kind for use as a B1_2.
 */
package com.google.android.gms.internal.auth;

import tasks.TaskSource;

public final class b_2 extends B1_2
{

    public final TaskSource f;
    public final int e;

    public b_2(TaskSource source, int kind)
    {
        f = source;
        e = kind;
    }
}
