/*
 * Holds the backup screen's state. mutableResult receives posted BackupResult values and is
 * exposed again as result. Each value set on trigger is switch-mapped through WorkInfoById into
 * state. loadBackupFiles launches LoadBackupFilesBlock in the view model's scope, and queried is
 * set by BackedUpFilesQuery after a successful listing.
 */
package app.backup.drive;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModelKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class GoogleBackupViewModel extends AndroidViewModel {
    @NonNull
    public final MutableLiveData mutableResult;
    @NonNull
    public final MutableLiveData result;
    @NonNull
    public final MutableLiveData trigger;
    @NonNull
    public final LiveData state;

    /**
     * Set to true by BackedUpFilesQuery on success; nothing in this class resets it.
     */
    public boolean queried;

    public GoogleBackupViewModel(@NonNull Application app) {
        super(app);

        this.mutableResult = new MutableLiveData();
        // result is the same object as mutableResult, not a separate read-only copy.
        this.result        = this.mutableResult;

        this.trigger = new MutableLiveData();
        // Each new trigger value switches state to the LiveData produced by WorkInfoById.
        this.state   = Transformations.switchMap(
                this.trigger, new WorkInfoById(this));
    }

    @NonNull
    public final Job loadBackupFiles(boolean refresh) {
        // viewModelScope cancels the job when the view model is cleared, and the returned Job lets
        // callers cancel or wait for it.
        return BuildersKt.launch(
            ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
            new LoadBackupFilesBlock(this, refresh, null));
    }
}
