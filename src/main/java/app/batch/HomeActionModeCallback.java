/*
 * Drives the contextual action mode for selecting transactions on the HomeFragmentV2 list.
 * Starting the mode inflates the selection menu and locks the filter chips. Each prepare pass
 * retitles the bar with the checked count and total. A menu click either opens a delete
 * confirmation with the checked ids or launches a copy of them. Ending the mode unchecks the
 * entries, hides the checkboxes and unlocks the chips. Selection lives only in the checked flag of
 * the ItemEntry objects in the view model's uiState list, which the click, prepare and destroy
 * callbacks read.
 */
package app.batch;

import androidx.core.view.ViewGroupKt;
import androidx.lifecycle.ViewModelKt;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.home.HomeFragmentV2;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.bill.util.TxnMetaDataWithItemKeywords;

import app.detail.data.ItemEntry;

import kotlin.jvm.internal.Intrinsics;
import format.CurrencyFormat;
import databinding.SearchBinding;
import com.google.android.material.snackbar.Snackbar;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HomeActionModeCallback implements ActionMode.Callback {
    /**
     * Fragment whose view model, binding, adapter and actionMode field these callbacks read and
     * reset; every binding access is null-checked, so a callback that touches the binding throws
     * if the fragment's view binding has been cleared.
     */
    public final HomeFragmentV2 fragment;

    public HomeActionModeCallback(HomeFragmentV2 homeFragmentV2) {
        this.fragment = homeFragmentV2;
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // Ids of the checked entries for the copy path, or null when uiState has no value yet; in
        // that case nothing is copied, but the mode is still finished.
        ArrayList moveIds;
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        Intrinsics.checkNotNullParameter(menuItem, "item");
        int itemId = menuItem.getItemId();
        boolean handled = false;
        HomeFragmentV2 homeFragmentV2 = this.fragment;
        // Delete only opens a confirmation dialog and leaves the mode open; the click counts as
        // handled even when uiState has no value and no dialog appears.
        if (itemId == R.id.action_delete) {
            List list = (List) homeFragmentV2.getViewModel().uiState.getValue();
            if (list != null) {
                ArrayList selected = new ArrayList();
                for (Object obj : list) {
                    if (((ItemEntry) obj).checked) {
                        selected.add(obj);
                    }
                }
                // Presized to the number of checked entries; each entry's item is cast to
                // TxnMetaDataWithItemKeywords to reach the transaction id.
                ArrayList selectedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selected, 10));
                Iterator it = selected.iterator();
                while (it.hasNext()) {
                    selectedIds.add(Long.valueOf(((TxnMetaDataWithItemKeywords) ((ItemEntry) it.next()).item).txnMetaData.getId()));
                }
                // Unboxes the ids into a primitive array for the Bundle, keeping list order: with
                // checked ids 5, 9 and 12, ids becomes {5, 9, 12}.
                long[] ids = new long[selectedIds.size()];
                int position = 0;
                Iterator idIterator = selectedIds.iterator();
                while (idIterator.hasNext()) {
                    ids[position] = ((Number) idIterator.next()).longValue();
                    position++;
                }
                // The ids travel as fragment arguments under KEY_IDS, and the dialog is attached
                // to the child fragment manager with the tag delete.
                ConfirmDeleteDialogFragment confirmDeleteDialogFragment = new ConfirmDeleteDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putLongArray("KEY_IDS", ids);
                confirmDeleteDialogFragment.setArguments(bundle);
                confirmDeleteDialogFragment.show(homeFragmentV2.getChildFragmentManager(), "delete");
            }
            return true;
        }
        // Copy path: it collects the checked ids the same way as delete, but the work runs in the
        // view model and the mode is finished here.
        if (itemId == R.id.action_move) {
            List list2 = (List) homeFragmentV2.getViewModel().uiState.getValue();
            if (list2 != null) {
                ArrayList selected2 = new ArrayList();
                for (Object obj2 : list2) {
                    if (((ItemEntry) obj2).checked) {
                        selected2.add(obj2);
                    }
                }
                ArrayList selectedIds2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(selected2, 10));
                Iterator it2 = selected2.iterator();
                while (it2.hasNext()) {
                    selectedIds2.add(Long.valueOf(((TxnMetaDataWithItemKeywords) ((ItemEntry) it2.next()).item).txnMetaData.getId()));
                }
                moveIds = selectedIds2;
            } else {
                moveIds = null;
            }
            if (moveIds != null) {
                HomeViewModel viewModel = homeFragmentV2.getViewModel();
                // Copies of the selected transactions get the default_tag string as name suffix.
                String defaultTag = homeFragmentV2.requireContext().getString(R.string.default_tag);
                Intrinsics.checkNotNullExpressionValue(defaultTag, "getString(...)");
                viewModel.getClass();
                // Launching in viewModelScope ties the copy to the view model rather than to this
                // callback; launch returns without waiting, so the Snackbar below does not wait
                // for the copy to complete.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> CopyBillsKt.copyBills(viewModel, moveIds, defaultTag, cont));
                SearchBinding searchBinding = homeFragmentV2.binding;
                Intrinsics.checkNotNull(searchBinding);
                // The count comes from the selected ids, not from the copy's result: for 3 ids,
                // the moved_count plural is chosen for quantity 3 and formatted with 3.
                Snackbar.make(searchBinding.rootLayout, homeFragmentV2.getResources().getQuantityString(R.plurals.moved_count, moveIds.size(), Integer.valueOf(moveIds.size())), Snackbar.LENGTH_LONG).show();
            }
            // Finishing leads to onDestroyActionMode, which clears the checks; this runs even when
            // uiState was null and nothing was copied.
            actionMode.finish();
            return true;
        }
        // Any other menu id is reported as not handled.
        return handled;
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        // The inflater may be null; the menu then stays empty, but the mode still starts because
        // true is returned.
        MenuInflater menuInflater = actionMode.getMenuInflater();
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.menu_txn_selection, menu);
        }
        SearchBinding searchBinding = this.fragment.binding;
        Intrinsics.checkNotNull(searchBinding);
        ChipGroup chipGroup = (ChipGroup) searchBinding.chipGroupFilter;
        Intrinsics.checkNotNullExpressionValue(chipGroup, "chipGroupFilter");
        // Only Chip children change: each is disabled and loses its close icon, so filters cannot
        // be tapped or removed while entries are selected; onDestroyActionMode reverses both.
        Iterator it = ViewGroupKt.getChildren(chipGroup).iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            if (view instanceof Chip) {
                Chip chip = (Chip) view;
                chip.setEnabled(false);
                chip.setCloseIconVisible(false);
            }
        }
        return true;
    }

    @Override // android.view.ActionMode.Callback
    public final void onDestroyActionMode(ActionMode actionMode) {
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        HomeFragmentV2 homeFragmentV2 = this.fragment;
        // Clears the flag on the shared ItemEntry objects in place instead of posting a new list,
        // which is why the adapter has to be told to rebind below.
        List list = (List) homeFragmentV2.getViewModel().uiState.getValue();
        if (list != null) {
            ArrayList selected = new ArrayList();
            for (Object obj : list) {
                if (((ItemEntry) obj).checked) {
                    selected.add(obj);
                }
            }
            Iterator it = selected.iterator();
            while (it.hasNext()) {
                ((ItemEntry) it.next()).checked = false;
            }
        }
        // Resets selection state: the view model flag, then the adapter's checkbox switch, then
        // the fragment's actionMode reference.
        homeFragmentV2.getViewModel().selectionMode = false;
        TxnStickyAdapter txnAdapter = homeFragmentV2.adapter;
        // Throws if the adapter was never assigned, the same failure as reading an uninitialised
        // lateinit property.
        if (txnAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        txnAdapter.showChecks = false;
        int size = txnAdapter.getCurrentList().size();
        // Rebinds every row of the current list with a null payload, so rows redraw without
        // checkboxes and with their cleared flags.
        txnAdapter.notifyItemRangeChanged(0, size, null);
        homeFragmentV2.actionMode = null;
        // Shows the FAB again, since 0 is View.VISIBLE, and then re-enables the chips, undoing
        // what onCreateActionMode disabled.
        SearchBinding searchBinding = homeFragmentV2.binding;
        Intrinsics.checkNotNull(searchBinding);
        ((FloatingActionButton) searchBinding.fab).setVisibility(0);
        SearchBinding searchBinding2 = homeFragmentV2.binding;
        Intrinsics.checkNotNull(searchBinding2);
        ChipGroup chipGroup = (ChipGroup) searchBinding2.chipGroupFilter;
        Intrinsics.checkNotNullExpressionValue(chipGroup, "chipGroupFilter");
        Iterator it2 = ViewGroupKt.getChildren(chipGroup).iterator();
        while (it2.hasNext()) {
            View view = (View) it2.next();
            if (view instanceof Chip) {
                Chip chip = (Chip) view;
                chip.setEnabled(true);
                chip.setCloseIconVisible(true);
            }
        }
    }

    @Override // android.view.ActionMode.Callback
    public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        Intrinsics.checkNotNullParameter(actionMode, "mode");
        Intrinsics.checkNotNullParameter(menu, "menu");
        HomeFragmentV2 homeFragmentV2 = this.fragment;
        List list = (List) homeFragmentV2.getViewModel().uiState.getValue();
        // When uiState has no value, the title and subtitle keep their previous text.
        if (list != null) {
            ArrayList selected = new ArrayList();
            for (Object obj : list) {
                if (((ItemEntry) obj).checked) {
                    selected.add(obj);
                }
            }
            ArrayList selectedTxns = new ArrayList(CollectionsKt.collectionSizeOrDefault(selected, 10));
            Iterator it = selected.iterator();
            while (it.hasNext()) {
                selectedTxns.add(((TxnMetaDataWithItemKeywords) ((ItemEntry) it.next()).item).txnMetaData);
            }
            int size = selectedTxns.size();
            // The total helper receives the selected TxnMetaData list; a null or empty result
            // clears the subtitle, otherwise the text goes through CurrencyFormat.formatSubtitle.
            String total = HomeFragmentV2.formatSingleCurrencyTotal(homeFragmentV2, selectedTxns);
            // Title is the selected_count string filled with the count, for example 2 when two
            // entries are checked.
            actionMode.setTitle(homeFragmentV2.getString(R.string.selected_count, Integer.valueOf(size)));
            actionMode.setSubtitle((total == null || total.length() == 0) ? "" : CurrencyFormat.formatSubtitle(total));
        }
        return true;
    }
}
