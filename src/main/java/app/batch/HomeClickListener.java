/*
 * Routes clicks on the home screen to one of seven actions picked by kind. The actions are
 * starting a new bill, opening the sort dialog, going to search, or writing an updated
 * SearchCriteria into the view model's stateSource. Each action reads the fragment's current state
 * when the click happens, not when the listener is built.
 */
package app.batch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.home.HomeFragmentV2;

import java.util.Collections;

import settings.PreferenceStore;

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
                PreferenceStore preferences = fragment.preferencesLazy.getValue();
                // The quick-add default comes from a boolean resource, so a device with nothing
                // stored follows R.bool.default_quick_add.
                Context context = preferences.context;
                String key = context.getString(R.string.key_quick_add);
                boolean defaultValue = context.getResources().getBoolean(R.bool.default_quick_add);
                if (!preferences.prefs.getBoolean(key, defaultValue)) {
                    new NameDialogFragment().show(fragment.getChildFragmentManager(), "newName");
                } else {
                    // In this branch the bill is opened at once with 0L and the stored default
                    // name, and no dialog is shown.
                    fragment.openBill(0L, fragment.preferencesLazy.getValue().defaultBillName());
                }
                return;
            }
            case 1: {
                // If the view model has no sort option yet, the click does nothing. Otherwise the
                // current option goes to the dialog under KEY_OPTION, where OptionSupplier reads
                // it back.
                Integer option = (Integer) fragment.getViewModel().sortOption.getValue();
                if (option != null) {
                    int intValue = option;
                    SortDialogFragment dialog = new SortDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_OPTION", intValue);
                    dialog.setArguments(bundle);
                    dialog.show(fragment.getChildFragmentManager(), "TAG_SORT_DIALOG");
                }
                return;
            }
            case 2:
                NavHostFragment.findNavController(fragment).navigate(R.id.action_home_to_search, null, null);
                return;
            case 3: {
                // Kind 3, 4, 5 and every higher kind share one pattern: if stateData holds
                // criteria, a copy made by SearchCriteria.copy is set on stateSource; with no
                // criteria the click is ignored. They differ only in the arguments given to copy:
                // an empty string first (kind 3), nulls only (kind 4), an empty string second
                // (kind 5), or an empty list third (other kinds), plus the final int.
                SearchCriteria filter = (SearchCriteria) fragment.getViewModel().stateData.getValue();
                if (filter != null) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    SearchCriteria updated = SearchCriteria.copy(filter, "", null, null, 254);
                    viewModel.stateSource.setValue(updated);
                }
                return;
            }
            case 4: {
                SearchCriteria filter = (SearchCriteria) fragment.getViewModel().stateData.getValue();
                if (filter != null) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    SearchCriteria updated = SearchCriteria.copy(filter, null, null, null, 207);
                    viewModel.stateSource.setValue(updated);
                }
                return;
            }
            case 5: {
                SearchCriteria filter = (SearchCriteria) fragment.getViewModel().stateData.getValue();
                if (filter != null) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    SearchCriteria updated = SearchCriteria.copy(filter, null, "", null, 241);
                    viewModel.stateSource.setValue(updated);
                }
                return;
            }
            default: {
                SearchCriteria filter = (SearchCriteria) fragment.getViewModel().stateData.getValue();
                if (filter != null) {
                    HomeViewModel viewModel = fragment.getViewModel();
                    SearchCriteria updated = SearchCriteria.copy(filter, null, null, Collections.emptyList(), 127);
                    viewModel.stateSource.setValue(updated);
                }
                return;
            }
        }
    }
}
