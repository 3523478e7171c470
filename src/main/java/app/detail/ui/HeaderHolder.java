/*
 * Wraps a HeaderBinding as a RecyclerView row after checking the binding is non-null, using its
 * root view as the item view.
 */
package app.detail.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import header.HeaderBinding;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderHolder extends RecyclerView.ViewHolder {
  public HeaderHolder(HeaderBinding binding) {
    super(rootOf(binding));
  }
  private static View rootOf(HeaderBinding binding) {
    Intrinsics.checkNotNullParameter(binding, "binding");
    View root = binding.root;
    return root;
  }
}
