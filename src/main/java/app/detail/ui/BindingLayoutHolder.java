/*
 * Wraps a DetailBindings as a RecyclerView row, using its view, cast to a LinearLayout, as the
 * holder's item view.
 */
package app.detail.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.DetailBindings;
import kotlin.jvm.internal.Intrinsics;

public final class BindingLayoutHolder extends RecyclerView.ViewHolder {
  public BindingLayoutHolder(DetailBindings binding) {
    super(layoutOf(binding));
  }
  private static LinearLayout layoutOf(DetailBindings binding) {
    Intrinsics.checkNotNullParameter(binding, "binding");
    // Kind 1 and every other kind take the same path, and a view that is not a LinearLayout makes
    // the cast throw ClassCastException.
    switch (binding.kind) {
      case 1: {
        LinearLayout root = (LinearLayout) binding.view;
        return root;
      }
      default: {
        LinearLayout root = (LinearLayout) binding.view;
        return root;
      }
    }
  }
}
