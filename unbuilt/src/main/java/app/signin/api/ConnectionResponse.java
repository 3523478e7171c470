/*
 * Parcelable pairing a status code with an E_2 resolution. writeToParcel opens an object header,
 * writes field 1 as an int and field 2 as a nested parcelable, then closes the header using the
 * offset that the opening call returned.
 */
package app.signin.api;

import app.parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.E_2;

import shared.Preconditions;

import safeparcel.AbstractSafeParcelable;

public final class ConnectionResponse extends AbstractSafeParcelable {
    public final int statusCode;
    public final E_2 resolution;


    public static final Parcelable.Creator<ConnectionResponse> CREATOR = new ParcelCreator(20);

    public ConnectionResponse(int statusCode, E_2 resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = Preconditions.beginObjectHeader(20293, parcel);

        // The declared size of 4 matches the single int written next.
        Preconditions.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.statusCode);

        Preconditions.writeParcelable(parcel, 2, this.resolution, flags, false);

        Preconditions.finishObjectHeader(start, parcel);
    }
}
