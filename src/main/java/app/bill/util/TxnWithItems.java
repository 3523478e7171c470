/*
 * Pairs a transaction's TxnMetaData with its TxnItem list, both required non-null, and gives the
 * pair value semantics. Two instances are equal when both their metadata and their item lists are
 * equal, so for ordinary lists item order counts. hashCode mixes the same two fields as 31 times
 * the metadata hash plus the list hash.
 */
package app.bill.util;

import kotlin.jvm.internal.Intrinsics;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.room.entities.TxnMetaData;

import java.util.List;

public final class TxnWithItems {

    public final TxnMetaData txnMetaData;
    public final List<TxnItem> txnItems;

    public TxnWithItems(TxnMetaData txnMetaData, List<TxnItem> txnItem) {
        Intrinsics.checkNotNullParameter(txnMetaData, "txnMetaData");
        Intrinsics.checkNotNullParameter(txnItem, "txnItem");
        this.txnMetaData = txnMetaData;
        this.txnItems = txnItem;
    }


    public final String toString() {
        // The text labels the object Txn and the list txnItem, unlike the class and field names.
        return "Txn(txnMetaData=" + this.txnMetaData + ", txnItem=" + this.txnItems + ')';
    }

    public final int hashCode() {
        return this.txnItems.hashCode() + (this.txnMetaData.hashCode() * 31);
    }

    public final boolean equals(Object other) {
        if (this == other) {
          return true;
        }
        if (!(other instanceof TxnWithItems)) {
            return false;
        }
        TxnWithItems that = (TxnWithItems) other;
        if (!Intrinsics.areEqual(this.txnMetaData, that.txnMetaData)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.txnItems, that.txnItems)) {
            return false;
        }
        return true;
    }
}
