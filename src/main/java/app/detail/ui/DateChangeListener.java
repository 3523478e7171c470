package app.detail.ui;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import kotlin.jvm.functions.Function1;

/**
 * Stores a kind and a callback; the picked selection is handed to the callback.
 */
public final class DateChangeListener implements MaterialPickerOnPositiveButtonClickListener {
  public final int kind;
  public final Function1 callback;
  public DateChangeListener(int kind, Function1 callback) {
    this.kind = kind;
    this.callback = callback;
 }
  @Override
  public final void onPositiveButtonClick(Object selection) {
    this.callback.invoke(selection);
  }
}
