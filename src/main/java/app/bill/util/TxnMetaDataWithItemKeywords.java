/*
 * Pairs a transaction's TxnMetaData with a list of item names and gives the pair value semantics.
 * equals compares both fields with null-tolerant checks. hashCode combines them as 31 times the
 * metadata hash plus the list hash.
 */
package app.bill.util;

import kotlin.jvm.internal.Intrinsics;

import com.evlera.billcalculator3.room.entities.TxnMetaData;

import java.util.List;

public final class TxnMetaDataWithItemKeywords {

    public final TxnMetaData txnMetaData;
    /**
     * Not null-checked by the constructor, unlike txnMetaData.
     */
    public final List itemNames;

    public TxnMetaDataWithItemKeywords(TxnMetaData txnMetaData, List itemNames) {
        Intrinsics.checkNotNullParameter(txnMetaData, "txnMetaData");
        this.txnMetaData = txnMetaData;
        this.itemNames = itemNames;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TxnMetaDataWithItemKeywords)) {
            return false;
        }
        TxnMetaDataWithItemKeywords that = (TxnMetaDataWithItemKeywords) other;
        if (!Intrinsics.areEqual(this.txnMetaData, that.txnMetaData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemNames, that.itemNames)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Requires a non-null itemNames, which the constructor does not enforce, while equals
        // accepts null lists on either side.
        return this.itemNames.hashCode() + (this.txnMetaData.hashCode() * 31);
    }

    public final String toString() {
        return "TxnMetaDataWithItemKeywords(txnMetaData=" + this.txnMetaData + ", itemNames=" + this.itemNames + ')';
    }
}
