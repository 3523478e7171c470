/*
 * Wraps a DateFormatter as a sticky-list header row; two headers are equal when their dateTime
 * objects are equal.
 */
package app.batch;

import app.bill.util.DateFormatter;

import sticky.StickyHeaderItem;

import kotlin.jvm.internal.Intrinsics;

public final class TxnStickyHeader implements StickyHeaderItem {
    public final DateFormatter dateTime;

    public TxnStickyHeader(DateFormatter dateTimeV2) {
        this.dateTime = dateTimeV2;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TxnStickyHeader)) {
            return false;
        }
        if (!Intrinsics.areEqual((Object) this.dateTime, (Object) ((TxnStickyHeader) obj).dateTime)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Hashes only dateTime.value, so both dateTime and its value must be non-null. The
        // constructor checks neither.
        return this.dateTime.value.hashCode();
    }

    public String toString() {
        return "TxnStickyHeader(dateTime=" + this.dateTime + ")";
    }
}
