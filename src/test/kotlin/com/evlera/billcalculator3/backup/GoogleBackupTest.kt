/*
 * Exercises the Drive backup screen end to end. Each test starts MainActivity against a local
 * DriveFileServer whose root URL is saved in preferences, and seeds one bill. It then presses the
 * screen's buttons and checks views, toasts, WorkManager state, dialogs and the database. Sign-in
 * goes through a separate sign-in activity, and a confirmed restore ends in an app exit that
 * guardExit turns into NoExit. Background results reach the screen through the main looper, so
 * most checks run inside waitFor.
 */
package com.evlera.billcalculator3.backup

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import app.databinding.GoogleBackupBinding
import com.evlera.billcalculator3.MainActivity
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.backup.BackupTestSupport.addBill
import com.evlera.billcalculator3.backup.BackupTestSupport.app
import com.evlera.billcalculator3.backup.BackupTestSupport.billNames
import com.evlera.billcalculator3.backup.BackupTestSupport.clearBills
import com.evlera.billcalculator3.backup.BackupTestSupport.idle
import com.evlera.billcalculator3.backup.BackupTestSupport.open
import com.evlera.billcalculator3.backup.BackupTestSupport.start
import com.evlera.billcalculator3.backup.BackupTestSupport.waitFor
import com.evlera.billcalculator3.ui.settings.backgoogle.GoogleBackupFragment
import com.evlera.billcalculator3.ui.settings.backgoogle.UploadWorker
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.SignInStandInActivity
import drive.DriveFileServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Google Drive backup through the sign-in stand-in and the Drive replacement on this machine. */
@RunWith(RobolectricTestRunner::class)
class GoogleBackupTest {
    @get:Rule
    val folder = TemporaryFolder()
    private lateinit var server: DriveFileServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        BackupTestSupport.initWork()
        BackupTestSupport.guardExit(true)
        // Granting the notification permission lets the failing periodic upload post its
        // notification.
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The server keeps its files under a fresh temporary folder, so each test starts with an
        // empty Drive.
        server = DriveFileServer.start(0, folder.newFolder("drive"))
        // commit() writes synchronously, so the URL is stored before start() launches the
        // activity.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.key_drive_root_url), server.rootUrl()).commit()
        activity = start()
        addBill("Lunch")
    }

    @After
    fun tearDown() {
        // Stops the server and then lifts the exit guard, so later test classes run without it.
        server.stop()
        BackupTestSupport.guardExit(false)
    }

    /**
     * Running the sign-in activity through setup is how tests reach a signed-in state before they
     * open the screen.
     */
    private fun signIn() = Robolectric.buildActivity(SignInStandInActivity::class.java).setup()

    private fun screen(): GoogleBackupFragment = open(activity, R.id.menu_purchase)

    /**
     * Throws NullPointerException when the fragment's binding is null.
     */
    private val GoogleBackupFragment.views: GoogleBackupBinding get() = binding!!

    /**
     * Error dialogs carry their text in the KEY_MESSAGE argument. Null means no fragment with that
     * tag exists yet, which the waitFor conditions rely on.
     */
    private fun errorMessage(fragment: GoogleBackupFragment, tag: String) =
        fragment.parentFragmentManager.findFragmentByTag(tag)?.requireArguments()?.getString("KEY_MESSAGE")

    @Test
    fun signInAndOut() {
        val screen = screen()
        // No account has signed in yet, so the signed-out layout is shown.
        assertEquals(View.VISIBLE, screen.views.backupFailLayout.visibility)
        // Clears earlier starts so that the sign-in request is the next one found.
        BackupTestSupport.drainStarted()
        screen.views.backupSignInBtn.performClick()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        // The sign-in activity runs with the app's own sign-in intent before RESULT_OK is
        // delivered back to MainActivity.
        Robolectric.buildActivity(SignInStandInActivity::class.java, signIn.intent).setup()
        shadowOf(activity).receiveResult(signIn.intent, android.app.Activity.RESULT_OK, null)
        idle()
        val email = GoogleSignIn.getLastSignedInAccount(app)!!.email
        assertEquals(View.VISIBLE, screen.views.backupSuccessLayout.visibility)
        // The account text embeds the signed-in email through the d_backup_account_text format.
        assertEquals(app.getString(R.string.d_backup_account_text, email), screen.views.backupAccountText.text.toString())

        // Logging out must clear the last signed-in account and bring back the signed-out layout.
        screen.views.backupLogoutBtn.performClick()
        idle()
        assertEquals(View.VISIBLE, screen.views.backupFailLayout.visibility)
        assertEquals(null, GoogleSignIn.getLastSignedInAccount(app))
    }

    @Test
    fun uploadThenRestoreRoundTripsBills() {
        signIn()
        val screen = screen()
        // Nothing on Drive yet: "never", and nothing to restore.
        waitFor { (screen.viewModel.result.value as app.backup.drive.BackupResult?)?.isLoading == false }
        assertEquals(app.getString(R.string.backup_last_date, app.getString(R.string.backup_never)), screen.views.dateText.text.toString())
        assertFalse(screen.views.backupDownloadBtn.isEnabled)

        screen.views.backupUploadBtn.performClick()
        // The size text appears once the upload has succeeded, and it shows the backup size in KB.
        waitFor { screen.views.sizeText.visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.backup_upload_done), ShadowToast.getTextOfLatestToast())
        assertTrue(screen.views.sizeText.text.endsWith("KB"))
        assertTrue(screen.views.backupDownloadBtn.isEnabled)

        // Emptying the table means a restored Lunch bill can only come from the uploaded backup.
        clearBills()
        screen.views.backupDownloadBtn.performClick()
        idle()
        val confirm = screen.childFragmentManager.findFragmentByTag("confirm_restore_drive") as DialogFragment
        BackupTestSupport.drainStarted()
        // Confirming restores and then exits on the main looper. waitFor { false } keeps idling
        // until NoExit ends it; if no exit happens, it fails with "timed out" after 10 seconds.
        assertThrows(BackupTestSupport.NoExit::class.java) {
            (confirm.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            waitFor { false }
        }
        assertEquals(app.getString(R.string.restore_done), ShadowToast.getTextOfLatestToast())
        // A fresh launch reads the restored database, which holds only the bill that existed at
        // upload time.
        val restarted = start()
        assertEquals(listOf("Lunch"), billNames())
        // The home list fills asynchronously, so the test waits until Lunch is on screen.
        waitFor { "Lunch" in BackupTestSupport.texts(restarted.window.decorView) }
    }

    @Test
    fun periodicChoiceKeepsOneWork() {
        signIn()
        val screen = screen()
        val work = WorkManager.getInstance(app)
        // The single() calls below fail on zero or several unfinished works. This shows that each
        // choice replaces the unique work instead of adding another.
        fun live() = work.getWorkInfosForUniqueWork("AUTO_UPLOAD_WORK_TAG").get().filter { !it.state.isFinished }
        assertTrue(screen.views.periodicOffToggle.isChecked)

        screen.views.periodicDailyToggle.performClick()
        // Daily means a repeat interval of one day, 86,400,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), live().single().periodicityInfo!!.repeatIntervalMillis)
        assertEquals(app.getString(R.string.backup_auto_daily), ShadowToast.getTextOfLatestToast())
        screen.views.periodicWeeklyToggle.performClick()
        // Switching to weekly still leaves one work, now repeating every 7 days.
        assertEquals(TimeUnit.DAYS.toMillis(7), live().single().periodicityInfo!!.repeatIntervalMillis)
        screen.views.periodicOffToggle.performClick()
        assertEquals(emptyList<WorkInfo>(), live())
        // Off removes the work and stores 0. The -1 default would show that the key was never
        // written.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt(app.getString(R.string.periodic_key), -1))
    }

    @Test
    fun uploadWithoutAccountShowsItsError() {
        signIn()
        val screen = screen()
        // Signing out after the screen opened makes the upload find no account.
        GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).signOut()
        screen.views.backupUploadBtn.performClick()
        waitFor { errorMessage(screen, "backup_failed") != null }
        assertEquals(app.getString(R.string.d_backup_account_authorized_failed), errorMessage(screen, "backup_failed"))
        // The upload button is enabled again after the failure, so the user can retry.
        assertTrue(screen.views.backupUploadBtn.isEnabled)
    }

    @Test
    fun failedUploadShowsItsError() {
        signIn()
        val screen = screen()
        // With the server down, the upload request fails, and the screen shows the generic
        // "Unknown error" message.
        server.stop()
        screen.views.backupUploadBtn.performClick()
        waitFor { errorMessage(screen, "backup_failed") != null }
        assertEquals("Unknown error", errorMessage(screen, "backup_failed"))
    }

    @Test
    fun failedPeriodicUploadNotifiesAndOpensThisScreen() {
        // Runs the worker directly as a periodic run with no account signed in, so the upload
        // fails.
        val worker = TestListenableWorkerBuilder.from(app, UploadWorker::class.java)
            .setInputData(Data.Builder().putBoolean("IS_PERIODIC", true).build()).build()
        runBlocking { worker.doWork() }
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() requires exactly one notification to have been posted.
        val notification = shadowOf(manager).allNotifications.single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        // Launching with the notification's content intent must land on menu_purchase, the
        // destination that screen() opens as the Drive backup fragment.
        val opened = start(intent)
        assertEquals(R.id.menu_purchase, opened.navController.currentDestination?.id)
    }
}
