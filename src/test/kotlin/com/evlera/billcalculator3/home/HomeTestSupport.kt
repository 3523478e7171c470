/*
 * Shared base for the home and search tests. Before each test it builds a Room database named
 * "master", installs it as DatabaseClient.instance and initialises WorkManager for testing, so the
 * MainActivity launched by start works on this database. Tests save bills with addBill, call
 * start, and then wait through idle or assertSoon, because live queries post their work to the
 * main looper. The other helpers read the adapter's list as strings, lay out rows to reach their
 * views, and read or replace the view model's search criteria.
 */
package com.evlera.billcalculator3.home

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.batch.SearchCriteria
import app.batch.TxnStickyData
import app.batch.TxnStickyHeader
import app.bill.util.DateFormatter
import app.bill.util.Money
import app.bill.util.TxnMetaDataWithItemKeywords
import app.bill.util.TxnWithItems
import com.evlera.billcalculator3.MainActivity
import com.evlera.billcalculator3.room.entities.TxnItem
import com.evlera.billcalculator3.room.entities.TxnMetaData
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import com.evlera.billcalculator3.ui.home.HomeFragmentV2
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** Starts MainActivity on the home screen, on a database that runs its queries at once. */
open class HomeTestSupport {
    val context: Context = ApplicationProvider.getApplicationContext()
    lateinit var db: DatabaseClient
    lateinit var activity: MainActivity

    @Before
    fun setUpDatabase() {
        // WorkManager is initialised for tests first, so any work the app enqueues during start
        // runs against this test instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        // Live queries run from the main looper, outside any transaction, when the test idles it.
        db = Room.databaseBuilder(context, DatabaseClient::class.java, "master")
            .allowMainThreadQueries().setQueryExecutor { Handler(Looper.getMainLooper()).post(it) }
            .setTransactionExecutor { it.run() }.build()
        // This must be set before start so that the activity and its view models pick up this
        // database.
        DatabaseClient.instance = db
    }

    @After
    fun closeDatabase() = db.close()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Saves a bill dated "yyyy-MM-dd HH:mm" with the given total and item names; returns its id. */
    fun addBill(name: String, date: String, total: String, currency: String = "$", dp: Int = 2, vararg items: String): Long {
        // The total is stored directly and is not computed from the items; the date is parsed with
        // the "yyyy-MM-dd HH:mm" pattern.
        val meta = TxnMetaData.getNewTxnMetaData(name, currency, dp)
        meta.billDate = DateFormatter(date, "yyyy-MM-dd HH:mm")
        meta.calculatedTotal = Money(total, dp)
        // Each item gets its index as seq, qty "1" and the whole total as its rate, so the item
        // names only serve for keyword matching.
        val txn = TxnWithItems(meta, ArrayList(items.mapIndexed { i, n -> TxnItem(seq = i, name = n, qty = "1", rate = total) }))
        runBlocking { db.txnWithItemsDao().saveTxnWithItems(txn) }
        // The id is read from the metadata after the save, and tests use it to compare against the
        // KEY_ID navigation argument.
        return txn.txnMetaData.id
    }

    fun start(): HomeFragmentV2 {
        // setup takes the activity through create, start and resume. The hidden progress indicator
        // then marks the end of the first load.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertSoon(View.GONE) { home.binding!!.progressIndicator.visibility }
        return home
    }

    val host get() = activity.supportFragmentManager.findFragmentById(com.evlera.billcalculator3.R.id.nav_host_fragment) as NavHostFragment
    /**
     * Valid only while home is the host's current destination; the cast fails on any other screen.
     */
    val home get() = host.childFragmentManager.primaryNavigationFragment as HomeFragmentV2
    val destination get() = activity.navController.currentDestination?.id

    /** Idles the main looper until actual() gives expected: Room may finish work on its own threads. */
    fun <T> assertSoon(expected: T, actual: () -> T) {
        // At most 100 rounds of idle plus a 20 ms sleep, about two seconds in all. The final
        // assertEquals then reports any mismatch.
        repeat(100) {
            idle()
            if (actual() == expected) return
            Thread.sleep(20)
        }
        assertEquals(expected, actual())
    }

    /**
     * Header entries begin with "#", so removing them leaves the bill names in their order.
     */
    fun names() = shown().filter { !it.startsWith("#") }

    /** The list as shown: "#yyyy-MM-dd" for a header, the bill's name for a row. */
    fun shown(fragment: HomeFragmentV2 = home): List<String> = fragment.adapter.currentList.map {
        // Every entry that is not a header is cast to TxnStickyData holding
        // TxnMetaDataWithItemKeywords, so any other entry type would throw here.
        when (it) {
            is TxnStickyHeader -> "#" + it.dateTime.formatWithPattern("yyyy-MM-dd")
            else -> ((it as TxnStickyData).data.item as TxnMetaDataWithItemKeywords).txnMetaData.name.orEmpty()
        }
    }

    /**
     * Read from stateData while setCriteria writes stateSource; the idle in setCriteria lets
     * stateData follow.
     */
    val criteria get() = home.viewModel.stateData.value as SearchCriteria

    fun setCriteria(c: SearchCriteria) {
        // Runs on the test's thread, and idle then delivers the change and the re-query it starts.
        home.viewModel.stateSource.value = c
        idle()
    }

    /**
     * Empty strings and nulls mean no filter. Amounts go through Money, dates are parsed as
     * "yyyy-MM-dd", and the boolean argument is always false here.
     */
    fun criteria(title: String = "", currency: String = "", from: String? = null, to: String? = null,
                 dateFrom: String? = null, dateTo: String? = null, items: List<String> = emptyList()) =
        SearchCriteria(title, currency, from?.let { Money(it) }, to?.let { Money(it) },
            dateFrom?.let { DateFormatter(it, "yyyy-MM-dd") }, dateTo?.let { DateFormatter(it, "yyyy-MM-dd") }, false, items)

    /** The row view of the list entry at position, laid out. */
    fun row(position: Int): View {
        // An exact 1080 by 4000 measure and layout binds enough rows on screen. An unbound
        // position returns null, and the cast would then throw.
        val list = home.binding!!.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (list.findViewHolderForAdapterPosition(position) as RecyclerView.ViewHolder).itemView
    }

    fun menu(id: Int) {
        // A RoboMenuItem carrying only the id is enough for the activity to route the selection.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, RoboMenuItem(id))
        idle()
    }
}
