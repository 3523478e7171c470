/*
 * Parcelable bundle of four nested results: an item list, a transport set, a boolean flag and
 * extra data. Equality compares all four pairwise through ObjectUtils.equal, and the hash covers
 * the same four fields. writeToParcel stores each one as a nested parcelable under field ids 1 to
 * 4, in constructor order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import objects.ObjectUtils;

import base.SafeParcelableBase;

import common.ParcelWriter;

import java.util.Arrays;

public final class CompositeResult extends SafeParcelableBase {
    public static final Parcelable.Creator<CompositeResult> CREATOR = new ParcelCreator(3);
    public final ItemListResult responseData;
    public final TransportSet transports;
    public final BooleanFlag options;
    public final ExtraData extras;

    public CompositeResult(ItemListResult itemListResult, TransportSet transportSet, BooleanFlag booleanFlag, ExtraData extraData) {
        this.responseData = itemListResult;
        this.transports = transportSet;
        this.options = booleanFlag;
        this.extras = extraData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CompositeResult)) {
            return false;
        }
        CompositeResult compositeResult = (CompositeResult) obj;
        return ObjectUtils.equal(this.responseData, compositeResult.responseData) && ObjectUtils.equal(this.transports, compositeResult.transports) && ObjectUtils.equal(this.options, compositeResult.options) && ObjectUtils.equal(this.extras, compositeResult.extras);
    }

    @Override
    public final int hashCode() {
        BooleanFlag booleanFlag = this.options;
        ExtraData extraData = this.extras;
        return Arrays.hashCode(new Object[]{this.responseData, this.transports, booleanFlag, extraData});
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Every parcel write opens an object header, emits numbered fields, and closes with
        // finishObjectHeader using the value returned here. Any new field must therefore be
        // written between these two calls.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeParcelable(dest, 1, this.responseData, flags, false);
        ParcelWriter.writeParcelable(dest, 2, this.transports, flags, false);
        ParcelWriter.writeParcelable(dest, 3, this.options, flags, false);
        ParcelWriter.writeParcelable(dest, 4, this.extras, flags, false);
        ParcelWriter.finishObjectHeader(beginObjectHeader, dest);
    }
}
