/*
 * Holds a q0_2, an object array and a flags int c decoded from chars; b() reports 1 when c is odd
 * and 2 when it is even.
 */
package com.google.android.gms.internal.auth;

public final class RawMessageInfo implements U0_2 {
  public final q0_2 a;
  public final Object[] b;
  public final int c;

  public RawMessageInfo(t1_2 messageInfo, Object[] objects) {
    this.a = messageInfo;
    this.b = objects;
    // chars at or above 0xD800 carry 13 bits each until a smaller char ends the value
    final char value = "".charAt(0);
    if (value < 0xD800) {
      c = value;
    } else {
      int result = value & 0x1FFF;
      int i = 1;
      int shift = 13;
      char next;
      while ((next = "".charAt(i)) >= 0xD800) {
        result |= (next & 0x1FFF) << shift;
        i++;
        shift += 13;
      }
      // The final char, below 0xD800, goes in whole above the bits gathered so far.
      c = result | (next << shift);
    }
  }

  public final q0_2 a() {
    return a;
  }

  public final int b() {
    return (c & 0x1) == 1 ? 1 : 2;
  }

  public final Object[] c() {
    return b;
  }
}
