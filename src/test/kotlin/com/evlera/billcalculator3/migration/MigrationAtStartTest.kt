/*
 * Checks end to end that launching MainActivity migrates legacy files. The test installs an inline
 * Room database, initialises WorkManager for testing and writes one legacy file. It then starts
 * the activity, idles the main looper, and looks for the bill's name among the window's texts and
 * for the ".done" rename. The database is built when the field is initialised and installed before
 * the launch, so the activity uses it.
 */
package com.evlera.billcalculator3.migration

import android.content.Context
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.bill.legacy.LegacyFile
import com.evlera.billcalculator3.MainActivity
import com.evlera.billcalculator3.backup.BackupTestSupport
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** MainActivity's start migrates the legacy files, and their bills show in the home list. */
@RunWith(RobolectricTestRunner::class)
class MigrationAtStartTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val db = Room.databaseBuilder(context, DatabaseClient::class.java, "master")
        .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()

    @After
    fun close() = db.close()

    @Test
    fun legacyFilesAppearInTheHomeListAfterTheStart() {
        // Installed before the activity is built, so the start and the migration write to this
        // database.
        DatabaseClient.instance = db
        // By default the test WorkManager runs enqueued work on a synchronous executor, so the
        // migration finishes within the start.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val folder = LegacyFile.folder(context).apply { mkdirs() }
        // A minimal file with no updated or tipPercent keys still migrates.
        File(folder, "picnic").writeText("name=Picnic\ndate=2019-05-01 12:30\nprice=4.00\ncurrency=$\ndp=2\nitem=Bread\t2\t2.00\t4.00\n")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val texts = BackupTestSupport.texts(activity.window.decorView)
        // On failure the message lists every text that was found.
        assertTrue(texts.toString(), texts.contains("Picnic"))
        assertTrue(File(folder, "picnic.done").exists())
    }
}
