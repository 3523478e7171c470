/*
 * Static registry held in map a. Both methods lock g0_2.class, because a static synchronized
 * method uses the class monitor, so access to the map is serialized.
 */
package com.google.android.gms.internal.auth;

import android.os.Build;
import android.os.StrictMode;
import android.os.UserManager;

import java.util.Iterator;

import collection.HashedMap;
import collection.MapValues;
import runtime.Casts;

public abstract class g0_2
{
  public static final HashedMap a = new HashedMap();

  public static void a() {
    UserManager userManager = T_2.a;
    if (Build.VERSION.SDK_INT >= 24) {
      throw null;
    }

    synchronized (g0_2.class) {
      Casts.ensureType(a.getOrDefault(null, null));
      // The previous thread policy is saved so the finally block can restore it on every exit
      // path.
      StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
      try {
           throw null;
      } finally {
        StrictMode.setThreadPolicy(policy);
      }
    }
  }

  public static synchronized void b() {
    HashedMap map = a;
    // The map is cleared only after the values iterator reports no entries.
    Iterator iterator = ((MapValues) map.values()).iterator();
    if (iterator.hasNext()) {
      Casts.ensureType(iterator.next());
      throw null;
    }
    map.clear();
  }
}
