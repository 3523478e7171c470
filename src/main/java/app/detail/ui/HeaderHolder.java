package app.detail.ui;

import android.view.View;

import app.detail.binding.HeaderBinding;
import o0.G0_2;

public final class HeaderHolder extends G0_2 {
  public HeaderHolder(HeaderBinding binding) {
    super(rootOf(binding));
  }
  /**
   * Returns the binding's root view so it can be handed to the superclass constructor.
   */
  private static View rootOf(HeaderBinding binding) {
    B2.l_2.o(binding, "binding");
    View root = binding.root;
    return root;
  }
}
