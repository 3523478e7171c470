package app.detail.ui;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import com.evlera.billcalculator3.room.entities.TxnItem;

import com.evlera.billcalculator3.databinding.DialogCurrencyBinding;
import app.detail.data.ItemEntry;

/**
 * One watcher serves several inputs chosen by kind: 0 name, 1 quantity, 2 rate, any other value
 * the currency dialog.
 */
public final class ItemTextWatcher implements TextWatcher {
  public final int kind;
  public final Object owner;
  public final Object target;
  public ItemTextWatcher(Object owner, int kind, Object target) {
    this.kind = kind;
    this.owner = owner;
    this.target = target;
  }
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int before, int count) {
  }
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
  @Override
  public final void afterTextChanged(Editable s) {
    switch (kind) {
      case 0: {
        var adapter = (TxnItemAdapter) owner;
        var holder = (ItemRowHolder) target;
        int pos = holder.getBindingAdapterPosition();
        // A row being bound has no position yet; the text set by the bind is the item's own.
        if (pos == RecyclerView.NO_POSITION) break;
        var item = (TxnItem) ((ItemEntry) adapter.getCurrentList().get(pos)).item;
        String current = holder.nameInput.getText().toString();
        // Must run before setName: isTrailingBlank reads the stored item, which looks empty only
        // until the new text is written.
        boolean trailing = ItemRowHolder.isTrailingBlank(holder, current);
        item.setName(current);
        if (trailing) {
          // A null lastRowListener skips the follow-up; typing still updates the item.
          DetailResultListener listener = adapter.lastRowListener;
          if (listener != null) listener.addItemIfAutoAdd();
        }
        break;
      }
      case 1: {
        var adapter = (TxnItemAdapter) owner;
        var holder = (ItemRowHolder) target;
        int pos = holder.getBindingAdapterPosition();
        // A row being bound has no position yet; the text set by the bind is the item's own.
        if (pos == RecyclerView.NO_POSITION) break;
        var item = (TxnItem) ((ItemEntry) adapter.getCurrentList().get(pos)).item;
        String current = holder.qtyInput.getText().toString();
        boolean trailing = ItemRowHolder.isTrailingBlank(holder, current);
        item.setQty(current);
        // Quantity and rate affect the amount, so only these kinds refresh the subtotal; a name
        // edit does not.
        ItemRowHolder.refreshSubtotal(holder, item);
        if (trailing) {
          DetailResultListener listener = adapter.lastRowListener;
          if (listener != null) listener.addItemIfAutoAdd();
        }
        break;
      }
      case 2: {
        var adapter = (TxnItemAdapter) owner;
        var holder = (ItemRowHolder) target;
        int pos = holder.getBindingAdapterPosition();
        // A row being bound has no position yet; the text set by the bind is the item's own.
        if (pos == RecyclerView.NO_POSITION) break;
        var item = (TxnItem) ((ItemEntry) adapter.getCurrentList().get(pos)).item;
        String current = holder.rateInput.getText().toString();
        boolean trailing = ItemRowHolder.isTrailingBlank(holder, current);
        item.setRate(current);
        ItemRowHolder.refreshSubtotal(holder, item);
        if (trailing) {
          DetailResultListener listener = adapter.lastRowListener;
          if (listener != null) listener.addItemIfAutoAdd();
        }
        break;
      }
      default: {
        // Any kind other than 0 to 2 expects a CurrencyDialogFragment owner and a DialogCurrencyBinding
        // target; other objects make these casts throw.
        var fragment = (CurrencyDialogFragment) owner;
        var binding = (DialogCurrencyBinding) target;
        Integer[] dpOptions = CurrencyDialogFragment.DECIMAL_PLACES_OPTIONS;
        fragment.validateInput(binding);
      }
    }
  }
}
