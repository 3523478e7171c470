/*
 * Caches one flag value and recomputes it lazily when the shared version counter h passes the
 * instance's version d. c(Context) must run first: it builds the shared g once and bumps h. b()
 * then reads g's snapshot, the provider behind the store's Uri and a stored value, falls back to
 * the constructor's default, and turns raw text into a value with the subclass's a(String).
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import checks.NullChecks;
import collection.IndexedMap;
import suppliers.ContextSupplier;

public abstract class CachedFlag
{
  public static final AtomicInteger h;
  public static final Object f = new Object();
  public static volatile U_2 g;
  public final d0_2 a;
  public final Object c;
  public final String b;
  /**
   * Starts at -1, below h's initial 0, so the first b() always computes; before c() has run, that
   * computation throws IllegalStateException.
   */
  public volatile int d = -1;
  public volatile Object e;

  static {
    new AtomicReference<>();
    h = new AtomicInteger();
  }

  public CachedFlag(d0_2 store, String flagName, Object defaultValue) {
    // Only store.c is checked, and a null there is rejected.
    if ((Uri) store.c == null) {
      throw new IllegalArgumentException(
          "Must pass a valid SharedPreferences file name or ContentProvider URI");
    }
    this.a = store;
    this.b = flagName;
    this.c = defaultValue;
  }

  public static void c(Context context) {
    // Double-checked: once g exists, later calls change nothing, even with another Context.
    if (g == null && context != null) {
      synchronized (f) {
        if (g == null) {
          synchronized (f) {
            U_2 flagsContext = g;
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
              context = applicationContext;
            }
            if (flagsContext == null || flagsContext.a != context) {
              V_2.c();
              g0_2.b();
              X_2.g();
              k0_2 provider = NullChecks.memoize(new ContextSupplier(context, 5, 0));
              g = new U_2(context, provider);
              // Moves h past every instance's d, so each flag's next b() recomputes.
              h.incrementAndGet();
            }
          }
        }
      }
    }
  }

  public abstract Object a(String value);

  public final Object b() {
    int myVersion = h.get();
    {
      if (d < myVersion) {
        synchronized (this) {
          // Check again after acquiring the lock.
          if (d < myVersion) {
            U_2 flagsContext = g;
            i0_2 future = h0_2.h;
            Object overrideValue = null;
            String sharedPrefValue = null;
            {
              if (flagsContext != null) {
                future = (i0_2) flagsContext.b.a();
                if (future.b()) {
                  W_2 snapshot = (W_2) future.a();
                  Uri uri = (Uri) a.c;
                  String key = b;
                  IndexedMap values = null;
                  if (uri != null) {
                    String str = uri.toString();
                    values = (IndexedMap) snapshot.a.getOrDefault(str, null);
                  }
                  if (values != null) {
                    sharedPrefValue = (String) values.getOrDefault("".concat(key), null);
                  }
                }
              }
            }
            if (flagsContext == null) {
              throw new IllegalStateException("Must call PhenotypeFlag.init() first");
            }

            Uri uri = (Uri) a.c;
            if (uri == null) {
              g0_2.a();
              throw null;
            }
            V_2 map = null;
            if (Z_2.a(flagsContext.a, uri)) {
              map = V_2.a(flagsContext.a.getContentResolver(), (Uri) a.c);
            }
            Object value = null;
            String providerValue;
            if (map != null && (providerValue = map.b(b)) != null) {
              value = a(providerValue);
            }
            if (value == null) {
              // The stored value is read only when the store's a is false and the provider gave no
              // parsable value.
              if (!a.a) {
                String storedValue = X_2.d(flagsContext.a).f(a.a ? null : b);
                if (storedValue != null) {
                  overrideValue = a(storedValue);
                }
              }
              if (overrideValue == null) {
                value = c;
              } else {
                value = overrideValue;
              }
            }
            // When the snapshot is present, its value, or the default if the key is missing,
            // replaces whatever the steps above chose.
            if (future.b()) {
              if (sharedPrefValue == null) {
                value = c;
              } else {
                value = a(sharedPrefValue);
              }
            }

            // e is written before d, and both are volatile, so a thread that sees d at the current
            // version and skips the lock also sees this e.
            e = value;
            d = myVersion;
          }
        }
      }
    }
    return e;
  }
}
