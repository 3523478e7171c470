package app.batch;

import android.content.DialogInterface;
import android.view.ActionMode;

import async.Launcher;

import app.backup.ConfirmRestoreDialogFragment;
import backup.RestoreListener;

import collect.CollectionHelpers;

import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.ui.home.HomeFragmentV2;

import data.ItemEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.TxnItem;

import shared.ViewModelScopes;

/**
 * Kind 0 expects a ConfirmDeleteDialogFragment with a long[] of ids as payload. Any other kind
 * expects a ConfirmRestoreDialogFragment with a file name String.
 */
public final class ConfirmActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final androidx.fragment.app.r_2 owner;
    public final Serializable payload;

    public ConfirmActionListener(androidx.fragment.app.r_2 owner, Serializable serializable, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = serializable;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        Serializable serializable = this.payload;
        androidx.fragment.app.r_2 owner = this.owner;
        switch (kind) {
            case 0: {
                // Deletes the transactions whose ids were confirmed and closes the selection mode.
                ConfirmDeleteDialogFragment dialog = (ConfirmDeleteDialogFragment) owner;
                long[] ids = (long[]) serializable;
                DeleteListener listener = dialog.listener;
                HomeFragmentV2 home = (HomeFragmentV2) listener;
                List<ItemEntry> entries = (List<ItemEntry>) home.getViewModel().items.d();
                // With no loaded list, nothing is deleted and the selection mode stays open.
                if (entries != null) {
                    ArrayList<TxnMetaData> metas = new ArrayList<>(CollectionHelpers.sizeHint(entries));
                    for (ItemEntry entry : entries) {
                        metas.add((TxnMetaData) ((TxnItem) entry.item).meta);
                    }
                    ArrayList<TxnMetaData> selected = new ArrayList<>();
                    // Only transactions present in the loaded list can be deleted, and ids not
                    // found there are ignored. The break adds each meta at most once, even if its
                    // id repeats in ids.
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
                    // The delete task is launched even when no id matched, with an empty array.
                    Launcher.launch(ViewModelScopes.of(viewModel), new DeleteTxnsTask(viewModel, items, null));
                    ActionMode actionMode = home.actionMode;
                    // The selection mode is finished whenever a list was loaded, whether or not
                    // anything matched.
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
                return;
            }
            default: {
                ConfirmRestoreDialogFragment dialog = (ConfirmRestoreDialogFragment) owner;
                String fileName = (String) serializable;
                RestoreListener listener = dialog.listener;
                listener.onRestore(fileName);
                return;
            }
        }
    }
}
