package app.detail.ui;

import android.view.View;

import app.bill.util.Money;
import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.detail.data.ItemEntry;

/**
 * Puts a deleted item back at the position it was removed from and adjusts the total for it.
 */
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
    B2.l_2.o(fragment, "this$0");
    ItemEntry deletedItem = this.deletedItem;
    B2.l_2.o(deletedItem, "$deletedItem");
    List liveData = (List) fragment.getViewModel().sortedItemsLive.d();
    if (liveData != null) {
      // position must be between 0 and the current list size; a larger value makes subList throw
      // IndexOutOfBoundsException.
      int deletedIndex = position;
      // put the removed item back at its old position
      ArrayList topPartList = l3.p_2.D0(liveData.subList(0, deletedIndex), deletedItem);
      ArrayList newList = l3.p_2.C0(liveData.subList(deletedIndex, liveData.size()), topPartList);
      TxnViewModel viewModel = fragment.getViewModel();
      BigDecimal zero = BigDecimal.ZERO;
      B2.l_2.n(zero, "ZERO");
      // The total is adjusted as if this item's amount went from zero to its calculated result.
      viewModel.adjustTotal(new Money(zero), ((TxnItem) deletedItem.item).getCalculatedResult());
      fragment.getViewModel().duplicateItems(newList);
    }
  }
}
