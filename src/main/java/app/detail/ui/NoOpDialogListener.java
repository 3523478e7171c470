/*
 * A dialog button listener whose click changes no state for any kind. Every case from 0 to 10, and
 * the default, either does nothing or only reads a static constant of a dialog class from the
 * backup, batch or detail screens into a local variable.
 */
package app.detail.ui;

import android.content.DialogInterface;

import app.backup.ConfirmRestoreDialogFragment;
import app.backup.ErrorDialogFragment;
import app.backup.WarningDialogFragment;
import app.batch.ConfirmDeleteDialogFragment;
import app.batch.NameDialogFragment;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
  public final int kind;
  public NoOpDialogListener(int kind) {
    this.kind = kind;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // kind only decides which constant is read, so two listeners with different kinds behave the
    // same on click.
    switch (this.kind) {
      case 0: {
        break;
      }
      case 1: {
        Integer[] dp_options = CurrencyDialogFragment.DECIMAL_PLACES_OPTIONS;
        break;
      }
      case 2: {
        Integer[] dp_options = CurrencyDialogFragment.DECIMAL_PLACES_OPTIONS;
        break;
      }
      case 3: {
        int defaultValue = HelpDialog.DEFAULT_CODE;
        break;
      }
      case 4: {
        break;
      }
      case 5: {
        break;
      }
      case 6: {
        int defaultCode = ConfirmDeleteDialogFragment.DEFAULT_CODE;
        break;
      }
      case 7: {
        int defaultValue = NameDialogFragment.DEFAULT_VALUE;
        break;
      }
      case 8: {
        int defaultValue = NameDialogFragment.DEFAULT_VALUE;
        break;
      }
      case 9: {
        int defaultValue = ErrorDialogFragment.DEFAULT_VALUE;
        break;
      }
      case 10: {
        int defaultValue = ConfirmRestoreDialogFragment.DEFAULT_VALUE;
        break;
      }
      // Any kind above 10, or any negative kind, lands here.
      default: {
        int defaultValue = WarningDialogFragment.DEFAULT_VALUE;
      }
    }
  }
}
