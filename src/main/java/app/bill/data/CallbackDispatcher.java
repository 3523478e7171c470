package app.bill.data;

/**
 * Forwards the map to fillItemsInto on a TxnDao for state 0, on a TxnStore for state 1, and
 * otherwise to f. The target's type must match the state or the cast fails.
 */
public final class CallbackDispatcher implements v3.b_2 {
    public final int state;
    public final Object target;

    public CallbackDispatcher(Object target, int state) {
        this.state = state;
        this.target = target;
    }

    @Override
    public final Object t(Object obj) {
        k3.m_2 unit = k3.m_2.a;
        int state = this.state;
        Object target = this.target;
        switch (state) {
            case 0:
                ((TxnDao) target).fillItemsInto((r.d_2) obj);
                return unit;
            case 1:
                ((TxnStore) target).fillItemsInto((r.d_2) obj);
                return unit;
            default:
                ((J0.i_2) target).f((r.d_2) obj);
                return unit;
        }
    }
}
