package app.detail.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
  public final ConfirmDialogFragment fragment;
  public ConfirmDeleteListener(ConfirmDialogFragment fragment) {
    this.fragment = fragment;
  }
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    ConfirmDialogFragment fragment = this.fragment;
    int defaultAction = ConfirmDialogFragment.DEFAULT_ACTION;
    B2.l_2.o(fragment, "this$0");
    ConfirmDiscardListener listener = fragment.listener;
    // The fragment's listener must be set before a click arrives; a null listener ends in a thrown
    // NullPointerException.
    if (listener == null) {
      B2.l_2.A0("listener");
      throw null;
    }
    // Assumes the listener is a DetailFragmentV2; any other implementation throws
    // ClassCastException.
    androidx.fragment.app.A_2 host = (DetailFragmentV2) listener;
    Toast.makeText(host.T(), host.n(2131886157), 0).show();
    L4.w_2.a(host).o();
  }
}
