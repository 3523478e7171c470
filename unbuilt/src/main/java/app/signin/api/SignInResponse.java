/*
 * Result parcelable holding a token string and a list of entries. getStatus reports Status.m when
 * a token is present and Status.q when it is null, so the list has no bearing on status.
 * writeToParcel writes the list as field 1 and the token as field 2 inside one object header.
 */
package app.signin.api;

import app.parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.List;

import shared.Preconditions;

import safeparcel.AbstractSafeParcelable;

public final class SignInResponse extends AbstractSafeParcelable implements Result {
    public final List entries;
    public final String token;

    public static final Parcelable.Creator<SignInResponse> CREATOR = new ParcelCreator(19);

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * entries.
     */
    public SignInResponse(String token, ArrayList entries) {
        this.entries = entries;
        this.token = token;
    }

    public final Status getStatus() {
        return this.token != null ? Status.m : Status.q;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = Preconditions.beginObjectHeader(20293, parcel);
        Preconditions.writeTypedList(parcel, 1, this.entries);
        Preconditions.writeString(parcel, 2, this.token, false);
        Preconditions.finishObjectHeader(start, parcel);
    }
}
