/*
 * Adapts a save to the one-argument shape Room's withTransaction expects for a suspending block,
 * taking the caller's Continuation as its only argument. TxnStore.saveTxnWithItems builds one per
 * call and invokes it right away.
 */
package app.bill.data;

import app.bill.util.TxnWithItems;

import androidx.room.RoomDatabaseKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;

public final class TxnSaveRunner implements Function1 {
    public final TxnStore owner;
    public final TxnWithItems txn;

    public TxnSaveRunner(TxnStore txnStore, TxnWithItems txnWithItems) {
        this.owner = txnStore;
        this.txn = txnWithItems;
    }

    // Runs the write inside a database transaction.
    @Override
    public final Object invoke(Object obj) {
        Object result;
        // The untyped argument must be a Continuation or this cast throws.
        Continuation continuation = (Continuation) obj;
        TxnStore txnStore = this.owner;
        TxnWithItems txnWithItems = this.txn;
        // Runs the state 1 TxnWriteTask, saving this transaction's metadata and items,
        // through RoomDatabase.withTransaction with the caller's continuation.
        result = RoomDatabaseKt.withTransaction(txnStore.database, new TxnWriteTask(txnStore, txnWithItems.txnMetaData, txnWithItems.txnItems), continuation);
        // The suspension marker is passed through so the caller resumes later; any other result is
        // replaced by unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
