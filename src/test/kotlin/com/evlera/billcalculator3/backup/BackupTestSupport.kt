/*
 * Holds the helpers the Robolectric backup tests share: launching MainActivity, navigating,
 * answering pickers, pumping the main looper, and reading or seeding the TxnMetaData table through
 * the database's open helper. initWork must run before each start. guardExit(true) must be paired
 * with guardExit(false) in teardown, because the security manager is process-wide.
 */
package com.evlera.billcalculator3.backup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import com.evlera.billcalculator3.MainActivity
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.security.Permission

/** Shared steps of the backup and settings tests. */
object BackupTestSupport {
    val app: Context get() = ApplicationProvider.getApplicationContext()

    /** The app restarts with Runtime.exit(0): in a test that exit throws instead of ending the JVM. */
    class NoExit : SecurityException("exit")

    /**
     * Allows every permission, so installing it blocks nothing else. Only an exit request is
     * turned into NoExit, thrown on the thread that asked to exit.
     */
    private class ExitGuard : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkPermission(perm: Permission, context: Any?) {}
        override fun checkExit(status: Int) = throw NoExit()
    }

    @Suppress("DEPRECATION")
    fun guardExit(on: Boolean) = System.setSecurityManager(if (on) ExitGuard() else null)

    /**
     * WorkManager for tests, no database left open by an earlier test (its file is gone), and no
     * view-model factory holding an earlier test's Application (a static of lifecycle).
     */
    fun initWork() {
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        // Closing the earlier instance matters because the file it had open is gone. A null
        // instance skips the close.
        DatabaseClient.instance?.close()
        // Clears the private static factory by reflection, so the next ViewModelProvider builds a
        // factory for the current Application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .apply { isAccessible = true }.set(null, null)
    }

    fun start(intent: Intent? = null): MainActivity {
        // Without an intent, this uses the package's launcher intent, so the app starts as it
        // would from the launcher.
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Navigates to the destination and returns its fragment. */
    fun <T : Fragment> open(activity: MainActivity, destination: Int): T {
        activity.navController.navigate(destination)
        idle()
        return current(activity)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Fragment> current(activity: MainActivity): T {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The cast is unchecked, so asking for the wrong fragment type fails with
        // ClassCastException only where the result is used.
        return host.childFragmentManager.primaryNavigationFragment as T
    }

    /** Answers the last started document picker with the given Uri. */
    fun pick(activity: Activity, uri: Uri) {
        // Consumes the pending request, so each pick answers one picker. With no request pending,
        // started is null and the next line throws.
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
        idle()
    }

    /** Forgets the activities started so far (pickers, sign-in). */
    fun drainStarted() {
        // Loops until the queue reads null, so later checks of nextStartedActivity see only new
        // starts.
        while (shadowOf(app as android.app.Application).nextStartedActivity != null) Unit
    }

    /** Runs the main looper until the condition holds (work and queries also run on other threads). */
    fun waitFor(condition: () -> Boolean) {
        // Gives up after 10 seconds, idling the looper and then sleeping 20 ms between checks. On
        // timeout, check throws IllegalStateException with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** The texts the activity shows. */
    fun texts(view: View): List<String> = when {
        // A view that is not visible hides its whole subtree, so texts inside INVISIBLE or GONE
        // parents are skipped. The order is depth-first by child index.
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * The name is bound as a parameter. The other columns get fixed values (total 3.50, currency
     * $, 2 dp), so tests tell bills apart only by name.
     */
    fun addBill(name: String) = DatabaseClient.getInstance(app).openHelper.writableDatabase.execSQL(
        "INSERT INTO TxnMetaData (name, billDate, created, updated, calculatedTotal, currency, dp) " +
            "VALUES (?, '2024-01-10 12:00:00', '2024-01-10 12:00:00', '2024-01-10 12:00:00', '3.50', '$', 2)",
        arrayOf(name)
    )

    fun clearBills() = DatabaseClient.getInstance(app).openHelper.writableDatabase.execSQL("DELETE FROM TxnMetaData")

    fun billNames(): List<String> {
        val cursor = DatabaseClient.getInstance(app).openHelper.readableDatabase.query("SELECT name FROM TxnMetaData ORDER BY name")
        // Reads every row into a list in name order and closes the cursor afterwards; an empty
        // table gives an empty list.
        return cursor.use { c -> List(c.count) { c.moveToPosition(it); c.getString(0) } }
    }
}
