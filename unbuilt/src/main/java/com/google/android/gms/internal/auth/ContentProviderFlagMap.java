/*
 * Caches key/value string flags read from one content provider URI, keeping one instance per URI
 * in a static registry guarded by the class lock. getOrCreate builds and caches an instance, whose
 * constructor registers its observer on the URI; clearAll unregisters every cached instance's
 * observer and empties the registry. getFlag loads the whole map under the instance lock on first
 * use, then serves reads from the volatile values field without locking.
 */
package com.google.android.gms.internal.auth;

import android.content.ContentResolver;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Binder;
import android.os.StrictMode;
import android.util.Log;

import collection.CompactMap;
import collection.CompactMapValues;
import collection.SimpleCompactMap;
import observers.FlagContentObserver;
import tasks.IndexedTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public final class ContentProviderFlagMap {
    /**
     * Column names requested from the provider.
     */
    public static final String[] PROJECTION = {"key", "value"};
    public static final CompactMap providers = new CompactMap();
    public final Object lock;
    public final ArrayList listeners;
    public final Uri uri;
    /**
     * Volatile so a map published by one thread is seen fully built by threads that read it
     * without the lock.
     */
    public volatile Map values;
    public final ContentResolver resolver;
    public final FlagContentObserver observer = new FlagContentObserver(this);

    public ContentProviderFlagMap(ContentResolver contentResolver, Uri uri) {
        contentResolver.getClass();
        uri.getClass();
        this.lock = new Object();
        this.listeners = new ArrayList();
        this.resolver = contentResolver;
        this.uri = uri;
        // Registering here means a refused registration surfaces as SecurityException from the
        // constructor.
        contentResolver.registerContentObserver(uri, false, this.observer);
    }

    public static synchronized ContentProviderFlagMap getOrCreate(ContentResolver contentResolver, Uri uri) {
        ContentProviderFlagMap contentProviderFlagMap;
        synchronized (ContentProviderFlagMap.class) {
            SimpleCompactMap providerMap = providers;
            // Returns null when the constructor throws SecurityException; if only the registry put
            // throws, the new instance is returned uncached, so the next call builds another.
            contentProviderFlagMap = (ContentProviderFlagMap) providerMap.getOrDefault(uri, null);
            if (contentProviderFlagMap == null) {
                try {
                    contentProviderFlagMap = new ContentProviderFlagMap(contentResolver, uri);
                    try {
                        providerMap.put(uri, contentProviderFlagMap);
                    } catch (SecurityException unused) {
                    }
                } catch (SecurityException unused2) {
                }
            }
        }
        return contentProviderFlagMap;
    }

    public static synchronized void clearAll() {
        synchronized (ContentProviderFlagMap.class) {
            // Observers are unregistered before the registry is emptied, so dropped instances stop
            // receiving change callbacks.
            for (ContentProviderFlagMap contentProviderFlagMap : (Iterable<ContentProviderFlagMap>) (CompactMapValues) providers.values()) {
                contentProviderFlagMap.resolver.unregisterContentObserver(contentProviderFlagMap.observer);
            }
            providers.clear();
        }
    }

    public final String getFlag(String key) {
        // Read once into a local so the null check and the final lookup use the same map.
        Map map = this.values;
        if (map == null) {
            synchronized (this.lock) {
                // Re-read under the lock so only the first of several racing threads runs the
                // query.
                map = this.values;
                if (map == null) {
                    // The query reads from disk, so disk-read checks are relaxed for this thread
                    // and restored in the finally block.
                    StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                    try {
                        IndexedTask task = new IndexedTask(this, 16);
                        Object result;
                        try {
                            result = task.call();
                        } catch (SecurityException e) {
                            // retry the query under this process's own identity
                            long token = Binder.clearCallingIdentity();
                            try {
                                result = task.call();
                            } finally {
                                // In finally so the caller's identity comes back even when the
                                // retry throws.
                                Binder.restoreCallingIdentity(token);
                            }
                        }
                        map = (Map) result;
                    } catch (SecurityException | SQLiteException | IllegalStateException e) {
                        // A failed load leaves values null, so the next getFlag call runs the
                        // query again.
                        Log.e("ConfigurationContentLdr", "PhenotypeFlag unable to load ContentProvider, using default values");
                        map = null;
                    } finally {
                        StrictMode.setThreadPolicy(policy);
                    }
                    this.values = map;
                }
            }
        }
        // Missing keys, and every key while no map has loaded, give null.
        return (String) (map == null ? Collections.emptyMap() : map).get(key);
    }
}
