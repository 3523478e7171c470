/*
 * Copies the local database through DbBackupHelper and uploads it to Google Drive as a background
 * job, after deleting the backups already listed there. It needs a signed-in Google account, and
 * each failure returns its reason under FAIL_REASON in the output data. The IS_PERIODIC input flag
 * makes account failures also post a notification, and debug builds post one on success.
 * showNotification creates the channel when needed and posts a notification that opens
 * MainActivity with a navigation extra.
 */
package com.evlera.billcalculator3.ui.settings.backgoogle

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.backup.drive.DriveServiceHelper
import com.evlera.billcalculator3.MainActivity
import com.evlera.billcalculator3.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import app.backup.DbBackupHelper
import java.net.UnknownHostException

class UploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {
    /**
     * Read from the input data once per worker; it defaults to false when the request sets no
     * flag.
     */
    val isPeriodic = params.inputData.getBoolean("IS_PERIODIC", false)

    override suspend fun doWork(): Result {
        val context = applicationContext
        val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context)

        if (googleSignInAccount == null) {
            Log.w("UploadWorker", "No account or account is not authorized")
            val failReason = context.getString(R.string.d_backup_account_authorized_failed)

            // Only periodic runs notify here; a run without the flag only returns the reason.
            if (isPeriodic) {
                showNotification(
                    context,
                    context.getString(R.string.d_backup_failed),
                    context.getString(R.string.d_backup_account_authorized_failed)
                )
            }

            return failure("FAIL_REASON", failReason)
        }

        Log.d("UploadWorker", "Uploading file")
        try {
            val helper = DriveServiceHelper(context)
            // The copy is made before Drive is touched. If no file comes back, the job fails with
            // the exception message, which may be null, so failure takes a nullable value.
            val result = DbBackupHelper(context).backupDatabase()

            val file = result.file ?: return failure("FAIL_REASON", result.exception?.localizedMessage)
            // Every file listBackupFiles returns is deleted before the upload, so a successful run
            // leaves the new copy in place of the older listed backups.
            helper.deleteFiles(helper.listBackupFiles())
            helper.uploadFile(file)
        } catch (e: UserRecoverableAuthIOException) {
            Log.e("GoogleBackupViewModel", "UserRecoverableAuthIOException:", e)
            val reason = context.getString(R.string.d_backup_account_authorized_failed)

            if (isPeriodic) {
                showNotification(
                    context,
                    context.getString(R.string.d_backup_failed),
                    context.getString(R.string.d_backup_account_authorized_failed)
                )
            }

            return failure("FAIL_REASON", reason)
        } catch (e: UnknownHostException) {
            Log.e("GoogleBackupViewModel", "UnknownHostException:", e)
            val failReason = context.getString(R.string.error_network)
            return failure("FAIL_REASON", failReason)
        }

        // isDebug is a boolean resource; when it is true, every successful run is announced.
        if (context.resources.getBoolean(R.bool.isDebug)) {
            showNotification(context,
                "Test: Upload success",
                "The auto-upload was successful. isPeriodic=$isPeriodic")
        }

        return Result.success()
    }

    private fun failure(key: String, value: String?): Result {
        return Result.failure(workDataOf(key to value))
    }

    companion object {
        fun showNotification(context: Context, title: String, text: String) {
            // Channels exist only from Android 8 (O), and creating one whose id already exists
            // does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val name = context.getString(R.string.d_backup_success)
                val descriptionText = context.getString(R.string.d_backup_success)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel("NOTIFICATION_CHANNEL", name, importance).apply {
                    description = descriptionText
                }

                val notificationManager: NotificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }

            //Add the navigation to Google Backup Fragment after clicking notification
            val intent = Intent(context, MainActivity::class.java).apply {
                // Clearing the task makes MainActivity start fresh with the extra naming
                // GoogleBackupFragment.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                putExtra("extra_navigate_to", "GoogleBackupFragment")
            }
            val pendingIntentFlag =
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val pendingIntent = PendingIntent.getActivity(context, 0, intent, pendingIntentFlag)

            val builder = NotificationCompat.Builder(context, "NOTIFICATION_CHANNEL")
                .setSmallIcon(R.drawable.ic_switch)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)

            // The notification is built either way, but it is posted only when the permission
            // check passes.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED
            ) {
                val notificationManager = NotificationManagerCompat.from(context)
                // A fixed id of 1 makes each new notification replace the previous one.
                notificationManager.notify(1, builder.build())
            }
        }
    }
}
