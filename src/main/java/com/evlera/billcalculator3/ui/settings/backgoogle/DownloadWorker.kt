/*
 * Restores the local database from Google Drive as a background job. It needs a signed-in Google
 * account. It takes the first file DriveServiceHelper lists, downloads it, checks it with
 * DbBackupHelper and only then replaces the database file named master with it. Each failure ends
 * the job with a readable reason under FAIL_REASON in its output data, while success returns no
 * data.
 */
package com.evlera.billcalculator3.ui.settings.backgoogle

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.backup.drive.DriveServiceHelper
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import app.backup.DbBackupHelper
import java.net.UnknownHostException

class DownloadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val context = applicationContext
        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context)

        if (googleSignInAccount == null) {
            Log.w("UploadWorker", "No account or account is not authorized")

            val failReason = context.getString(R.string.d_backup_account_authorized_failed)
            return failure("FAIL_REASON", failReason)
        }

        try {
            val helper = DriveServiceHelper(context)
            // Only the first listed backup is used; an empty list fails with a fixed message.
            val driveFile = helper.listBackupFiles().firstOrNull()
            if (driveFile == null) {
                Log.d("UploadWorker", "No files found")
                return failure("FAIL_REASON", "No files found")
            }
            val file = helper.downloadFile(driveFile.id)

            // Verification comes before anything is deleted, so a bad download leaves the current
            // database as it was.
            val result = DbBackupHelper(context).verifyBackup(file)
            if (!result.valid) {
                val reason = result.exception?.localizedMessage ?: context.getString(R.string.error_unknown)
                return failure("FAIL_REASON", reason)
            }

            // The database client is closed before the file under it is removed and replaced.
            DatabaseClient.getInstance(context).close()
            val targetDB = context.getDatabasePath("master").absoluteFile
            targetDB.delete()
            // deleteDatabase also removes SQLite's journal and WAL side files, which the plain
            // delete above does not touch.
            SQLiteDatabase.deleteDatabase(targetDB)
            file.renameTo(targetDB)

            Log.d("UploadWorker", "Restore completed")
        } catch (e: UserRecoverableAuthIOException) {
            Log.e("GoogleBackupViewModel", "UserRecoverableAuthIOException:", e)
            val failReason = context.getString(R.string.d_backup_account_authorized_failed)
            return failure("FAIL_REASON", failReason)
        } catch (e: UnknownHostException) {
            Log.e("GoogleBackupViewModel", "UnknownHostException:", e)
            val failReason = context.getString(R.string.error_network)
            return failure("FAIL_REASON", failReason)
        }

        return Result.success()
    }

    /**
     * Wraps one key/value pair as the worker's output data, readable from its WorkInfo.
     */
    private fun failure(key: String, value: String): Result {
        return Result.failure(workDataOf(key to value))
    }
}
