/*
 * Coroutine state machine that loads the list of backed-up files. On its first resume,
 * invokeSuspend runs case 0, which either returns at once or posts a new BackupResult to
 * mutableResult and moves BackedUpFilesQuery onto Dispatchers.Default through withContext. If
 * withContext suspends, label 1 marks the resume point and the suspension marker is returned. The
 * later resume only rethrows a failure or finishes with Unit.
 */
package app.backup.drive;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

/**
 * Coroutine body of loadBackupFiles: unless the files were queried already and no refresh is
 * asked, it shows the loading state and runs BackedUpFilesQuery off the main thread.
 */
public final class LoadBackupFilesBlock extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GoogleBackupViewModel viewModel;
    public final boolean refresh;
    /**
     * 0 before the first run and 1 after the call to withContext; any other value makes
     * invokeSuspend throw.
     */
    public int label;

    public LoadBackupFilesBlock(GoogleBackupViewModel viewModel, boolean refresh, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.refresh = refresh;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadBackupFilesBlock(this.viewModel, this.refresh, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(obj);
                // With queried already set and no refresh, nothing is posted and no query runs.
                if (!this.refresh && this.viewModel.queried) {
                    return Unit.INSTANCE;
                }
                // setValue delivers synchronously and must be called on the main thread, so this
                // block has to start there before withContext switches threads.
                this.viewModel.mutableResult.setValue(new BackupResult(true, false, null, null));
                Context context = this.viewModel.getApplication();
                // label is set before withContext so that a resume after suspension continues in
                // case 1.
                this.label = 1;
                if (BuildersKt.withContext(Dispatchers.getDefault(),
                        new BackedUpFilesQuery(context, this.viewModel, null), this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ResultKt.throwOnFailure(obj);
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each invoke builds a fresh instance through create and starts it with Unit, so every run
        // has its own label starting at 0.
        return ((LoadBackupFilesBlock) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
