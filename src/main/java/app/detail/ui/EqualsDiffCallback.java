/*
 * Both checks use equals alone, so an object that no longer equals its old version counts as a
 * different item, and DiffUtil removes and inserts it instead of binding a change in place.
 */
package app.detail.ui;

import androidx.recyclerview.widget.DiffUtil;

/**
 * A diff callback for which rows are the same item, with the same contents, when they are equal.
 * The int it holds is fixed at construction and not read.
 */
public final class EqualsDiffCallback extends DiffUtil.ItemCallback<Object> {
  public final int value;
  public EqualsDiffCallback(int value) {
    this.value = value;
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
