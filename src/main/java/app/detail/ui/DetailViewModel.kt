package app.detail.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import app.bill.util.Money
import app.bill.util.TxnWithItems
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.room.entities.TxnItem
import com.evlera.billcalculator3.room.entities.TxnMetaData
import model.ItemEntry
import model.PreferenceStore
import java.math.RoundingMode

/**
 * Holds one transaction for the detail screen. A txnId of 0 means a new, unsaved transaction in
 * currencyName.
 */
class DetailViewModel(
    application: Application,
    txnId: Long,
    currencyName: String,
) : AndroidViewModel(application) {
    /**
     * Set on every txnLive emission and used by isChanged as the baseline. Reading it before the
     * first emission throws.
     */
    lateinit var originalTxn: TxnWithItems
    var hasChanges: Boolean = false

    /**
     * Lazy, so the database and preferences are opened only on first use.
     */
    private val txnDaoLazy = lazy { AppDatabase.getDatabase(application).transactionDao() }
    private val metaDaoLazy = lazy { txnDaoLazy.value.getMetaDataDao() }
    private val prefsLazy = lazy { PreferenceStore(application) }

    /*===============================================================================
                                    Input Data
    ================================================================================*/

    private val txnIdLive = MutableLiveData(txnId)

    /**
     * Reloads whenever txnIdLive changes. The liveData block runs once txnLive has an active
     * observer.
     */
    val txnLive: LiveData<TxnWithItems> = txnIdLive.switchMap { currentId ->
        liveData {
            // Id 0 builds an empty transaction without reading the database.
            if (currentId == 0L) {
                val newTxn = TxnWithItems(TxnMetaData(currency = currencyName), emptyList())
                originalTxn = newTxn
                emit(newTxn)
            } else {
                val metaData = metaDaoLazy.value.getMetaEntityById(currentId)
                val items = txnDaoLazy.value.getItemsForTxn(currentId)

                val loadedTxn = TxnWithItems(
                    txnMetaData = metaData,
                    txnItems = items
                )

                // The baseline is stored before emitting, so it is set by the time observers see
                // the value.
                originalTxn = loadedTxn
                emit(loadedTxn)
            }
        }
    }


    private val roundingLive = txnLive.map { it.txnMetaData.roundings }

    val metaDataLive = txnLive.map { it.txnMetaData }

    val itemsLive = MutableLiveData<List<ItemEntry<TxnItem>>>()

    /**
     * Edited entries in itemsLive win once non-empty. An empty edited list falls back to stored
     * items, keyed by position and unchecked.
     */
    private val mergedItemsLive = txnLive.combineWith(itemsLive) { txn, currentItems ->
        if (!currentItems.isNullOrEmpty()) {
            currentItems
        } else if (txn != null) {
            txn.txnItems.mapIndexed { index, item ->
                ItemEntry(
                    key = index,
                    item = item,
                    checked = false,
                )
            }
        } else emptyList()
    }

    /**
     * Emits a new list instance on each change.
     */
    val sortedItemsLive = mergedItemsLive.map { entries -> entries.toList() }


    private val reloadTrigger = MutableLiveData<Any>()
    /**
     * The trigger's value is ignored. It only serves as a second source for recomputing the base.
     */
    private val baseLive = txnLive.combineWith(reloadTrigger) { txn, _->
        when {
            txn == null -> Money.ZERO
            else -> txn.txnMetaData.calculatedSubTotal
        }
    }

    // Live total data holders
    private val extraLive = MutableLiveData<Money>()
    /**
     * Null until both base and extra are known. The sum uses getDecimals() places.
     */
    private val adjustedLive =
        baseLive.combineWith(extraLive) { base, extra ->
            if (base == null || extra == null) null
            else base.add(extra, getDecimals())
        }
    private val labelLive = MutableLiveData<String>("")
    /**
     * A non-empty label must parse as a number, or toBigDecimal throws NumberFormatException.
     */
    private val formattedLive = baseLive.combineWith(labelLive) { base, label ->
        when {
            base == null -> Money.ZERO
            label.isNullOrEmpty() -> base
            label.isNotEmpty() -> base.addItem(label.toBigDecimal())
            else -> base
        }
    }

    // Recomputed whenever one of the three partial totals changes and all of them are known
    private val grandTotalLive = MediatorLiveData<Money>().apply {
        // Each source recomputes only when all three parts are set, so the !! in combineTotals
        // never meets null.
        addSource(baseLive) { if (isReady()) value = combineTotals() }
        addSource(adjustedLive) { if (isReady()) value = combineTotals() }
        addSource(formattedLive) { if (isReady()) value = combineTotals() }
    }

    val displayTotalLive = MediatorLiveData<Money>().apply {
        addSource(grandTotalLive) { value = it }
    }


    /**
     * Uses the transaction's dp first, then the stored setting, else 2. A missing or non-numeric
     * setting such as "abc" gives 2.
     */
    fun getDecimals(): Int {
        return txnLive.value?.txnMetaData?.dp ?: run {
            val prefs = prefsLazy.value
            val key = prefs.context.getString(R.string.settings_current_total_decimal)
            prefs.sharedPreferences.getString(key, null)?.toIntOrNull() ?: 2
        }
    }


    /**
     * A new transaction (id 0) always counts as changed. Until the items list has a value,
     * unchanged metadata reports false.
     */
    fun isChanged(): Boolean {
        val current = txnLive.value ?: return false

        // If new transaction or critical metadata changed
        if (current.txnMetaData.id == 0L) return true
        if (current.txnMetaData.name != originalTxn.txnMetaData.name) return true
        if (current.txnMetaData.billDate != originalTxn.txnMetaData.billDate) return true
        if (current.txnMetaData.notes != originalTxn.txnMetaData.notes) return true
        if (current.txnMetaData.extraPercent != originalTxn.txnMetaData.extraPercent) return true
        if (current.txnMetaData.roundings != originalTxn.txnMetaData.roundings) return true
        if (current.txnMetaData.currency != originalTxn.txnMetaData.currency) return true
        if (current.txnMetaData.dp != originalTxn.txnMetaData.dp) return true

        // If live items list has changed
        val currentEntries = sortedItemsLive.value ?: return false
        // Items are compared by position and only on name, qty and rate, so a reorder counts as a
        // change.
        if (currentEntries.size != originalTxn.txnItems.size) {
            return true
        }

        for (i in currentEntries.indices) {
            val live = currentEntries[i].item
            val original = originalTxn.txnItems[i]

            if (live.name != original.name || live.qty != original.qty || live.rate != original.rate) {
                return true
            }
        }

        return false
    }


    /**
     * Publishes rebuilt entries as the edited list. Once non-empty, it takes priority over stored
     * items in mergedItemsLive.
     */
    fun duplicateItems(list: List<ItemEntry<TxnItem>>) {
        val updatedItems = list.map {
            it.copy(
                item = (it.item as TxnItem).copy()
            )
        }
        itemsLive.value = updatedItems
    }


    /*
                *==========*=============*
                                  Total
                *==========*=============*       */


    val totalLive = baseLive

    // Sum of base, adjusted and formatted totals; all three must be set
    private fun combineTotals(): Money {
        // Adds base, adjusted and formatted in that order. For example, 10.00 + 11.00 + 10.00 =
        // 31.00.
        val dp = getDecimals()
        val moneyList = arrayOf(baseLive.value!!, adjustedLive.value!!, formattedLive.value!!)

        return moneyList.reduce { acc, money ->
            acc.add(money, dp)
        }
    }

    /**
     * Swaps oldValue's share of the total for newValue. For example, 50.00 − 12.50 + 15.00 =
     * 52.50. The difference is rounded HALF_UP to dp before adding. Nothing happens while no total
     * exists.
     */
    fun adjustTotal(oldValue: Money, newValue: Money) {
        val dp = getDecimals()
        totalLive.value?.let { currentTotal ->
            totalLive.value =
                currentTotal.amount.subtract(oldValue.amount).setScale(dp, RoundingMode.HALF_UP)
                    .add(newValue.amount)
                    .let {
                        Money(it, dp)
                    }
        }

    }

    fun isReady(): Boolean {
        return baseLive.value != null &&
                adjustedLive.value != null &&
                formattedLive.value != null
    }
}
