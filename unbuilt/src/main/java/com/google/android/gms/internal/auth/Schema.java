/*
 * Declares seven operations on message objects; one reads a byte array between an offset and a
 * limit.
 */
package com.google.android.gms.internal.auth;

public interface Schema
{
  void f(Object message, Object other);

  void c(Object message);

  boolean e(Object message);

  boolean g(Object first, Object second);

  int a(Object message);

  E0_2 b();

    void d(Object message, byte[] bytes, int offset, int limit, t0_2 registry);
}
