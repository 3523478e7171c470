package app.detail.ui;

import com.evlera.billcalculator3.ui.detail.DetailFragmentV2;

public final class DetailResultListener implements e.b_2 {
  public final DetailFragmentV2 fragment;
  public DetailResultListener(DetailFragmentV2 fragment) {
    this.fragment = fragment;
  }
  /**
   * Adds a new item only when auto-add is enabled in settings; otherwise does nothing.
   */
  public final void reloadIfNeeded() {
    int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
    DetailFragmentV2 fragment = this.fragment;
    B2.l_2.o(fragment, "this$0");
    if (fragment.getSettings().isAutoAddEnabled())
      fragment.addNewItem();
  }
  @Override
  public final void c(Object requestKey) { 
    Boolean success = (Boolean) requestKey;
    int defaultAction = DetailFragmentV2.DEFAULT_INDEX;
    DetailFragmentV2 fragment = this.fragment;
    B2.l_2.o(fragment, "this$0");
    B2.l_2.j(success);
    if (success) {
      var vm = fragment.getViewModel();
      boolean hasChanges = vm.hasChanges;
      if (hasChanges)
        fragment.exportPdf(new DetailFragmentLambda(fragment, 8));
      else
        fragment.exportPdf(new DetailFragmentLambda(fragment, 9));
    } else {
      String message = fragment.n(2131886197);
      B2.l_2.n(message, "getString(...)");
      fragment.showSnackbar(message);
    }
  } 
}
