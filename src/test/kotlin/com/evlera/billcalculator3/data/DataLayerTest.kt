/*
 * Runs the app's Room database under Robolectric with inline executors, so DAO calls and LiveData
 * queries complete on the test thread. bill builds a bill with items. search runs the home list
 * query through TxnMetaRepository with the given criteria and sort. now reads a LiveData value by
 * observing it and idling the main looper. The tests save, reload, search, copy and delete bills
 * and check names, items and stored columns.
 */
package com.evlera.billcalculator3.data

import android.content.Context
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.CoroutinesRoom
import androidx.room.Room
import androidx.room.RoomSQLiteQuery
import androidx.test.core.app.ApplicationProvider
import app.batch.SearchCriteria
import app.bill.data.TxnWriteTask
import app.bill.data.TxnRepository
import app.bill.util.DateFormatter
import app.bill.util.Money
import app.bill.util.TxnMetaDataWithItemKeywords
import app.bill.util.TxnWithItems
import com.evlera.billcalculator3.room.entities.TxnItem
import com.evlera.billcalculator3.room.entities.TxnMetaData
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import query.LiveQueryCallable
import repository.TxnMetaRepository
import java.util.Locale

/** The database file "master" and the operations the screens call, on a real database. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var db: DatabaseClient

    @Before
    fun open() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The app's own database class and file; tests run its queries on the test thread.
        db = Room.databaseBuilder(context, DatabaseClient::class.java, "master")
            .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
        // Publishes this database as the shared instance, so code that reaches the database
        // through DatabaseClient uses the test database.
        DatabaseClient.instance = db
    }

    @After
    fun close() = db.close()

    /**
     * Observing forever activates the LiveData and idling delivers the query result. value!!
     * throws if no result arrived.
     */
    private fun <T> LiveData<T>.now(): T {
        observeForever {}
        shadowOf(Looper.getMainLooper()).idle()
        return value!!
    }

    private fun bill(name: String, currency: String, total: String, date: String, vararg items: String): TxnWithItems {
        // Uses two decimal places, matching the scale given to the total's Money.
        val meta = TxnMetaData.getNewTxnMetaData(name, currency, 2)
        meta.billDate = DateFormatter("$date 12:00:00", "yyyy-MM-dd HH:mm:ss")
        meta.calculatedTotal = Money(total, 2)
        // Items get seq from their index, quantity and rate "1" and a result of 1, so they differ
        // only by name.
        return TxnWithItems(meta, items.mapIndexed { i, n -> TxnItem(seq = i, name = n, qty = "1", rate = "1", calculatedResult = Money("1")) })
    }

    private fun search(title: String = "", currency: String = "", from: String? = null, to: String? = null,
                       dateFrom: String? = null, dateTo: String? = null, items: List<String> = emptyList(), sort: Int = 2): List<TxnMetaDataWithItemKeywords> {
        // A null bound stays null, leaving that side of the range open.
        val day = { d: String? -> d?.let { DateFormatter(it, "yyyy-MM-dd") } }
        val criteria = SearchCriteria(title, currency, from?.let { Money(it) }, to?.let { Money(it) }, day(dateFrom), day(dateTo), false, items)
        // sort defaults to 2, which the home list test shows puts the latest bill date first.
        return TxnMetaRepository(db.txnMetaDao()).search(criteria, sort).now()
    }

    private fun names(rows: List<TxnMetaDataWithItemKeywords>) = rows.map { it.txnMetaData.name }

    @Test
    fun savesAndReloadsABillWithItems() {
        val store = db.txnMetaDao()
        val txn = bill("Lunch", "$", "3.50", "2024-01-10", "Tea", "Cake")
        // A null quantity must survive the round trip as null rather than as empty text.
        txn.txnItems[1].qty = null
        runBlocking { store.saveTxnWithItems(txn) }
        // Saving sets the new row id on the bill that was passed in.
        val id = txn.txnMetaData.id
        val loaded = store.getTxnWithItems(id).now()
        assertEquals("Lunch", loaded.txnMetaData.name)
        assertEquals("3.50", loaded.txnMetaData.calculatedTotal.plainAmount)
        assertEquals(listOf("Tea", "Cake"), loaded.txnItems.map { it.name })
        assertEquals(null, loaded.txnItems[1].qty)

        // Saving it again replaces the row and its items.
        val edited = TxnWithItems(loaded.txnMetaData.copy(name = "Brunch"), listOf(TxnItem(name = "Juice", qty = "2", rate = "1.5", calculatedResult = Money("3.00"))))
        // The edited bill keeps the loaded id, so saving replaces the row and its items instead of
        // adding a bill; search then finds one bill.
        runBlocking { store.saveTxnWithItems(edited) }
        assertEquals(id, edited.txnMetaData.id)
        val reloaded = store.getTxnWithItems(id).now()
        assertEquals("Brunch", reloaded.txnMetaData.name)
        assertEquals(listOf("Juice"), reloaded.txnItems.map { it.name })
        assertEquals(listOf("Brunch"), names(search()))

        // A language with other digits stores the date in ASCII digits all the same.
        val tea = bill("Tea", "$", "1.00", "2024-01-11")
        val locale = Locale.getDefault()
        // Saving under an Arabic default locale must not change the stored text. The finally block
        // restores the locale so other tests keep theirs.
        Locale.setDefault(Locale.forLanguageTag("ar"))
        try {
            runBlocking { store.saveTxnWithItems(tea) }
        } finally {
            Locale.setDefault(locale)
        }
        val stored = db.openHelper.readableDatabase.query("SELECT billDate FROM TxnMetaData WHERE name = 'Tea'").use { it.moveToFirst(); it.getString(0) }
        assertEquals("2024-01-11 12:00:00", stored)
    }

    @Test
    fun homeListHonoursEachCriterionAndSortOrder() {
        // Three bills with totals 10, 50 and 30 and increasing bill dates, in this order: Lunch,
        // Dinner, Lunch box.
        TxnRepository.insertAll(db.txnRepository(), arrayListOf(
            bill("Lunch", "$", "10.00", "2024-01-10", "Tea", "Cake"),
            bill("Dinner", "€", "50.00", "2024-02-20", "Wine"),
            bill("Lunch box", "$", "30.00", "2024-03-05", "Rice", "Green tea")))

        // Sort 2 puts the newest first and sort 1 the oldest first. Sort 3 orders by total upward
        // (10, 30, 50) and sort 4 downward.
        assertEquals(listOf("Lunch box", "Dinner", "Lunch"), names(search(sort = 2)))
        assertEquals(listOf("Lunch", "Dinner", "Lunch box"), names(search(sort = 1)))
        assertEquals(listOf("Lunch", "Lunch box", "Dinner"), names(search(sort = 3)))
        assertEquals(listOf("Dinner", "Lunch box", "Lunch"), names(search(sort = 4)))
        // The title match ignores case and matches inside names, so "lunch" finds both Lunch
        // bills.
        assertEquals(listOf("Lunch box", "Lunch"), names(search(title = "lunch")))
        assertEquals(listOf("Dinner"), names(search(currency = "€")))
        // Only the 30.00 total lies between 20 and 40.
        assertEquals(listOf("Lunch box"), names(search(from = "20", to = "40")))
        // Dinner's bill sits at noon on the range's last day yet is included, so the upper bound
        // covers that whole day.
        assertEquals(listOf("Dinner"), names(search(dateFrom = "2024-02-01", dateTo = "2024-02-20")))
        val byItem = search(items = listOf("tea", "wine"))
        // Item terms match any item, ignoring case and matching inside names. itemNames lists only
        // the matching items, so Cake is not listed for Lunch.
        assertEquals(listOf("Lunch box", "Dinner", "Lunch"), names(byItem))
        assertEquals(listOf(listOf("Green tea"), listOf("Wine"), listOf("Tea")), byItem.map { it.itemNames })
        assertEquals(listOf("Lunch box"), names(search(items = listOf("rice"))))

        val query = RoomSQLiteQuery.acquire("SELECT DISTINCT Currency FROM TxnMetaData order by Currency", 0)
        // The distinct currency query returns both currencies, with $ before € in text order.
        assertEquals(listOf("$", "€"), LiveQueryCallable(db.tagDao(), query, 1).call())
    }

    @Test
    fun copiesAndDeletesSelectedBills() {
        TxnRepository.insertAll(db.txnRepository(), arrayListOf(bill("Lunch", "$", "10.00", "2024-01-10", "Tea", "Cake"), bill("Dinner", "€", "50.00", "2024-02-20", "Wine")))
        val lunch = search(title = "Lunch").single().txnMetaData
        // copyTxns runs inside a transaction. The suffix is appended as " - copy", and the items
        // are copied too.
        db.runInTransaction { db.txnMetaDao().copyTxns(listOf(lunch.id), "copy") }
        val copy = search(title = "copy").single().txnMetaData
        assertEquals("Lunch - copy", copy.name)
        val store = db.txnMetaDao()
        assertEquals(listOf("Tea", "Cake"), store.getTxnWithItems(copy.id).now().txnItems.map { it.name })

        // The home screen's delete: the bills go, their items with them (ON DELETE CASCADE).
        runBlocking { CoroutinesRoom.execute(db, true, TxnWriteTask(store, 2, arrayOf(lunch))) }
        assertEquals(listOf("Dinner", "Lunch - copy"), names(search()))
        // Counts Lunch's items straight from TxnItem; the count must be zero.
        val items = db.query("SELECT COUNT(*) FROM TxnItem WHERE txnId = ?", arrayOf(lunch.id))
        items.moveToFirst()
        assertEquals(0, items.getInt(0))
        items.close()
    }
}
