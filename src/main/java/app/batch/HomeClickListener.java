package app.batch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import collect.EmptyListValue;

import com.evlera.billcalculator3.ui.home.HomeFragmentV2;

import data.AppPreferences;

import nav.NavigationHelper;

/**
 * Kind 0 starts a new bill, 1 opens the sort dialog and 2 navigates. 3 and above write a modified
 * copy of the current filter to filterInput.
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int kind;
    public final HomeFragmentV2 fragment;

    public HomeClickListener(HomeFragmentV2 homeFragmentV2, int kind) {
        this.kind = kind;
        this.fragment = homeFragmentV2;
    }

    @Override
    public final void onClick(View view) {
        HomeFragmentV2 fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                // Asks for a name first unless the preference says to open the bill right away.
                AppPreferences preferences = (AppPreferences) fragment.preferencesLazy.getValue();
                Context context = preferences.context;
                String key = context.getString(2131886247);
                // When the preference has never been set, this boolean resource supplies the
                // default.
                boolean defaultValue = context.getResources().getBoolean(2131034124);
                if (!preferences.prefs.getBoolean(key, defaultValue)) {
                    new NewNameDialogFragment().f0(fragment.i(), "newName");
                } else {
                    fragment.openBill(0L, ((AppPreferences) fragment.preferencesLazy.getValue()).defaultBillName());
                }
                return;
            }
            case 1: {
                Integer option = (Integer) fragment.getViewModel().sortOption.d();
                // Without a current sort option, no dialog opens. KEY_OPTION is the key
                // OptionSupplier reads the starting option from.
                if (option != null) {
                    int intValue = option;
                    SortDialogFragment dialog = new SortDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_OPTION", intValue);
                    dialog.W(bundle);
                    dialog.f0(fragment.i(), "TAG_SORT_DIALOG");
                }
                return;
            }
            case 2:
                NavigationHelper.find(fragment).m(2131296315, null, null);
                return;
            case 3: {
                TxnFilter filter = (TxnFilter) fragment.getViewModel().filter.d();
                // Each filter case does nothing while filter holds no value. The copy goes to
                // filterInput, while filter itself is only read here.
                if (filter != null) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    // The empty string goes in the first value slot here and in the second in case
                    // 5, and the empty list in the third in the default case. Each comes with its
                    // own final argument.
                    TxnFilter updated = TxnFilter.copy(filter, "", null, null, 254);
                    viewModel.filterInput.i(updated);
                }
                return;
            }
            case 4: {
                TxnFilter filter = (TxnFilter) fragment.getViewModel().filter.d();
                if (filter != null) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    TxnFilter updated = TxnFilter.copy(filter, null, null, null, 207);
                    viewModel.filterInput.i(updated);
                }
                return;
            }
            case 5: {
                TxnFilter filter = (TxnFilter) fragment.getViewModel().filter.d();
                if (filter != null) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    TxnFilter updated = TxnFilter.copy(filter, null, "", null, 241);
                    viewModel.filterInput.i(updated);
                }
                return;
            }
            default: {
                TxnFilter filter = (TxnFilter) fragment.getViewModel().filter.d();
                if (filter != null) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    TxnFilter updated = TxnFilter.copy(filter, null, null, EmptyListValue.INSTANCE, 127);
                    viewModel.filterInput.i(updated);
                }
                return;
            }
        }
    }
}
