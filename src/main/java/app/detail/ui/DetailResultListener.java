/*
 * Receives a boolean activity result. On success it starts an export, and on failure it shows a
 * permission-denied snackbar. It also offers addItemIfAutoAdd, which the item text watchers call
 * when typing starts in the empty last row.
 */
package app.detail.ui;

import androidx.activity.result.ActivityResultCallback;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

import kotlin.jvm.internal.Intrinsics;

public final class DetailResultListener implements ActivityResultCallback<Boolean> {
  public final DetailFragmentV2 fragment;
  public DetailResultListener(DetailFragmentV2 fragment) {
    this.fragment = fragment;
  }
  public final void addItemIfAutoAdd() {
    int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
    DetailFragmentV2 fragment = this.fragment;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // A new row is added only while the auto-add setting is on.
    if (fragment.getSettings().isAutoAddEnabled())
      fragment.addNewItem();
  }
  @Override
  public final void onActivityResult(Boolean success) {
    int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
    DetailFragmentV2 fragment = this.fragment;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    // A null result throws here before it is unboxed.
    Intrinsics.checkNotNull(success);
    if (success) {
      var vm = fragment.getViewModel();
      boolean exportAsCsv = vm.exportAsCsv;
      // Both branches call exportPdf, and the exportAsCsv flag only chooses which callback, of
      // kind 8 or kind 9, is passed.
      if (exportAsCsv)
        fragment.exportPdf(new DetailFragmentLambda(fragment, 8));
      else
        fragment.exportPdf(new DetailFragmentLambda(fragment, 9));
    } else {
      String message = fragment.getString(R.string.permission_denied);
      Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
      fragment.showSnackbar(message);
    }
  } 
}
