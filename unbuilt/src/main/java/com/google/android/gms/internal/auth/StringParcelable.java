/*
 * Parcelable holding a version number and one string, written in SafeParcelWriter field format.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;
import parcelwriter.SafeParcelWriter;
import safeparcel.SafeParcelableBase;

public final class StringParcelable extends SafeParcelableBase {
    public static final Parcelable.Creator<StringParcelable> CREATOR = new AuthParcelableCreator(5);
    public String value;
    public final int version;

    /**
     * The default constructor sets version 1 and leaves value null.
     */
    public StringParcelable() {
        this.version = 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes the object header, field 1 as the int version with a 4-byte size, field 2 as the
        // string, then fills in the total length in finishObjectHeader.
        int headerStart = SafeParcelWriter.beginObjectHeader(20293, parcel);
        SafeParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        SafeParcelWriter.writeString(parcel, 2, this.value, false);
        SafeParcelWriter.finishObjectHeader(headerStart, parcel);
    }

    public StringParcelable(String str, int i) {
        this.version = i;
        this.value = str;
    }
}
