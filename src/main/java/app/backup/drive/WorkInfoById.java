/*
 * Function that turns a work request id into WorkManager's LiveData of that request's WorkInfo,
 * using the view model's application as context.
 */
package app.backup.drive;

import androidx.work.WorkManager;

import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The work info of the download request with the given id, for the view model's state.
 */
public final class WorkInfoById extends Lambda implements Function1 {
    public final GoogleBackupViewModel viewModel;

    public WorkInfoById(GoogleBackupViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object id) {
        // An argument that is not a UUID fails this cast with a ClassCastException.
        return WorkManager.getInstance(viewModel.getApplication()).getWorkInfoByIdLiveData((UUID) id);
    }
}
