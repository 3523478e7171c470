/*
 * Parcelable holding an int value and two short fields. Two objects are equal only when all three
 * match, and the hash uses the same three boxed values.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import base.SafeParcelableBase;

import common.ParcelWriter;

import java.util.Arrays;

public final class VersionInfo extends SafeParcelableBase {
    public static final Parcelable.Creator<VersionInfo> CREATOR = new ParcelCreator(2);
    public final int value;
    public final short major;
    public final short minor;

    public VersionInfo(int value, short major, short minor) {
        this.value = value;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof VersionInfo)) {
            return false;
        }
        VersionInfo versionInfo = (VersionInfo) obj;
        return this.value == versionInfo.value && this.major == versionInfo.major && this.minor == versionInfo.minor;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.value), Short.valueOf(this.major), Short.valueOf(this.minor)});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.value);
        ParcelWriter.writeHeader(dest, 2, 4);
        // Each short is widened to a full int when written. Every field therefore takes a 4-byte
        // slot under its own header, with ids 1, 2 and 3 in declaration order.
        dest.writeInt(this.major);
        ParcelWriter.writeHeader(dest, 3, 4);
        dest.writeInt(this.minor);
        ParcelWriter.finishObjectHeader(beginObjectHeader, dest);
    }
}
