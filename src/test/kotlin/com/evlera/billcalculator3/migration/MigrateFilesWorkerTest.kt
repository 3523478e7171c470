/*
 * Runs MigrateFilesWorker directly against a Room database whose executors run inline, so queries
 * made after doWork see its writes at once. Each test writes legacy key=value text files into
 * LegacyFile.folder and runs the worker. It then reads rows with raw SQL and lists the folder.
 * Files already named ".done" are skipped, files that fail to parse stay as they are, and all
 * other files become bills and are renamed.
 */
package com.evlera.billcalculator3.migration

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import app.bill.legacy.LegacyFile
import com.evlera.billcalculator3.migrations.worker.MigrateFilesWorker
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Legacy bill files in LegacyFile.folder become bills and are renamed ".done". */
@RunWith(RobolectricTestRunner::class)
class MigrateFilesWorkerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var db: DatabaseClient
    private lateinit var folder: File

    @Before
    fun open() {
        db = Room.databaseBuilder(context, DatabaseClient::class.java, "master")
            .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
        DatabaseClient.instance = db
        folder = LegacyFile.folder(context).apply { mkdirs() }
    }

    @After
    fun close() = db.close()

    /**
     * Fixed price 12.5 and tip 10 are used. Each item line holds the name, qty 2, rate 1.25 and
     * result 2.50, separated by tabs.
     */
    private fun legacy(name: String, date: String, vararg items: String) = File(folder, name).apply {
        writeText("name=$name\ndate=$date\nupdated=$date\nprice=12.5\ntipPercent=10\ncurrency=$\ndp=2\n" +
                items.joinToString("") { "item=$it\t2\t1.25\t2.50\n" })
    }

    /**
     * doWork must report success even when one file fails, as the second test shows.
     */
    private fun migrate() = assertEquals(ListenableWorker.Result.success(),
        TestListenableWorkerBuilder<MigrateFilesWorker>(context).build().doWork())

    /**
     * Returns the first column of every row as a string until the cursor is exhausted, and use
     * closes the cursor.
     */
    private fun rows(sql: String): List<String> = db.query(sql, null).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    @Test
    fun twoFilesBecomeTwoBillsAndADoneFileIsSkipped() {
        legacy("lunch", "2019-05-01 12:30", "Tea", "Cake")
        legacy("dinner", "2019-05-02 19:00", "Wine")
        legacy("old.done", "2018-01-01 10:00", "Soup")

        migrate()

        // Price 12.5 is stored as "12.50" for dp 2, tipPercent lands in extraPercent, and the date
        // gains seconds.
        assertEquals(listOf("dinner|2019-05-02 19:00:00|12.50|10|$", "lunch|2019-05-01 12:30:00|12.50|10|$"),
            rows("SELECT name || '|' || billDate || '|' || calculatedTotal || '|' || extraPercent || '|' || currency FROM TxnMetaData ORDER BY name"))
        // seq follows the order of the items within each file, so Tea is 0 and Cake is 1.
        assertEquals(listOf("dinner Wine 0 2 1.25 2.50", "lunch Cake 1 2 1.25 2.50", "lunch Tea 0 2 1.25 2.50"),
            rows("SELECT m.name || ' ' || i.name || ' ' || i.seq || ' ' || i.qty || ' ' || i.rate || ' ' || i.calculatedResult FROM TxnItem i JOIN TxnMetaData m ON m.id = i.txnId ORDER BY 1"))
        // Migrated files are renamed, and "old.done" stays untouched with no bill created from it.
        assertEquals(listOf("dinner.done", "lunch.done", "old.done"), folder.list()!!.sorted())
    }

    @Test
    fun aBrokenFileIsLeftAsItWasWhileTheGoodOneMigrates() {
        legacy("good", "2019-05-01 12:30", "Tea")
        // "yesterday" is not a date, so this file is neither imported nor renamed, while the
        // worker still succeeds.
        legacy("broken", "yesterday", "Cake")

        migrate()

        assertEquals(listOf("good"), rows("SELECT name FROM TxnMetaData"))
        assertEquals(listOf("broken", "good.done"), folder.list()!!.sorted())
    }
}
