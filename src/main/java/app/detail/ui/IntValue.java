package app.detail.ui;

import androidx.recyclerview.widget.DiffUtil;

/**
 * Holds one int, fixed at construction from batchDpIndex. As a diff callback, rows are the same
 * item, with the same contents, when they are equal.
 */
public final class IntValue extends DiffUtil.ItemCallback<Object> {
  public final int value;
  public IntValue(int batchDpIndex) {
    this.value = batchDpIndex;
  }
  @Override
  public final boolean areItemsTheSame(Object oldItem, Object newItem) {
    return oldItem.equals(newItem);
  }
  @Override
  public final boolean areContentsTheSame(Object oldItem, Object newItem) {
    return oldItem.equals(newItem);
  }
}
