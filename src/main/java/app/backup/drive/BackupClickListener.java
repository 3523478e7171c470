/*
 * Handles clicks on the Google backup screen, choosing the action by the kind fixed at
 * construction. Sign-in launches the client's sign-in intent through the fragment's launcher.
 * Sign-out also sets the periodic setting to 0, cancels the automatic upload work and refreshes
 * the sign-in UI. Upload disables its button, enqueues an UploadWorker as unique work and observes
 * that request with a BackupWorkObserver in mode 0, which enables the button again when the work
 * ends.
 */
package app.backup.drive;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.settings.backgoogle.GoogleBackupFragment;
import com.evlera.billcalculator3.ui.settings.backgoogle.UploadWorker;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import java.util.Collections;
import java.util.Objects;

import app.backup.ConfirmRestoreDialogFragment;
import app.databinding.GoogleBackupBinding;
import settings.PreferenceStore;

/**
 * One listener for four buttons: kind 0 signs in, 1 signs out, 2 uploads, and any other
 * value opens the restore confirmation.
 */
public final class BackupClickListener implements View.OnClickListener {
    public final int kind;
    public final GoogleBackupFragment fragment;

    public BackupClickListener(final GoogleBackupFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            default: {
                Log.d("GoogleBackupFragment", "restore button clicked");
                ConfirmRestoreDialogFragment dialog = new ConfirmRestoreDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_FILE_NAME", "");
                dialog.setArguments(bundle);
                dialog.show(fragment.getChildFragmentManager(), "confirm_restore_drive");
                break;
            }
            case 2: {
                Log.d("GoogleBackupFragment", "upload button clicked");
                // requireNonNull throws NullPointerException if the fragment's view binding is
                // null at click time.
                GoogleBackupBinding binding = Objects.requireNonNull(fragment.binding);
                // Stays disabled until the observer sees SUCCEEDED, FAILED or CANCELLED for this
                // request.
                binding.backupUploadBtn.setEnabled(false);
                OneTimeWorkRequest uploadRequest = new OneTimeWorkRequest.Builder(UploadWorker.class).build();
                WorkManager.getInstance(fragment.requireContext())
                        .enqueueUniqueWork("UPLOAD_WORK_TAG", ExistingWorkPolicy.REPLACE,
                                Collections.singletonList(uploadRequest));
                // Observed by this request's id, so each observer only sees the states of the
                // request it was created for.
                LiveData<WorkInfo> workInfo = WorkManager.getInstance(fragment.requireContext())
                        .getWorkInfoByIdLiveData(uploadRequest.getId());
                BackupWorkObserver observer = new BackupWorkObserver(fragment, 0);
                // Bound to the view lifecycle owner, so updates stop once the fragment's view is
                // destroyed.
                workInfo.observe(fragment.getViewLifecycleOwner(), observer::invoke);
                break;
            }
            case 1: {
                GoogleSignInClient client = fragment.signInClient;
                client.signOut();
                PreferenceStore preferences = fragment.preferencesLazy.getValue();
                // apply writes the setting in the background; the value 0 is written under the
                // periodic key.
                preferences.sharedPreferences.edit()
                        .putInt(preferences.context.getString(R.string.periodic_key), 0).apply();
                // Stops scheduled uploads under the AUTO_UPLOAD_WORK_TAG name, since they would
                // run without a signed-in account.
                WorkManager.getInstance(fragment.requireContext()).cancelUniqueWork("AUTO_UPLOAD_WORK_TAG");
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.backup_auto_off), Toast.LENGTH_SHORT).show();
                fragment.updateSignInUi();
                break;
            }
            case 0: {
                GoogleSignInClient client = fragment.signInClient;
                Intent signInIntent = client.getSignInIntent();
                // The sign-in result comes back through the callback registered with
                // signInLauncher in the fragment.
                fragment.signInLauncher.launch(signInIntent);
                break;
            }
        }
    }
}
