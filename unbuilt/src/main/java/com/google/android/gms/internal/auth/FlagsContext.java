/*
 * Value object pairing an Android Context with hermetic file overrides; equality, hashing and text
 * all use both fields.
 */
package com.google.android.gms.internal.auth;

import android.content.Context;
import strings.Strings;

public final class FlagsContext {
    public final Context context;
    public final HermeticFileOverrides hermeticOverrides;

    public FlagsContext(Context context, HermeticFileOverrides hermeticFileOverrides) {
        this.context = context;
        this.hermeticOverrides = hermeticFileOverrides;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof FlagsContext) {
            FlagsContext flagsContext = (FlagsContext) obj;
            // Both of this object's fields are dereferenced, so a null field throws
            // NullPointerException.
            if (this.context.equals(flagsContext.context) && this.hermeticOverrides.equals(flagsContext.hermeticOverrides)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the two hashes with the multiplier 1000003; int multiplication wraps on overflow,
        // so the result can be negative.
        return ((this.context.hashCode() ^ 1000003) * 1000003) ^ this.hermeticOverrides.hashCode();
    }

    @Override
    public final String toString() {
        return Strings.concat("FlagsContext{context=", this.context.toString(), ", hermeticFileOverrides=", this.hermeticOverrides.toString(), "}");
    }
}
