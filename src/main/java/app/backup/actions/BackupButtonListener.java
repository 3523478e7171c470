/*
 * Click handler that builds a Storage Access Framework intent and passes it to one of the
 * fragment's two launchers, picked by the kind fixed at construction.
 */
package app.backup.actions;

import android.content.Intent;
import android.view.View;

import com.evlera.billcalculator3.ui.settings.backup.LocalBackupFragment;

/**
 * Kind 0 (back up) asks for the folder to write the backup in, kind 1 (restore) for the file to
 * restore.
 */
public final class BackupButtonListener implements View.OnClickListener {
    public final LocalBackupFragment fragment;
    public final int kind;

    public BackupButtonListener(LocalBackupFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 takes the restore branch.
        if (kind == 0) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            fragment.getFolderPickerLauncher().launch(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Any MIME type can be picked; whether the file is a usable backup is checked only
            // after it comes back.
            intent.setType("*/*");
            fragment.getFilePickerLauncher().launch(intent);
        }
    }
}
