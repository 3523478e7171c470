/*
 * Reacts on the backup fragment to two kinds of updates, chosen by switching_field. Mode 1 takes a
 * BackupResult and turns it into the visibility of the error, date and size texts and the state of
 * the restore button. Other modes take a WorkInfo: 0 is upload work, which enables the upload
 * button again and shows a toast or dialog, and any other value is restore work. For restore, a
 * finished run calls onRestoreFinished, and success restarts the app and ends the process. Both
 * the Observer and Function1 entry points go through invoke.
 */
package app.backup.drive;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.settings.backgoogle.GoogleBackupFragment;
import com.google.api.services.drive.model.File;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.backup.ErrorDialogFragment;
import app.backup.WarningDialogFragment;
import app.bill.util.DateFormatter;
import app.databinding.GoogleBackupBinding;

public final class BackupWorkObserver extends Lambda implements Function1, Observer {
    /**
     * Mode selector: 0 for upload work, 1 for BackupResult updates, any other value for restore
     * work.
     */
    public final int switching_field;
    public final GoogleBackupFragment this$0;

    public BackupWorkObserver(final GoogleBackupFragment googleBackupFragment, int n) {
        super(1);
        this.switching_field = n;
        this.this$0 = googleBackupFragment;
    }

    @Override
    public final Object invoke(Object value) {
        Unit unit;
        switch (this.switching_field) {
            default: {
                this.onWorkInfoChanged((WorkInfo) value);
                unit = Unit.INSTANCE;
                break;
            }
            case 1: {
                try {
                    unit = this.invoke((BackupResult) value);
                } catch (ParseException e) {
                    // The date parsing's ParseException is rethrown unchecked so invoke keeps the
                    // Function1 signature.
                    throw sneakyThrow(e);
                }
                break;
            }
            case 0: {
                this.onWorkInfoChanged((WorkInfo) value);
                unit = Unit.INSTANCE;
            }
        }
        return unit;
    }

    @Override
    public final void onChanged(Object value) {
        // LiveData delivers through here, so every update passes through the same mode switch in
        // invoke.
        invoke(value);
    }

    /**
     * Handles upload (0) and restore (other) work state changes.
     */
    public final void onWorkInfoChanged(WorkInfo workInfo) {
        GoogleBackupFragment googleBackupFragment = this.this$0;
        switch (this.switching_field) {
            case 0:
                // A null WorkInfo is ignored and the UI is left as it is.
                if (workInfo != null) {
                    // ENQUEUED, RUNNING and BLOCKED only reach the log, so the upload button stays
                    // disabled while work is pending.
                    switch (workInfo.getState()) {
                        case SUCCEEDED: {
                            GoogleBackupBinding binding = Objects.requireNonNull(googleBackupFragment.binding);
                            binding.backupUploadBtn.setEnabled(true);
                            Toast.makeText(googleBackupFragment.requireContext(), googleBackupFragment.getString(R.string.backup_upload_done), Toast.LENGTH_SHORT).show();
                            // Passing true reloads the Drive listing so the date and size show the
                            // upload that just finished.
                            googleBackupFragment.getViewModel().loadBackupFiles(true);
                            break;
                        }
                        case FAILED: {
                            GoogleBackupBinding binding = Objects.requireNonNull(googleBackupFragment.binding);
                            binding.backupUploadBtn.setEnabled(true);
                            String failReason = workInfo.getOutputData().getString("FAIL_REASON");
                            Bundle bundle = new Bundle();
                            // Falls back to "Unknown error" when the worker wrote no FAIL_REASON
                            // into its output data.
                            bundle.putString("KEY_MESSAGE", failReason != null ? failReason : "Unknown error");
                            ErrorDialogFragment dialog = new ErrorDialogFragment();
                            dialog.setArguments(bundle);
                            dialog.show(googleBackupFragment.getParentFragmentManager(), "backup_failed");
                            break;
                        }
                        case CANCELLED: {
                            GoogleBackupBinding binding = Objects.requireNonNull(googleBackupFragment.binding);
                            binding.backupUploadBtn.setEnabled(true);
                            String message = googleBackupFragment.getString(R.string.work_cancelled);
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_MESSAGE", message);
                            ErrorDialogFragment dialog = new ErrorDialogFragment();
                            dialog.setArguments(bundle);
                            dialog.show(googleBackupFragment.getParentFragmentManager(), "backup_cancelled");
                            break;
                        }
                        default: {
                            Log.d("GoogleBackupFragment", "Upload work: Other state");
                            break;
                        }
                    }
                }
                return;
            default:
                if (workInfo != null) {
                    switch (workInfo.getState()) {
                        case SUCCEEDED: {
                            // Each terminal restore state calls onRestoreFinished first, before
                            // any toast, dialog or restart.
                            GoogleBackupFragment.onRestoreFinished(googleBackupFragment);
                            Toast.makeText(googleBackupFragment.requireContext(), googleBackupFragment.getString(R.string.restore_done), Toast.LENGTH_SHORT).show();
                            // Restart the app so the restored database is loaded
                            Intent launchIntent = googleBackupFragment.requireContext().getPackageManager()
                                    .getLaunchIntentForPackage(googleBackupFragment.requireContext().getPackageName());
                            // Starts the app's launch activity as a new task that clears the
                            // existing one.
                            Intent intent = Intent.makeRestartActivityTask(launchIntent != null
                                    ? launchIntent.getComponent() : null);
                            googleBackupFragment.requireContext().startActivity(intent);
                            // Ends the process right after starting the new task, so the following
                            // break is never reached on this path.
                            Runtime.getRuntime().exit(0);
                            break;
                        }
                        case FAILED: {
                            GoogleBackupFragment.onRestoreFinished(googleBackupFragment);
                            String failReason = workInfo.getOutputData().getString("FAIL_REASON");
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_MESSAGE", failReason != null ? failReason : "Unknown error");
                            WarningDialogFragment dialog = new WarningDialogFragment();
                            dialog.setArguments(bundle);
                            dialog.show(googleBackupFragment.getParentFragmentManager(), "restore_failed");
                            break;
                        }
                        case CANCELLED: {
                            GoogleBackupFragment.onRestoreFinished(googleBackupFragment);
                            String message = googleBackupFragment.getString(R.string.work_cancelled);
                            Bundle bundle = new Bundle();
                            bundle.putString("KEY_MESSAGE", message);
                            WarningDialogFragment dialog = new WarningDialogFragment();
                            dialog.setArguments(bundle);
                            dialog.show(googleBackupFragment.getParentFragmentManager(), "restore_cancelled");
                            break;
                        }
                        default: {
                            Log.d("GoogleBackupFragment", "Download work: Other state");
                            break;
                        }
                    }
                }
                return;
        }
    }

