package app.detail.ui;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.google.android.gms.internal.auth.Y_2;

import java.util.List;

import app.bill.util.TxnWithItems;
import app.detail.data.ItemEntry;

/**
 * One-argument functions picked by kind: 0 prints an exception, 1 reads dp, 2 renumbers items, any
 * other returns the metadata.
 */
public final class ItemFunction extends w3.l_2 implements v3.b_2 {
  public static final ItemFunction DP_GETTER = new ItemFunction(1);
  public static final ItemFunction SEQ_SETTER = new ItemFunction(2);
  public static final ItemFunction ITEM_GETTER = new ItemFunction(3);
  public final int kind;
  public ItemFunction(int kind) {
    super(1);
    this.kind = kind;
  }
  @Override
  public final Object t(Object p) {
    switch (this.kind) {
      case 0:
        Throwable it = (Exception) p;
        B2.l_2.o(it, "exception");
        it.printStackTrace();
        return k3.m_2.a;
      case 1:
        var getDP = (TxnWithItems) p;
        var dp = getDP.txnMetaData.getDp();
        return dp;
      case 2:
        // renumber the items in list order
        var list = (List<ItemEntry>) p;
        // Sequence numbers start at 0 and follow list order; three items get 0, 1 and 2.
        int seq = 0;
        for (Object item : list) {
          int itemSeq = seq++;
          if (itemSeq < 0) {
            Y_2.U();
            throw null;
          }
          ((TxnItem) ((ItemEntry) item).item).setSeq(itemSeq);
        }
        return list;
      default:
        var txn = (TxnWithItems) p;
        return txn.txnMetaData;
    }
  }
}
