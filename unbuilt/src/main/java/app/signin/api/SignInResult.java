/*
 * Result parcelable carrying a status code, a result code and an Intent. getStatus looks only at
 * resultCode: 0 gives Status.m and any other value gives Status.q, whatever statusCode holds.
 * writeToParcel writes the two ints as fields 1 and 2, each with a 4-byte header, and the Intent
 * as field 3, all inside one object header.
 */
package app.signin.api;

import app.parcel.ParcelCreator;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;

import shared.Preconditions;

import safeparcel.AbstractSafeParcelable;

public final class SignInResult extends AbstractSafeParcelable implements Result {
    public final Intent data;
    public final int statusCode;
    public final int resultCode;

    public static final Parcelable.Creator<SignInResult> CREATOR = new ParcelCreator(18);

    public SignInResult(int statusCode, int resultCode, Intent data) {
        this.statusCode = statusCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public final Status getStatus() {
        return this.resultCode == 0 ? Status.m : Status.q;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = Preconditions.beginObjectHeader(20293, parcel);

        Preconditions.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.statusCode);

        Preconditions.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.resultCode);

        Preconditions.writeParcelable(parcel, 3, this.data, flags, false);

        Preconditions.finishObjectHeader(start, parcel);
    }
}
