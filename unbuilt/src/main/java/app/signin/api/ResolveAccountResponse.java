/*
 * Parcelable carrying a status code, an AccountInfo account and an F_2 result. writeToParcel
 * writes them as fields 1, 2 and 3 inside one object header. The field order in the parcel differs
 * from both the constructor's argument order and the field declarations, so edits must follow the
 * numbered ids rather than either of those orders.
 */
package app.signin.api;

import app.parcel.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.F_2;

import account.AccountInfo;

import shared.Preconditions;

import safeparcel.AbstractSafeParcelable;

public final class ResolveAccountResponse extends AbstractSafeParcelable {
    public final AccountInfo account;
    public final int statusCode;
    public final F_2 resolveResult;

    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new ParcelCreator(21);

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = Preconditions.beginObjectHeader(20293, parcel);

        // Field 1 is a 4-byte int header followed directly by the value.
        Preconditions.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.statusCode);

        Preconditions.writeParcelable(parcel, 2, this.account, flags, false);
        Preconditions.writeParcelable(parcel, 3, this.resolveResult, flags, false);

        Preconditions.finishObjectHeader(start, parcel);
    }

    public ResolveAccountResponse(int statusCode, AccountInfo account, F_2 resolveResult) {
        this.statusCode = statusCode;
        this.account = account;
        this.resolveResult = resolveResult;
    }
}
