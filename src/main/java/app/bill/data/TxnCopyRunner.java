package app.bill.data;

import app.bill.util.TxnWithItems;

import v3.b_2;

public final class TxnCopyRunner implements b_2 {
    public final TxnStore owner;
    public final TxnWithItems item;

    public TxnCopyRunner(TxnStore txnStore, TxnWithItems txnWithItems) {
        this.owner = txnStore;
        this.item = txnWithItems;
    }

    // Runs the write inside a database transaction.
    @Override
    public final Object t(Object obj) {
        Object result;
        n3.e_2 continuation = (n3.e_2) obj;
        TxnStore txnStore = this.owner;
        txnStore.getClass();
        TxnWithItems txnWithItems = this.item;
        // Runs the state 1 TxnCopyContinuation, saving this transaction's metadata and items,
        // through G0 with the caller's continuation.
        result = B2.l_2.G0(txnStore.database, new TxnCopyContinuation(txnStore, txnWithItems.txnMetaData, txnWithItems.txnItems), continuation);
        // The suspension marker is passed through so the caller resumes later; any other result is
        // replaced by unit.
        return result == o3.a_2.COROUTINE_SUSPENDED ? result : k3.m_2.a;
    }
}
