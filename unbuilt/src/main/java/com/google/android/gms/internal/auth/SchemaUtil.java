/*
 * Static helpers for unknown-field tables. The static block looks up com.google.protobuf classes
 * by name and leaves a or b null when a class is missing or cannot be built. a(...) appends
 * other's unknown-field table to message's, and b(...) compares two objects with nulls allowed.
 */
package com.google.android.gms.internal.auth;

import java.util.Arrays;

public abstract class SchemaUtil
{
  public static final Class a;
  public static final i1_2 b;
  public static final i1_2 c;

  static {
    i1_2 fullSchema = null;
    Class generatedMessage = null;
    try
    {
      generatedMessage = Class.forName("com.google.protobuf.GeneratedMessage");
    }
    catch (Throwable e)
    {
      // stays null
    }
    a = generatedMessage;
    Class schemaClass = null;
    try
    {
      schemaClass = Class.forName("com.google.protobuf.UnknownFieldSetSchema");
    }
    catch (Throwable e)
    {
      // stays null
    }
    if (schemaClass != null)
    {
      try
      {
        // A failed construction or a failed cast to i1_2 is caught, so b stays null.
        fullSchema = (i1_2) schemaClass.getConstructor().newInstance();
      }
      catch (Throwable e)
      {
        // stays null
      }
    }
    b = fullSchema;
    c = new i1_2();
  }

  public static void a(i1_2 schema, Object message, Object other)
  {
    E0_2 target = (E0_2) message;
    h1_2 unknown = target.zzc;
    h1_2 otherUnknown = ((E0_2) other).zzc;
    h1_2 empty = h1_2.e;
    if (!empty.equals(otherUnknown)) {
      // When message's table equals the shared h1_2.e, a new table is built from copies instead of
      // writing into that shared instance.
      if (empty.equals(unknown)) {
        int count = unknown.a + otherUnknown.a;
        int[] tags = Arrays.copyOf(unknown.b, count);
        System.arraycopy(otherUnknown.b, 0, tags, unknown.a, otherUnknown.a);
        Object[] values = Arrays.copyOf(unknown.c, count);
        System.arraycopy(otherUnknown.c, 0, values, unknown.a, otherUnknown.a);
        unknown = new h1_2(count, tags, values, true);
      } else if (!otherUnknown.equals(empty)) {
        // Appending in place needs d set on message's table; otherwise
        // UnsupportedOperationException is thrown.
        if (!unknown.d) {
          throw new UnsupportedOperationException();
        }
        int count = unknown.a + otherUnknown.a;
        unknown.c(count);
        System.arraycopy(otherUnknown.b, 0, unknown.b, unknown.a, otherUnknown.a);
        System.arraycopy(otherUnknown.c, 0, unknown.c, unknown.a, otherUnknown.a);
        unknown.a = count;
      }
    }
    target.zzc = unknown;
  }

  public static boolean b(Object first, Object second)
  {
      boolean eq = true;
    // The same reference, including both null, gives true; a null first with a non-null second
    // gives false.
    if (first != second) {
      if (first != null) {
        eq = first.equals(second);
      } else {
        eq = false;
      }
    }
    return eq;
  }
}
