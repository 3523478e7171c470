/*
 * Flag accessor for "getTokenRefactor__blocked_packages" whose string value is decoded from Base64
 * and then handed to t1_2.j to get the flag's value.
 */
package com.google.android.gms.internal.auth;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;

public final class c0_2 extends CachedFlag
{

    public c0_2(d0_2 store, t1_2 decoder)
    {
        super(store, "getTokenRefactor__blocked_packages", decoder);
    }

    @Override
    public final Object a(String s)
        {
            byte bytes[];
            try
            {
                // lets the IOException catch below compile
                if (false)
                    throw (IOException) null;
                // Flag 3 is Base64.NO_PADDING | NO_WRAP. Malformed text throws
                // IllegalArgumentException, which the catch logs before the method returns null.
                bytes = Base64.decode(s, 3);
                return t1_2.j(bytes);
            }
            catch (IOException | IllegalArgumentException e)
            {
                Log.e("PhenotypeFlag", (new StringBuilder()).append("Invalid byte[] value for ").append(b).append(": ").append(s).toString());
            }
            return null;
        }
}