    private final Unit invoke(BackupResult result) throws ParseException {
        GoogleBackupFragment fragment = this.this$0;

        // All four flags start false and each branch sets only the ones it needs; the block at the
        // end applies them in one place.
        boolean showErrorState      = false;
        boolean showDateState       = false;
        boolean showSizeState       = false;
        boolean enableRestoreButton = false;

        if (result.isLoading) {
            Log.d("GoogleBackupFragment", "IsLoading = true");
            // While loading, all three texts are hidden but the restore button is enabled.
            enableRestoreButton = true;

        } else if (result.success) {
            Log.d("GoogleBackupFragment", "IsLoading = false, success = true");
            showDateState = true;

            var driveFile = result.data;
            // With success but no file, the date reads as never, the size text is cleared and
            // stays hidden, and the restore button stays disabled.
            if (null == driveFile) {
                // No backed up file in drive
                GoogleBackupBinding binding = Objects.requireNonNull(this.this$0.binding);

                binding.dateText.setText(fragment.getString(R.string.backup_last_date,
                        fragment.getString(R.string.backup_never)));
                binding.sizeText.setText(null);
            }
            else {
                // The parse pattern below expects three-digit milliseconds and a literal Z; a
                // string of any other shape makes parse throw ParseException.
                var modifiedTime = driveFile.getModifiedTime().toStringRfc3339();
                // Convert the UTC modification time to the local time zone
                DateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = utcFormat.parse(modifiedTime);
                // Z in this pattern writes a numeric offset such as +0200, and DateFormatter is
                // given the same pattern so it can read it back.
                DateFormat localFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                localFormat.setTimeZone(TimeZone.getDefault());
                String localTime = localFormat.format(date);
                DateFormatter dateFormatter = new DateFormatter(localTime, "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                // The shown text is the date, a comma and space, then the time formatted for the
                // fragment's context.
                var dateTime = dateFormatter.formatDate(false) + ", "
                        + dateFormatter.formatTime(fragment.requireContext());
                GoogleBackupBinding binding = Objects.requireNonNull(this.this$0.binding);
                binding.dateText.setText(
                        fragment.getString(R.string.backup_last_date, dateTime));

                // Human-readable size with 1024-based units
                long longValue = driveFile.getSize().longValue();
                String formattedSize;
                if (longValue <= 0L) {
                    formattedSize = "0 B";
                } else {
                    String[] units = {"B", "KB", "MB", "GB", "TB"};
                    double bytes = longValue;
                    // The unit index is the whole part of log base 1024 of the size: 1536 bytes
                    // gives 1.058, so index 1 and 1536 / 1024 = "1.50 KB", while 1023 bytes gives
                    // "1023.00 B".
                    int unitIndex = (int) (Math.log10(bytes) / Math.log10(1024.0));
                    // String.format uses the default locale, so the decimal separator can be a
                    // comma.
                    formattedSize = String.format("%.2f %s",
                            bytes / Math.pow(1024.0, unitIndex), units[unitIndex]);
                }
                binding = Objects.requireNonNull(this.this$0.binding);
                binding.sizeText.setText(
                    fragment.getString(R.string.backup_size, formattedSize)
                );
                showSizeState = true;
                enableRestoreButton = true;
            }
        }
        else {
            // error state
            Log.d("GoogleBackupFragment", "IsLoading = false, success = false");
            showErrorState = true;
            enableRestoreButton = true;

            GoogleBackupBinding binding = Objects.requireNonNull(this.this$0.binding);
            // A null error message clears the error text.
            binding.errorText.setText(result.error);
        }

        // Each access goes through requireNonNull again, which throws if the view binding has been
        // cleared.
        GoogleBackupBinding binding = Objects.requireNonNull(this.this$0.binding);
        binding.errorText.setVisibility(showErrorState ? View.VISIBLE : View.GONE);

        binding = Objects.requireNonNull(this.this$0.binding);
        binding.dateText.setVisibility(showDateState ? View.VISIBLE : View.GONE);

        binding = Objects.requireNonNull(this.this$0.binding);
        binding.sizeText.setVisibility(showSizeState ? View.VISIBLE : View.GONE);

        binding = Objects.requireNonNull(this.this$0.binding);
        // backupDownloadBtn is the restore button, enabled in every case except a success with no
        // backed-up file.
        binding.backupDownloadBtn.setEnabled(enableRestoreButton);

        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it, as Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is erased at runtime, so the checked exception leaves unwrapped; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) throwable;
    }
}
