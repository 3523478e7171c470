/*
 * A Kotlin one-argument function whose work depends on kind: 0 prints an exception's stack trace,
 * 1 returns getDp() of a TxnWithItems' metadata, 2 renumbers a list of item entries in order, and
 * any other kind returns the metadata itself. Instances for kinds 1 to 3 are shared as constants.
 */
package app.detail.ui;

import com.evlera.billcalculator3.room.entities.TxnItem;

import java.util.List;

import app.bill.util.TxnWithItems;
import app.detail.data.ItemEntry;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemFunction extends Lambda implements Function1 {
  public static final ItemFunction DP_GETTER = new ItemFunction(1);
  public static final ItemFunction SEQ_SETTER = new ItemFunction(2);
  public static final ItemFunction ITEM_GETTER = new ItemFunction(3);
  public final int kind;
  public ItemFunction(int kind) {
    super(1);
    this.kind = kind;
  }
  @Override
  public final Object invoke(Object p) {
    switch (this.kind) {
      case 0:
        Throwable it = (Exception) p;
        Intrinsics.checkNotNullParameter(it, "exception");
        it.printStackTrace();
        return Unit.INSTANCE;
      case 1:
        var getDP = (TxnWithItems) p;
        var dp = getDP.txnMetaData.getDp();
        return dp;
      case 2:
        // renumber the items in list order
        var list = (List<ItemEntry>) p;
        // Example: three entries get seq 0, 1 and 2 in list order. The items are changed in place
        // and the same list is returned.
        int seq = 0;
        for (Object item : list) {
          int itemSeq = seq++;
          // itemSeq turns negative only after int overflow, and then this throws instead of
          // writing a negative sequence.
          if (itemSeq < 0) {
            CollectionsKt.throwIndexOverflow();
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
