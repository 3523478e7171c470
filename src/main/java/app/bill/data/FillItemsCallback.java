/*
 * Single callback type that routes an items map to one of two loaders, chosen once at construction
 * by state.
 */
package app.bill.data;

import androidx.collection.LongSparseArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Forwards the map to fillItemsInto on a TxnDao for state 0 and on a TxnStore otherwise. The
 * target's type must match the state or the cast fails.
 */
public final class FillItemsCallback implements Function1 {
    public final int state;
    public final Object target;

    public FillItemsCallback(Object target, int state) {
        this.state = state;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int state = this.state;
        Object target = this.target;
        // Both branches end in TxnDao.fillItemsInto, since TxnStore's version forwards to its
        // TxnDao; the map is filled in place and Unit is returned.
        switch (state) {
            case 0:
                ((TxnDao) target).fillItemsInto((LongSparseArray) obj);
                return unit;
            default:
                ((TxnStore) target).fillItemsInto((LongSparseArray) obj);
                return unit;
        }
    }
}
