/*
 * Reacts to a radio selection on one of two screens, picked by kind. Kind 0 treats the fragment as
 * a SortDialogFragment: it turns the checked button into a sort option, sets it on the home view
 * model and closes the dialog. Any other kind treats it as a GoogleBackupFragment: it turns the
 * checked button into an upload frequency, saves it in preferences, and schedules or cancels the
 * periodic upload through WorkManager.
 */
package app.batch;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.ui.home.HomeFragmentV2;
import com.evlera.billcalculator3.ui.settings.backgoogle.GoogleBackupFragment;

import databinding.FooterSectionBinding;

import java.util.concurrent.TimeUnit;

public final class RadioOptionListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final androidx.fragment.app.Fragment fragment;

    public RadioOptionListener(int kind, androidx.fragment.app.Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.kind) {
            case 0: {
                // Maps the checked radio button to a sort option and hands it to the home screen.
                SortDialogFragment dialog = (SortDialogFragment) this.fragment;
                // Checked ids map as rbOne to 1, rbTwo to 2, rbThree to 3 and rbFour to 4. An id
                // that matches none of them falls back to 2, the same as rbTwo.
                FooterSectionBinding binding = dialog.binding;
                int option = 1;
                if (checkedId != binding.rbOne.getId()) {
                    if (checkedId != binding.rbTwo.getId()) {
                        if (checkedId == binding.rbThree.getId()) {
                            option = 3;
                        } else if (checkedId == binding.rbFour.getId()) {
                            option = 4;
                        } else {
                            option = 2;
                        }
                    } else {
                        option = 2;
                    }
                }
                // The listener is cast to HomeFragmentV2, so the dialog must have been opened from
                // the home screen. Dismissing right after means one tap both picks the option and
                // closes the dialog.
                SortDialogFragment.Listener listener = dialog.listener;
                ((HomeFragmentV2) listener).getViewModel().sortOption.setValue(option);
                dialog.dismiss();
                return;
            }
            default: {
                // Stores the chosen upload frequency and schedules or cancels the periodic upload.
                GoogleBackupFragment backupFragment = (GoogleBackupFragment) this.fragment;
                app.databinding.GoogleBackupBinding binding = backupFragment.binding;
                int frequency;
                // The daily toggle gives 1, the weekly toggle gives 2, and any other button gives
                // 0, which the branches below treat as off.
                if (checkedId == binding.periodicDailyToggle.getId()) {
                    frequency = 1;
                } else if (checkedId == binding.periodicWeeklyToggle.getId()) {
                    frequency = 2;
                } else {
                    frequency = 0;
                }
                kotlin.Lazy preferencesLazy = backupFragment.preferencesLazy;
                settings.PreferenceStore preferences = (settings.PreferenceStore) preferencesLazy.getValue();
                String key = preferences.context.getString(R.string.periodic_key);
                // Nothing happens when the stored frequency already equals the choice, and a
                // missing value reads as 0. So picking off with nothing stored neither cancels
                // work nor shows a toast. Going from 0 to weekly stores 2 and enqueues the 7-day
                // request.
                if (preferences.prefs.getInt(key, 0) != frequency) {
                    settings.PreferenceStore editable = (settings.PreferenceStore) preferencesLazy.getValue();
                    // The preference is written before any scheduling, so it already holds the new
                    // value if a WorkManager call below throws. apply writes it to disk
                    // asynchronously.
                    editable.prefs.edit().putInt(editable.context.getString(R.string.periodic_key), frequency).apply();
                    // Uploads run only while the device has a connected network.
                    androidx.work.Constraints constraints = new androidx.work.Constraints.Builder()
                            .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build();
                    androidx.work.WorkManager workManager = androidx.work.WorkManager.getInstance(backupFragment.requireContext());
                    if (frequency != 1) {
                        if (frequency != 2) {
                            // The one periodic upload runs under the unique name AUTO_UPLOAD_WORK_TAG.
                            workManager.cancelUniqueWork("AUTO_UPLOAD_WORK_TAG");
                            Toast.makeText(backupFragment.requireContext(), backupFragment.getString(R.string.backup_auto_off), Toast.LENGTH_SHORT).show();
                        } else {
                            // Weekly uses a 7-day period and daily a 1-day period. Both use the
                            // same constraints and carry IS_PERIODIC = true in their input data,
                            // and each replaces the other under the one unique name.
                            androidx.work.PeriodicWorkRequest.Builder builder = new androidx.work.PeriodicWorkRequest.Builder(
                                    com.evlera.billcalculator3.ui.settings.backgoogle.UploadWorker.class, 7L, TimeUnit.DAYS);
                            builder.setConstraints(constraints);
                            builder.setInputData(new androidx.work.Data.Builder().putBoolean("IS_PERIODIC", true).build());
                            androidx.work.PeriodicWorkRequest request = builder.build();
                            // With the UPDATE policy, a request already enqueued as
                            // AUTO_UPLOAD_WORK_TAG is updated in place rather than left unchanged.
                            workManager.enqueueUniquePeriodicWork("AUTO_UPLOAD_WORK_TAG", androidx.work.ExistingPeriodicWorkPolicy.UPDATE, request);
                            Toast.makeText(backupFragment.requireContext(), backupFragment.getString(R.string.backup_auto_weekly), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        androidx.work.PeriodicWorkRequest.Builder builder = new androidx.work.PeriodicWorkRequest.Builder(
                                com.evlera.billcalculator3.ui.settings.backgoogle.UploadWorker.class, 1L, TimeUnit.DAYS);
                        builder.setConstraints(constraints);
                        builder.setInputData(new androidx.work.Data.Builder().putBoolean("IS_PERIODIC", true).build());
                        androidx.work.PeriodicWorkRequest request = builder.build();
                        workManager.enqueueUniquePeriodicWork("AUTO_UPLOAD_WORK_TAG", androidx.work.ExistingPeriodicWorkPolicy.UPDATE, request);
                        // Each change ends with a short toast that names the new setting.
                        Toast.makeText(backupFragment.requireContext(), backupFragment.getString(R.string.backup_auto_daily), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
        }
    }
}
