/*
 * Base holder for an editable item row. It keeps the row's input and label views and its adapter,
 * and at construction it attaches a menu click listener and one text watcher per input. The
 * watchers call the static helpers: isTrailingBlank decides whether typing starts in the empty
 * last row, and refreshSubtotal recalculates an item's result, redraws its subtotal and reports
 * the old and new results to the view model.
 */
package app.detail.ui;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;
import com.google.android.material.button.MaterialButton;

import format.CurrencyFormat;
import app.bill.util.Money;
import app.detail.data.ItemEntry;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class ItemRowHolder extends RecyclerView.ViewHolder {
  public static final int ITEM_TYPE = 0;
  public final EditText nameInput;
  public final EditText qtyInput;
  public final EditText rateInput;
  public final TextView seqView;
  public final TextView subtotalView;
  public final TxnItemAdapter adapter;
  public ItemRowHolder(TxnItemAdapter adapter,
      EditText nameInput, 
      EditText qtyInput, 
      EditText rateInput, 
      TextView seqView, 
      TextView subtotalView, 
      MaterialButton btnMenu, ConstraintLayout root) {
    super(root);
    this.adapter = adapter;
    this.nameInput = nameInput;
    this.qtyInput = qtyInput;
    this.rateInput = rateInput;
    this.seqView = seqView;
    this.subtotalView = subtotalView;
    btnMenu.setOnClickListener(new ButtonClickListener(this, 1));
    // Watcher kinds 0, 1 and 2 select name, quantity and rate. Each looks up the item at this
    // holder's position when the text changes, so the same watchers serve whatever item the row is
    // later bound to.
    nameInput.addTextChangedListener(new ItemTextWatcher(adapter, 0, this));
    qtyInput.addTextChangedListener(new ItemTextWatcher(adapter, 1, this));
    rateInput.addTextChangedListener(new ItemTextWatcher(adapter, 2, this));
	}
  // true when the first character is typed into the empty last row
  public static final boolean isTrailingBlank(ItemRowHolder holder, String current) {
    // pos must be a valid position in the current list. The watchers return early on NO_POSITION
    // before calling this.
    int pos = holder.getBindingAdapterPosition();
    var adapter = holder.adapter;
    var item = (TxnItem) ((ItemEntry) adapter.getCurrentList().get(pos)).item;
    // The item still holds its old values because callers check before storing the new text.
    // Typing "a" into a last row whose name, qty and rate are all empty gives true, and the second
    // character gives false.
    return pos == adapter.getItemCount() - 1
      && item.getName().length() == 0
      && item.getQty().length() == 0
      && item.getRate().length() == 0
      && current.length() > 0;
  }
  public static final void refreshSubtotal(ItemRowHolder holder, TxnItem item) {
    Money oldTotal = item.getCalculatedResult();
    // The results before and after updateResult are passed as a pair to adjustTotal, for example
    // 10.00 as old and 15.00 as new.
    item.updateResult(holder.adapter.decimalPlaces);
    Money newTotal = item.getCalculatedResult();
    holder.bindSubtotal(item);
    // Without a subtotalListener only the row's text changes; the overall total is not adjusted.
    DetailResultListener listener = holder.adapter.subtotalListener;
    if (listener != null) {
      int defaultIndex = DetailFragmentV2.DEFAULT_INDEX;
      DetailFragmentV2 fragment = listener.fragment;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      Intrinsics.checkNotNullParameter(oldTotal, "oldSubTotal");
      Intrinsics.checkNotNullParameter(newTotal, "newSubTotal");
      fragment.getViewModel().adjustTotal(oldTotal, newTotal);
    }
  }
	public final void bindSubtotal(TxnItem item) {
    String qtyInput = item.getQty();
    // An empty quantity counts as 1 only for this validity check. The shown value is always the
    // item's calculated result.
    if (qtyInput.length() == 0) qtyInput = "1";
    String rateInput = item.getRate();
    boolean isQtyValid = StringsKt.toBigDecimalOrNull(qtyInput) != null;
    boolean isRateValid = StringsKt.toBigDecimalOrNull(rateInput) != null;
    boolean isValid = isQtyValid && isRateValid; 
    // If quantity or rate does not parse as a decimal, the label is cleared instead of formatted.
    // An empty qty with rate "2.5" shows the result, while rate "abc" shows nothing.
    CharSequence subtotal = isValid ? CurrencyFormat.format(item.getCalculatedResult().getPlainAmount()) : "";
		this.subtotalView.setText(subtotal);
	}
}
