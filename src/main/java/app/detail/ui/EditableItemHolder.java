/*
 * Builds an item row holder from an ItemRowBinding. It checks that each needed view (the name,
 * quantity and rate fields, the sequence and subtotal labels, the menu button and the root) is
 * non-null, then passes them to ItemRowHolder, which attaches the listeners.
 */
package app.detail.ui;

import app.detail.binding.ItemRowBinding;
import kotlin.jvm.internal.Intrinsics;

public final class EditableItemHolder extends ItemRowHolder {
  public EditableItemHolder(final TxnItemAdapter adapter, ItemRowBinding binding) {
    super(adapter,
          checkedView(binding.etName, "etName"),
          checkedView(binding.etQty, "etQty"),
          checkedView(binding.etRate, "etRate"),
          checkedView(binding.tvSeq, "tvSeq"),
          checkedView(binding.tvSubtotal, "tvSubtotal"),
          checkedView(binding.btnMenu, "btnMenu"),
          checkedView(binding.getRoot(), "getRoot(...)"));
  }
  public EditableItemHolder(final TxnItemAdapter adapter, ItemRowBinding binding, int kind) {
    super(adapter,
          checkedView(binding.etName, "etName"),
          checkedView(binding.etQty, "etQty"),
          checkedView(binding.etRate, "etRate"),
          checkedView(binding.tvSeq, "tvSeq"),
          checkedView(binding.tvSubtotal, "tvSubtotal"),
          checkedView(binding.btnMenu, "btnMenu"),
          checkedView(binding.getRoot(), "getRoot(...)"));
  }
  /**
   * Returns the view unchanged after the null check, so it can be used inline in the super call.
   * The field string only names the view in the exception message.
   */
  private static <T> T checkedView(T view, String field) {
    Intrinsics.checkNotNullExpressionValue(view, field);
    return view;
  }
}
