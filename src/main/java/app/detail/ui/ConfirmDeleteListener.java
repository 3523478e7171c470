/*
 * Handles a button of a ConfirmDiscardDialogFragment. It reads the dialog's listener, treats it as
 * the detail screen, shows a short "changes discarded" toast from that screen and navigates up
 * from it.
 */
package app.detail.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  public final ConfirmDiscardDialogFragment fragment;
  public ConfirmDeleteListener(ConfirmDiscardDialogFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ConfirmDiscardDialogFragment fragment = this.fragment;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    ConfirmDiscardDialogFragment.Listener listener = fragment.listener;
    // The dialog's listener must be set before the button is clicked. While it is still null, this
    // throws an uninitialized-property exception.
    if (listener == null) {
      Intrinsics.throwUninitializedPropertyAccessException("listener");
      throw null;
    }
    // The cast expects the listener to be a DetailFragmentV2, and any other Listener
    // implementation throws ClassCastException here.
    DetailFragmentV2 host = (DetailFragmentV2) listener;
    Toast.makeText(host.requireContext(), host.getString(R.string.changes_discarded), Toast.LENGTH_SHORT).show();
    NavHostFragment.findNavController(host).navigateUp();
  }
}
