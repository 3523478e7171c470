/*
 * Shared setup and helpers for the detail screen tests: a Room database that runs its work on the
 * calling thread, direct saving and loading of bills, and opening the detail screen through
 * MainActivity's navigation. Tests call setUpDatabase first, then open, then act through type,
 * typeItem, menu and clickOk. Each of these idles the main looper so posted work finishes before
 * the assertions run. The fragment, activity and controller fields are replaced on every open.
 */
package com.evlera.billcalculator3.detail

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.bill.util.DateFormatter
import app.bill.util.TxnWithItems
import app.detail.ui.ItemRowHolder
import app.detail.ui.TxnItemAdapter
import androidx.recyclerview.widget.ConcatAdapter
import com.evlera.billcalculator3.MainActivity
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.room.entities.TxnItem
import com.evlera.billcalculator3.room.entities.TxnMetaData
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import com.evlera.billcalculator3.ui.detail.DetailFragmentV2
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import android.app.AlertDialog
import android.content.DialogInterface
import androidx.fragment.app.DialogFragment
import settings.PreferenceStore

/** Opens the bill detail screen from MainActivity on a database that runs its queries at once. */
open class DetailTestSupport {
    val context: Context = ApplicationProvider.getApplicationContext()
    lateinit var db: DatabaseClient
    lateinit var activity: MainActivity
    lateinit var controller: ActivityController<MainActivity>
    lateinit var fragment: DetailFragmentV2

    /**
     * Executors that run each task in place, plus main-thread queries, keep database work on the
     * test thread. Installing the database as DatabaseClient.instance makes the app under test use
     * it. WorkManager gets its test setup first, and helpShown defaults to true so the help dialog
     * stays closed on the first visit.
     */
    fun setUpDatabase(helpShown: Boolean = true) {
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        db = Room.databaseBuilder(context, DatabaseClient::class.java, "master")
            .allowMainThreadQueries().setQueryExecutor { it.run() }.setTransactionExecutor { it.run() }.build()
        DatabaseClient.instance = db
        PreferenceStore(context).isHelpShown = helpShown
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A saved bill: name, extra percent, roundings and items given as name to qty and rate. */
    fun saveBill(name: String, extra: String = "", roundings: String = "", vararg items: Triple<String, String, String>): Long {
        // Every saved bill uses $ with two places, a fixed bill date with a time of 14:30, and the
        // notes paid; the tests rely on all of these.
        val meta = TxnMetaData.getNewTxnMetaData(name, "$", 2)
        meta.billDate = DateFormatter("2024-03-05 14:30", "yyyy-MM-dd HH:mm")
        meta.notes = "paid"
        meta.extraPercent = extra
        meta.roundings = roundings
        // Each item's seq follows the argument order, and updateResult(2) works out the row's
        // result at two places before the save.
        val list = items.mapIndexed { i, (n, q, r) ->
            TxnItem(seq = i, name = n, qty = q, rate = r).apply { updateResult(2) }
        }
        val txn = TxnWithItems(meta, ArrayList(list))
        runBlocking { db.txnWithItemsDao().saveTxnWithItems(txn) }
        // Read after the save, so this is the id that saveTxnWithItems left on the meta data.
        return txn.txnMetaData.id
    }

    fun loadBill(id: Long): TxnWithItems {
        var txn: TxnWithItems? = null
        // Collects the LiveData value through a forever observer and an idle; the !! fails the
        // test if nothing was delivered.
        db.txnWithItemsDao().getTxnWithItems(id).observeForever { txn = it }
        idle()
        return txn!!
    }

    /** Starts MainActivity and opens the detail screen with the arguments the home screen gives. */
    fun open(id: Long = 0L, name: String? = "Lunch", isNew: Boolean? = null): DetailFragmentV2 {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        val args = Bundle().apply {
            putLong("KEY_ID", id)
            putString("KEY_NEW_NAME", name)
            // isNew is left out when null, so the screen's own default applies.
            if (isNew != null) putBoolean("isNew", isNew)
        }
        // Navigates with the same arguments the home screen passes, then finds the detail fragment
        // as the nav host's primary navigation fragment.
        activity.navController.navigate(R.id.edit_dialog, args)
        idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fragment = host.childFragmentManager.primaryNavigationFragment as DetailFragmentV2
        return fragment
    }

    fun row(i: Int): ItemRowHolder {
        // The list adapter works out its changes on a background thread.
        val items = (fragment.mainBinding.recyclerView.adapter as ConcatAdapter).adapters[1] as TxnItemAdapter
        var tries = 0
        idle()
        // Waits up to 200 times 10 ms, about two seconds, for the adapter's list to equal the view
        // model's, and carries on after that either way.
        while (items.currentList != fragment.viewModel.sortedItemsLive.value && tries++ < 200) {
            Thread.sleep(10)
            idle()
        }
        // A fixed 1080 x 4000 measure and layout makes the RecyclerView bind holders for the rows
        // that fit.
        fragment.mainBinding.recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
        )
        fragment.mainBinding.recyclerView.layout(0, 0, 1080, 4000)
        // Position 0 belongs to the adapter placed before the item adapter, so item i sits at
        // position 1 + i.
        return fragment.mainBinding.recyclerView.findViewHolderForAdapterPosition(1 + i) as ItemRowHolder
    }

    fun type(view: EditText, text: String) {
        // Setting the text fires the screen's watchers, and the idle runs whatever they post.
        view.setText(text)
        idle()
    }

    fun typeItem(i: Int, name: String, qty: String, rate: String) {
        val holder = row(i)
        type(holder.nameInput, name)
        type(holder.qtyInput, qty)
        type(holder.rateInput, rate)
    }

    fun rowCount() = fragment.viewModel.sortedItemsLive.value!!.size

    fun text(view: TextView) = view.text.toString()

    fun menu(id: Int) {
        // Clicks an entry of the activity's options menu through its shadow, then idles.
        shadowOf(activity).clickMenuItem(id)
        idle()
    }

    /** The dialog fragment the detail screen shows under tag, and its positive button. */
    fun dialog(tag: String): DialogFragment = fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment

    fun clickOk(tag: String) {
        (dialog(tag).dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * The footer subtotal and the summary total, read as displayed text.
     */
    fun subtotal() = text(fragment.footerBinding.tvSubtotal)
    fun total() = text(fragment.mainBinding.summary.tvTotal)
}
