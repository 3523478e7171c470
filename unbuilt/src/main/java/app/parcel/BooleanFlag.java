/*
 * Parcelable holding one boolean. Two flags are equal exactly when their booleans match, and the
 * hash is built from that same single value.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import base.SafeParcelableBase;

import common.ParcelWriter;

import java.util.Arrays;

public final class BooleanFlag extends SafeParcelableBase {
    public static final Parcelable.Creator<BooleanFlag> CREATOR = new ParcelCreator(4);
    public final boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof BooleanFlag)) {
            return false;
        }
        return this.enabled == ((BooleanFlag) obj).enabled;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Boolean.valueOf(this.enabled)});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeHeader(dest, 1, 4);
        // The boolean travels as a 4-byte int, 1 for true and 0 for false, under the field 1
        // header written just above.
        dest.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(beginObjectHeader, dest);
    }
}
