/*
 * Restores a deleted item row. It rebuilds the view model's sorted item list with the removed
 * entry put back at its former position, adds that entry's subtotal back onto the total, and
 * stores the rebuilt list through duplicateItems.
 */
package app.detail.ui;

import android.view.View;

import app.bill.util.Money;
import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import app.detail.data.ItemEntry;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DeleteItemClickListener implements View.OnClickListener {
  public final DetailFragmentV2 fragment;
  public final int position;
  public final ItemEntry deletedItem;
  public DeleteItemClickListener(DetailFragmentV2 fragment, int position, ItemEntry deletedItem) {
    this.fragment = fragment;
    this.position = position;
    this.deletedItem = deletedItem;
  }
  @Override
  public final void onClick(View v) {
    int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
    DetailFragmentV2 fragment = this.fragment;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    ItemEntry deletedItem = this.deletedItem;
    Intrinsics.checkNotNullParameter(deletedItem, "$deletedItem");
    List liveData = fragment.getViewModel().sortedItemsLive.getValue();
    // While the sorted list has no value, nothing is restored and the total stays as it is.
    if (liveData != null) {
      int deletedIndex = position;
      // put the removed item back at its old position
      List topPartList = CollectionsKt.plus((Collection) liveData.subList(0, deletedIndex), deletedItem);
      // Example: list [A, C], position 1 and deleted B give [A] plus B, which is [A, B], then plus
      // [C], which is [A, B, C]. The position must lie between 0 and the list size, or subList
      // throws.
      List newList = CollectionsKt.plus((Collection) topPartList, (Iterable) liveData.subList(deletedIndex, liveData.size()));
      DetailViewModel viewModel = fragment.getViewModel();
      BigDecimal zero = BigDecimal.ZERO;
      Intrinsics.checkNotNullExpressionValue(zero, "ZERO");
      // Moving the item's contribution from zero to its calculated result puts its subtotal back
      // into the running total.
      viewModel.adjustTotal(new Money(zero), ((TxnItem) deletedItem.item).getCalculatedResult());
      // The new list is built from copies of the slices, so the current LiveData list is not
      // changed before this call.
      fragment.getViewModel().duplicateItems(newList);
    }
  }
}
