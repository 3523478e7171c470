package app.detail.ui;

/**
 * Stores a kind and a callback; this class defines no methods of its own.
 */
public final class DateChangeListener implements com.google.android.material.datepicker.t_2 {
  public final int kind;
  public final v3.b_2 callback;
  public DateChangeListener(int kind, v3.b_2 callback) {
    this.kind = kind;
    this.callback = callback;
 }
}
