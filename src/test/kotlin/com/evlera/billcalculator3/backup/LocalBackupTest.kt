/*
 * Drives the local backup screen. backUp registers a test documents provider, clicks backup and
 * answers the folder picker. restore serves a file through the shadow content resolver and answers
 * the file picker. Each test starts with one bill, Lunch, and the screen open, then checks toasts,
 * dialogs found by tag, the restart intent and the bills left in the database. guardExit turns the
 * app's exit after a confirmed restore into NoExit.
 */
package com.evlera.billcalculator3.backup

import android.app.AlertDialog
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.backup.BackupTestSupport.addBill
import com.evlera.billcalculator3.backup.BackupTestSupport.app
import com.evlera.billcalculator3.backup.BackupTestSupport.billNames
import com.evlera.billcalculator3.backup.BackupTestSupport.clearBills
import com.evlera.billcalculator3.backup.BackupTestSupport.idle
import com.evlera.billcalculator3.backup.BackupTestSupport.open
import com.evlera.billcalculator3.backup.BackupTestSupport.pick
import com.evlera.billcalculator3.backup.BackupTestSupport.start
import com.evlera.billcalculator3.MainActivity
import com.evlera.billcalculator3.ui.settings.backup.LocalBackupFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileInputStream

/** Local backup: back up into a picked folder, restore from a picked file (checked, confirmed, restarted). */
@RunWith(RobolectricTestRunner::class)
class LocalBackupTest {
    private lateinit var activity: MainActivity
    private lateinit var screen: LocalBackupFragment

    @Before
    fun setUp() {
        BackupTestSupport.initWork()
        BackupTestSupport.guardExit(true)
        activity = start()
        addBill("Lunch")
        screen = open(activity, R.id.menu_restore)
    }

    @After
    fun tearDown() = BackupTestSupport.guardExit(false)

    private fun backUp(): File {
        val tree = TestDocs.register()
        screen.requireView().findViewById<Button>(R.id.btn_backup).performClick()
        // peek leaves the request pending so that pick can answer it. The request must be a
        // folder-tree picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).peekNextStartedActivityForResult().intent.action)
        pick(activity, tree)
        // The backup is a new dated file in the picked folder.
        val file = TestDocs.folder().listFiles()!!.single()
        // single() also proves exactly one file was written. Its name must be the fixed prefix,
        // eight digits, an underscore, six digits and .db.
        assert(Regex("bill_calculator_backup_\\d{8}_\\d{6}\\.db").matches(file.name)) { file.name }
        return file
    }

    private fun restore(file: File) {
        val uri = Uri.parse("content://documents.test/" + file.name)
        // The shadow resolver hands back the file's bytes when the app opens this Uri.
        shadowOf(app.contentResolver).registerInputStream(uri, FileInputStream(file))
        screen.requireView().findViewById<Button>(R.id.btn_restore).performClick()
        pick(activity, uri)
    }

    /**
     * Throws if no fragment with that tag is present.
     */
    private fun dialog(tag: String) =
        (screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog

    @Test
    fun backUpThenRestoreRoundTripsBills() {
        val backup = backUp()
        assertEquals(app.getString(R.string.backup_saved), ShadowToast.getTextOfLatestToast())
        // After the backup, the table holds only Dinner, so a successful restore must bring Lunch
        // back and drop Dinner.
        clearBills()
        addBill("Dinner")

        restore(backup)
        BackupTestSupport.drainStarted()
        // Confirming replaces the database and restarts the app (its exit throws here).
        assertThrows(BackupTestSupport.NoExit::class.java) {
            dialog("confirm_restore").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle()
        }
        // The restart must be a new MainActivity started with FLAG_ACTIVITY_CLEAR_TASK set.
        val restart = shadowOf(app as android.app.Application).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)

        val restarted = start()
        // Only Lunch remains, because the restore replaced the database with the backed-up one.
        assertEquals(listOf("Lunch"), billNames())
        BackupTestSupport.waitFor { "Lunch" in BackupTestSupport.texts(restarted.window.decorView) }
    }

    @Test
    fun brokenFileShowsItsError() {
        // A plain text file, not a SQLite database.
        val broken = File(app.cacheDir, "broken.db").apply { writeText("not a database") }
        restore(broken)
        // The file is rejected before any confirmation, so no confirm dialog appears and the bills
        // stay as they were.
        assertNull(screen.childFragmentManager.findFragmentByTag("confirm_restore"))
        val message = screen.childFragmentManager.findFragmentByTag("backup_error")!!.requireArguments().getString("KEY_MESSAGE")
        assert(!message.isNullOrBlank())
        assertEquals(listOf("Lunch"), billNames())
    }

    @Test
    fun newerVersionShowsItsError() {
        val newer = File(app.cacheDir, "newer.db")
        // Creates a real database and sets its user version to 2, which the test expects the app
        // to reject with err_invalid_db_version.
        SQLiteDatabase.openOrCreateDatabase(newer, null).apply { version = 2; close() }
        restore(newer)
        val error = screen.childFragmentManager.findFragmentByTag("backup_error")!!
        assertEquals(app.getString(R.string.err_invalid_db_version), error.requireArguments().getString("KEY_MESSAGE"))
        // OK dismisses the error.
        ((error as DialogFragment).dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // After OK, the error fragment must be gone.
        assertNull(screen.childFragmentManager.findFragmentByTag("backup_error"))
    }

    @Test
    fun decliningTheConfirmationChangesNothing() {
        val backup = backUp()
        addBill("Dinner")
        restore(backup)
        BackupTestSupport.drainStarted()
        // Declining must start no restart and keep both bills, listed in name order.
        dialog("confirm_restore").getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(shadowOf(app as android.app.Application).nextStartedActivity)
        assertEquals(listOf("Dinner", "Lunch"), billNames())
    }
}
