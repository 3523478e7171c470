/*
 * Content observer whose onChange is chosen by constructor: mode 0 marks SettingsCache
 * invalidated, any other mode bumps CachedFlag's generation counter.
 */
package com.google.android.gms.internal.auth;

import android.database.ContentObserver;

public final class ConfigObserver extends ContentObserver {
    public final int mode;

    public ConfigObserver() {
        super(null);
        this.mode = 1;
    }

    /**
     * The int argument is ignored; this constructor only selects mode 0.
     */
    public ConfigObserver(int i) {
        super(null);
        this.mode = 0;
    }

    @Override
    public final void onChange(boolean z) {
        switch (this.mode) {
            case 0:
                SettingsCache.invalidated.set(true);
                return;
            default:
                CachedFlag.generation.incrementAndGet();
                return;
        }
    }
}
