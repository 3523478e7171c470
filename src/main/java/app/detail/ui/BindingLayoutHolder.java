package app.detail.ui;

import android.widget.LinearLayout;

import app.binding.DetailBindings;
import o0.G0_2;

public final class BindingLayoutHolder extends G0_2 {
  public BindingLayoutHolder(DetailBindings binding) {
    super(layoutOf(binding));
  }
  /**
   * The view is cast to LinearLayout for every kind, so a binding whose view is another type
   * throws ClassCastException.
   */
  private static LinearLayout layoutOf(DetailBindings binding) {
    B2.l_2.o(binding, "binding");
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
