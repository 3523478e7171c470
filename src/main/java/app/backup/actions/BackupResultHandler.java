/*
 * Handles the Uri a picker returns, with the branch fixed by kind. The backup branch has
 * DbBackupHelper produce a local backup file, then streams it into a new document in the picked
 * folder and shows a toast. The restore branch streams the picked document into a fixed database
 * path, verifies it and, when valid, opens the confirmation dialog with that path. Every failure
 * on either branch ends in the same error dialog, and no branch throws to the caller.
 */
package app.backup.actions;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;
import androidx.documentfile.provider.DocumentFile;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.settings.backup.LocalBackupFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.backup.BackupResult;
import app.backup.ConfirmRestoreDialogFragment;
import app.backup.DbBackupHelper;
import app.backup.ErrorDialogFragment;
import app.backup.VerifyResult;

/**
 * Kind 0 takes the file picked for a restore: it is copied beside the database, checked, and a
 * good one is put to the user for confirmation. Kind 1 takes the folder picked for a backup and
 * writes the backed up database to a new dated file in it.
 */
public final class BackupResultHandler implements ActivityResultCallback<Uri> {
    public final LocalBackupFragment fragment;
    public final int kind;

    public BackupResultHandler(LocalBackupFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Uri uri) {
        // The user backed out of the picker.
        if (uri == null) {
            return;
        }
        // requireContext throws if the fragment is no longer attached when the result arrives.
        Context context = fragment.requireContext();
        DbBackupHelper helper = new DbBackupHelper(context);
        if (kind == 1) {
            // The database is first backed up to a local file; a result without a file carries the
            // exception whose message is shown.
            BackupResult result = helper.backupDatabase();
            if (result.file == null) {
                showError(result.exception.getLocalizedMessage());
                return;
            }
            // Locale.US keeps the digits ASCII on any device locale; the name is the prefix, eight
            // date digits, an underscore, six time digits and the .db extension.
            String name = "bill_calculator_backup_"
                    + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".db";
            try {
                DocumentFile folder = DocumentFile.fromTreeUri(context, uri);
                // fromTreeUri or createFile can each yield null; both cases reach the IOException
                // below, which the catch turns into a logged error and a dialog.
                DocumentFile target = folder == null ? null : folder.createFile("application/octet-stream", name);
                if (target == null) {
                    throw new java.io.IOException("Cannot create " + name);
                }
                // Both streams are closed by try-with-resources before the toast, and also when
                // the copy throws.
                try (InputStream in = new FileInputStream(result.file);
                     OutputStream out = context.getContentResolver().openOutputStream(target.getUri())) {
                    kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
                }
            } catch (Exception e) {
                Log.e("LocalBackupFragment", "Backup failed", e);
                showError(e.getLocalizedMessage());
                return;
            }
            Toast.makeText(context, fragment.getString(R.string.backup_saved), Toast.LENGTH_SHORT).show();
            return;
        }
        // The path is fixed, so each restore overwrites the copy left by the previous one.
        File picked = context.getDatabasePath("restore_master");
        VerifyResult verifyResult;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(picked)) {
            kotlin.io.ByteStreamsKt.copyTo(in, out, 8192);
            // Verification sits inside the try, so an exception it throws is reported the same way
            // as a failed copy.
            verifyResult = helper.verifyBackup(picked);
        } catch (Exception e) {
            verifyResult = new VerifyResult(false, e);
        }
        if (!verifyResult.valid) {
            // Only a failed check deletes the copy; a valid one stays at this path for the confirm
            // dialog, which receives its absolute path.
            picked.delete();
            showError(verifyResult.exception.getLocalizedMessage());
            return;
        }
        ConfirmRestoreDialogFragment dialog = new ConfirmRestoreDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FILE_NAME", picked.getAbsolutePath());
        dialog.setArguments(bundle);
        dialog.show(fragment.getChildFragmentManager(), "confirm_restore");
    }

    /**
     * getLocalizedMessage may return null, and the dialog then receives a null message.
     */
    private void showError(String message) {
        ErrorDialogFragment dialog = new ErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_MESSAGE", message);
        dialog.setArguments(bundle);
        dialog.show(fragment.getChildFragmentManager(), "backup_error");
    }
}
