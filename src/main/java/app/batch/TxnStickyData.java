/*
 * Wraps one ItemEntry as a sticky-list data row, with equality and hash taken entirely from that
 * entry.
 */
package app.batch;

import app.detail.data.ItemEntry;

import sticky.StickyDataItem;

import kotlin.jvm.internal.Intrinsics;

public final class TxnStickyData implements StickyDataItem {
    public final ItemEntry data;

    public TxnStickyData(ItemEntry itemEntry) {
        // A null entry throws at construction, so data is never null and hashCode can call it
        // directly.
        Intrinsics.checkNotNullParameter(itemEntry, "data");
        this.data = itemEntry;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TxnStickyData)) {
            return false;
        }
        TxnStickyData txnStickyData = (TxnStickyData) obj;
        if (!Intrinsics.areEqual((Object) this.data, (Object) txnStickyData.data)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return this.data.hashCode();
    }

    public String toString() {
        return "TxnStickyDataV2(data=" + this.data + ")";
    }
}
