package app.batch;

import android.os.Build;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import base.KeyValue;
import base.LazyValue;

import collect.EmptySetValue;
import collect.SetHelpers;

import com.evlera.billcalculator3.ui.home.HomeFragmentV2;
import com.evlera.billcalculator3.ui.settings.backgoogle.GoogleBackupFragment;

import data.AppPreferences;

import executor.BackgroundExecutor;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import layout.GoogleBackupBinding;

import shared.DetailAdapter;

import tasks.CancelByTagTask;

import views.SortDialogBinding;

import work.PeriodicRequest;
import work.PeriodicRequestBuilder;
import work.RequestBuilder;
import work.WorkConstraints;

/**
 * One class serves two screens. Kind 0 expects the fragment to be a SortDialogFragment and any
 * other kind a GoogleBackupFragment, so a mismatched kind fails the cast.
 */
public final class RadioOptionListener implements RadioGroup.OnCheckedChangeListener {
    public final int kind;
    public final androidx.fragment.app.A_2 fragment;

    public RadioOptionListener(int kind, androidx.fragment.app.A_2 fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (this.kind) {
            case 0: {
                // Maps the checked radio button to a sort option and hands it to the home screen.
                SortDialogFragment dialog = (SortDialogFragment) this.fragment;
                SortDialogBinding binding = dialog.binding;
                // The first button gives option 1. An id that matches none of the four buttons
                // ends up as option 2, not 1.
                int option = 1;
                if (checkedId != ((RadioButton) binding.radioOption1).getId()) {
                    if (checkedId != ((RadioButton) binding.radioOption2).getId()) {
                        if (checkedId == ((RadioButton) binding.radioOption3).getId()) {
                            option = 3;
                        } else if (checkedId == ((RadioButton) binding.radioOption4).getId()) {
                            option = 4;
                        } else {
                            option = 2;
                        }
                    } else {
                        option = 2;
                    }
                }
                // The dialog's listener must be a HomeFragmentV2, or the cast fails.
                SortDialogListener listener = dialog.listener;
                ((HomeFragmentV2) listener).getViewModel().sortOption.i(option);
                dialog.a0();
                return;
            }
            default: {
                // Stores the chosen upload frequency and schedules or cancels the periodic upload.
                GoogleBackupFragment backupFragment = (GoogleBackupFragment) this.fragment;
                GoogleBackupBinding binding = backupFragment.binding;
                int frequency;
                if (checkedId == binding.dailyButton.getId()) {
                    frequency = 1;
                } else if (checkedId == binding.weeklyButton.getId()) {
                    frequency = 2;
                } else {
                    // An id that is neither daily nor weekly counts as 0, which takes the branch
                    // that cancels the periodic upload.
                    frequency = 0;
                }
                LazyValue preferencesLazy = backupFragment.preferencesLazy;
                AppPreferences preferences = (AppPreferences) preferencesLazy.getValue();
                String key = preferences.context.getString(2131886232);
                // When the stored frequency already matches, nothing is written, scheduled or
                // cancelled, so picking the same button again enqueues no second request. A
                // missing key reads as 0.
                if (preferences.prefs.getInt(key, 0) != frequency) {
                    AppPreferences editable = (AppPreferences) preferencesLazy.getValue();
                    editable.prefs.edit().putInt(editable.context.getString(2131886232), frequency).apply();
                    LinkedHashSet triggers = new LinkedHashSet<>();
                    // The trigger set is always empty here. API 24 and above get a copy of it, and
                    // older releases get the shared empty set.
                    Set contentTriggers = Build.VERSION.SDK_INT >= 24 ? SetHelpers.toSet(triggers) : EmptySetValue.INSTANCE;
                    WorkConstraints constraints = new WorkConstraints(2, false, false, false, false, -1L, -1L, contentTriggers);
                    if (frequency != 1) {
                        if (frequency != 2) {
                            DetailAdapter workManager = DetailAdapter.getInstance(backupFragment.T());
                            // Cancelling by the AUTO_UPLOAD_WORK_TAG tag runs as a task handed to
                            // the work manager's executor, not inline.
                            CancelByTagTask cancelTask = new CancelByTagTask(workManager, "AUTO_UPLOAD_WORK_TAG", 1);
                            ((BackgroundExecutor) workManager.taskExecutor).execute(cancelTask);
                            Toast.makeText(backupFragment.T(), backupFragment.n(2131886130), 0).show();
                        } else {
                            // Weekly uses a 7-day period and daily a 1-day period. Both use the
                            // same constraints and carry IS_PERIODIC = true in their input data.
                            RequestBuilder builder = new PeriodicRequestBuilder(7L, TimeUnit.DAYS);
                            builder.spec.constraints = constraints;
                            KeyValue pair = new KeyValue("IS_PERIODIC", Boolean.TRUE);
                            androidx.lifecycle.G_2 dataBuilder = new androidx.lifecycle.G_2(2);
                            // The value is passed first and the key second.
                            dataBuilder.c(pair.second, (String) pair.first);
                            builder.spec.inputData = dataBuilder.b();
                            PeriodicRequest request = (PeriodicRequest) builder.build();
                            DetailAdapter.getInstance(backupFragment.T()).enqueue(request);
                            Toast.makeText(backupFragment.T(), backupFragment.n(2131886132), 0).show();
                        }
                    } else {
                        RequestBuilder builder = new PeriodicRequestBuilder(1L, TimeUnit.DAYS);
                        builder.spec.constraints = constraints;
                        KeyValue pair = new KeyValue("IS_PERIODIC", Boolean.TRUE);
                        androidx.lifecycle.G_2 dataBuilder = new androidx.lifecycle.G_2(2);
                        dataBuilder.c(pair.second, (String) pair.first);
                        builder.spec.inputData = dataBuilder.b();
                        PeriodicRequest request = (PeriodicRequest) builder.build();
                        DetailAdapter.getInstance(backupFragment.T()).enqueue(request);
                        Toast.makeText(backupFragment.T(), backupFragment.n(2131886131), 0).show();
                    }
                }
                return;
            }
        }
    }
}
