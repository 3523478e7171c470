/*
 * Answers the positive button of two confirmation dialogs, choosing the action from kind. Kind 0
 * treats the owner as a ConfirmDeleteDialogFragment and the payload as the long[] of selected
 * transaction ids. Every other kind treats them as a ConfirmRestoreDialogFragment and a String
 * file name. Owner, payload and kind must come in matching pairs, because each branch casts them
 * unchecked and a mismatch throws ClassCastException.
 */
package app.batch;

import android.content.DialogInterface;
import android.view.ActionMode;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelKt;

import app.backup.ConfirmRestoreDialogFragment;
import app.bill.util.TxnMetaDataWithItemKeywords;

import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.ui.home.HomeFragmentV2;

import app.detail.data.ItemEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ConfirmActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DialogFragment owner;
    public final Serializable payload;

    public ConfirmActionListener(DialogFragment owner, Serializable serializable, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = serializable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Serializable serializable = this.payload;
        DialogFragment owner = this.owner;
        switch (kind) {
            case 0: {
                // Deletes the transactions whose ids were confirmed and closes the selection mode.
                ConfirmDeleteDialogFragment dialog = (ConfirmDeleteDialogFragment) owner;
                // The ids come from the dialog's payload, not from the current list, so an id
                // whose transaction is no longer in uiState is skipped.
                long[] ids = (long[]) serializable;
                ConfirmDeleteDialogFragment.Listener listener = dialog.listener;
                HomeFragmentV2 home = (HomeFragmentV2) listener;
                List<ItemEntry> entries = (List<ItemEntry>) home.getViewModel().uiState.getValue();
                // With no uiState value, nothing is deleted and the action mode stays open.
                if (entries != null) {
                    ArrayList<TxnMetaData> metas = new ArrayList<>(entries.size());
                    for (ItemEntry entry : entries) {
                        metas.add(((TxnMetaDataWithItemKeywords) entry.item).txnMetaData);
                    }
                    ArrayList<TxnMetaData> selected = new ArrayList<>();
                    // Selection keeps list order and adds each transaction at most once, even if
                    // ids repeats a value. For example, list ids 5, 7, 9 with ids {9, 5, 9} give
                    // selected [5, 9].
                    for (TxnMetaData meta : metas) {
                        long id = meta.getId();
                        for (long selectedId : ids) {
                            if (id == selectedId) {
                                selected.add(meta);
                                break;
                            }
                        }
                    }
                    HomeViewModel viewModel = home.getViewModel();
                    TxnMetaData[] items = selected.toArray(new TxnMetaData[0]);
                    // The delete runs in the view model's coroutine scope, so it is not tied to
                    // this dialog's lifetime. The action mode is finished right after the launch,
                    // without waiting for the delete to end.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> DeleteBillsKt.deleteBills(viewModel, items, cont));
                    ActionMode actionMode = home.actionMode;
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                return;
            }
            default: {
                ConfirmRestoreDialogFragment dialog = (ConfirmRestoreDialogFragment) owner;
                String fileName = (String) serializable;
                app.backup.BackupCallback listener = dialog.getListener();
                // The restore itself is left to the dialog's listener, which receives only the
                // file name.
                listener.onResult(fileName);
                return;
            }
        }
    }
}
