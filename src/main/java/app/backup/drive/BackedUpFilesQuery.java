/*
 * Lists the backup files in Google Drive inside a coroutine and posts the outcome to the view
 * model's mutableResult as a BackupResult. invoke builds a fresh instance through create and runs
 * invokeSuspend with Unit. invokeSuspend makes a DriveServiceHelper from the captured context,
 * takes the first listed file, sets queried and posts a success result. An auth error, an unknown
 * host and any other exception each post a failure carrying a message instead.
 */
package app.backup.drive;

import android.content.Context;
import android.util.Log;

import com.evlera.billcalculator3.R;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.File;

import java.net.UnknownHostException;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BackedUpFilesQuery extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final GoogleBackupViewModel this$0;

    public BackedUpFilesQuery(Context context, GoogleBackupViewModel viewModel, Continuation continuation) {
        super( 2, continuation);
        this.$context = context;
        this.this$0 = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BackedUpFilesQuery query = new BackedUpFilesQuery(this.$context, this.this$0, continuation);
        return query;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        List backedUpDriveFileList;
        // Rethrows at once if the resume value carries a failure, before any Drive call is made.
        ResultKt.throwOnFailure(obj);
        Log.d("GoogleBackupViewModel", "Inside withContext(Dispatchers.Default)");
        try {
            Context context = $context;
            DriveServiceHelper driveServiceHelper = new DriveServiceHelper(context);
            File backedUpFile;

            backedUpDriveFileList = driveServiceHelper.listBackupFiles();

            // Query the Google Drive folder for backed up file list, keep only the first one
            backedUpFile = (File) CollectionsKt.firstOrNull(backedUpDriveFileList);

            // queried becomes true only on this success path; the failure branches leave it as it
            // was.
            this.this$0.queried = true;
            // postValue hands the value to the main thread, so this works from a background
            // dispatcher; an empty listing gives success with data null.
            this.this$0.mutableResult.postValue(new BackupResult(false,
                    true, backedUpFile, null));
        } catch (UserRecoverableAuthIOException e){
            Log.e("GoogleBackupViewModel", "queryBackedUpFiles UserRecoverableAuthIOException:", e);
            GoogleBackupViewModel googleBackupViewModel = this.this$0;
            String errorMessage = this.$context.getString(R.string.backup_sign_in_again);
            googleBackupViewModel.mutableResult.postValue(new BackupResult(false,
                    false, null, errorMessage));
        }
        catch (UnknownHostException e) {
            Log.e("GoogleBackupViewModel", "queryBackedUpFiles UnknownHostException:", e);
            GoogleBackupViewModel googleBackupViewModel = this.this$0;
            String errorMessage = this.$context.getString(R.string.backup_network_error);
            googleBackupViewModel.mutableResult.postValue(new BackupResult(false,
                    false, null, errorMessage));
        } catch (Exception e) {
            // Other exceptions
            Log.e("GoogleBackupViewModel", "queryBackedUpFiles error:", e);
            GoogleBackupViewModel googleBackupViewModel = this.this$0;
            // getLocalizedMessage can return null, in which case the posted error text is null.
            String errorMessage = e.getLocalizedMessage();
            googleBackupViewModel.mutableResult.postValue(new BackupResult(false,
                    false, null, errorMessage));
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call gets a new instance from create, so the state of one run never carries into
        // another.
        return ((BackedUpFilesQuery)create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
