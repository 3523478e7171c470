/*
 * Dispatches clicks by kind. Kind 1 opens a one-entry popup whose delete action works on the row.
 * Deleting copies the view model's sorted list, removes the entry at the row's adapter position,
 * adjusts the total and publishes the shorter list. It then shows a snackbar whose undo action
 * gets the position and the removed entry.
 */
package app.detail.ui;

import android.view.View;
import android.widget.PopupMenu;

import androidx.fragment.app.DialogFragment;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;
import com.google.android.material.snackbar.Snackbar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.bill.util.Money;
import app.detail.data.ItemEntry;

/**
 * One click listener per kind: 1 the item row's menu button (an ItemRowHolder owner), 2 and 3 the OK
 * button of the error and warning dialogs (a DialogFragment owner), which closes the dialog.
 */
public final class ButtonClickListener implements View.OnClickListener {
  /**
   * Cast at click time to the type the kind calls for; an owner of the wrong type fails with
   * ClassCastException.
   */
  public final Object owner;
  public final int kind;
  public ButtonClickListener(Object owner, int kind) {
    this.owner = owner;
    this.kind = kind;
  }
  @Override
  public final void onClick(View v) {
    switch (this.kind) {
      case 1: {
        ItemRowHolder holder = (ItemRowHolder) this.owner;
        PopupMenu menu = new PopupMenu(v.getContext(), v);
        menu.getMenu().add(R.string.delete);
        menu.setOnMenuItemClickListener(item -> {
          deleteItem(holder);
          return true;
        });
        menu.show();
        break;
      }
      // Any kind other than 1 dismisses the owner, not only 2 and 3.
      default: {
        ((DialogFragment) this.owner).dismiss();
      }
    }
  }
  /**
   * Removes the row's item, takes its result off the subtotal and offers an undo.
   */
  private static void deleteItem(ItemRowHolder holder) {
    int position = holder.getBindingAdapterPosition();
    DetailResultListener listener = holder.adapter.subtotalListener;
    // A row that is detached or being changed reports -1 (NO_POSITION), and without a listener
    // there is no fragment to reach; either way the delete is skipped.
    if (position < 0 || listener == null) return;
    DetailFragmentV2 fragment = listener.fragment;
    List list = fragment.getViewModel().sortedItemsLive.getValue();
    if (list == null) return;
    ArrayList newList = new ArrayList(list);
    ItemEntry deletedItem = (ItemEntry) newList.remove(position);
    fragment.getViewModel().adjustTotal(((TxnItem) deletedItem.item).getCalculatedResult(), new Money(BigDecimal.ZERO));
    fragment.getViewModel().duplicateItems(newList);
    Snackbar.make(fragment.getMainBinding().clContainer, R.string.item_deleted, Snackbar.LENGTH_LONG)
        .setAction(R.string.undo, new DeleteItemClickListener(fragment, position, deletedItem))
        .show();
  }
}
