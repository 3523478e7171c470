package app.detail.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import app.bill.util.Money
import app.bill.util.TxnWithItems
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.room.entities.TxnItem
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import app.detail.data.ItemEntry
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import settings.PreferenceStore
import java.math.RoundingMode

/**
 * Holds one transaction for the detail screen. A txnId of 0 means a new, unsaved transaction named
 * newName.
 */
class DetailViewModel(
    application: Application,
    txnId: Long,
    newName: String,
) : AndroidViewModel(application) {
    /**
     * Set on every txnLive emission and used by isChanged as the baseline. Reading it before the
     * first emission throws.
     */
    lateinit var originalTxn: TxnWithItems
    var hasChanges: Boolean = false
    /** Set by the menu before an export: the file is written as CSV instead of PDF. */
    @JvmField
    var exportAsCsv: Boolean = false

    /**
     * Lazy, so the database and preferences are opened only on first use.
     */
    val repository by lazy { DatabaseClient.getInstance(application).txnWithItemsDao() }
    val preferences by lazy { PreferenceStore(application) }

    /*===============================================================================
                                    Input Data
    ================================================================================*/

    internal val txnIdLive = MutableLiveData(txnId)

    /**
     * Reloads whenever txnIdLive changes, once txnLive has an active observer. Observers get copies;
     * the loaded (or new) transaction is kept as originalTxn.
     */
    val txnLive: LiveData<TxnWithItems> = txnIdLive.switchMap(CreateTxnMetaDataLambda(newName, this))

    @JvmField
    val metaDataLive = txnLive.map { it.txnMetaData }

    val itemsLive = MutableLiveData<List<ItemEntry<TxnItem>>>()

    /**
     * Edited entries in itemsLive win once set. Before that, the stored items, keyed by position
     * and unchecked.
     */
    private val mergedItemsLive = txnLive.combineWith(itemsLive) { txn, currentItems ->
        if (currentItems != null) {
            currentItems
        } else if (txn != null) {
            txn.txnItems.mapIndexed { index, item ->
                ItemEntry(
                    id = index.toLong(),
                    item = item as TxnItem,
                    checked = false,
                )
            }
        } else emptyList()
    }

    /**
     * Emits a new list instance on each change, its items numbered in list order.
     */
    @JvmField
    val sortedItemsLive = mergedItemsLive.map { entries -> ItemFunction.SEQ_SETTER.invoke(entries.toList()) as List<ItemEntry<TxnItem>> }


    /**
     * The subtotal: the sum of the loaded items' results, then moved by adjustTotal.
     */
    @JvmField
    val subtotalLive = MediatorLiveData<Money>().apply {
        addSource(txnLive) { DetailCalculationLambda(this@DetailViewModel, this, 0).invoke(it) }
    }

    // Live total data holders
    @JvmField
    val extraPercentLive = MutableLiveData<String>()
    /**
     * The extra amount: the extra percent of the subtotal. Null until both are known.
     */
    @JvmField
    val extraAmountLive = MediatorLiveData<Money>().apply {
        addSource(subtotalLive) { DetailCalculationLambda(this@DetailViewModel, this, 1).invoke(it) }
        addSource(extraPercentLive) { DetailCalculationLambda(this@DetailViewModel, this, 2).invoke(it) }
    }
    @JvmField
    val roundingsLive = MutableLiveData<String>("")
    /**
     * The roundings amount, at the bill's decimal places.
     */
    @JvmField
    val roundingsAmountLive = MediatorLiveData<Money>().apply {
        addSource(subtotalLive) { DetailCalculationLambda(this@DetailViewModel, this, 3).invoke(it) }
        addSource(roundingsLive) { DetailCalculationLambda(this@DetailViewModel, this, 4).invoke(it) }
    }

    // Recomputed whenever one of the three partial totals changes and all of them are known
    private val grandTotalLive = MediatorLiveData<Money>().apply {
        // Each source recomputes only when all three parts are set, so the !! in combineTotals
        // never meets null.
        addSource(subtotalLive) { if (isReady()) value = combineTotals() }
        addSource(extraAmountLive) { if (isReady()) value = combineTotals() }
        addSource(roundingsAmountLive) { if (isReady()) value = combineTotals() }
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
            val prefs = preferences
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
            val original = originalTxn.txnItems[i] as TxnItem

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
                item = it.item.copy()
            )
        }
        itemsLive.value = updatedItems
    }


    /*
                *==========*=============*
                                  Total
                *==========*=============*       */


    val totalLive = subtotalLive

    // Sum of the subtotal, extra and roundings amounts; all three must be set
    fun combineTotals(): Money {
        // Adds the subtotal, the extra amount and the roundings in that order. For example, 10.00
        // + 1.00 + 0.50 = 11.50.
        val dp = getDecimals()
        val moneyList = arrayOf(subtotalLive.value!!, extraAmountLive.value!!, roundingsAmountLive.value!!)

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
        return subtotalLive.value != null &&
                extraAmountLive.value != null &&
                roundingsAmountLive.value != null
    }

    /**
     * Saves the bill and its items; NonCancellable, so leaving the screen does not stop the save.
     */
    private var saveJob: Job? = null

    fun saveTxn(txn: TxnWithItems) {
        // A save still running covers this bill already (a menu save of a new bill, then leaving
        // the screen, which saves a new bill again on pause).
        if (saveJob?.isActive == true) return
        saveJob = viewModelScope.launch(NonCancellable, block = SaveTxnCoroutine(txn, this))
    }
}

/**
 * Recomputes from both sources' current values whenever either changes.
 */
private fun <A, B, R> LiveData<A>.combineWith(other: LiveData<B>, block: (A?, B?) -> R): LiveData<R> =
    MediatorLiveData<R>().also { result ->
        result.addSource(this) { result.value = block(it, other.value) }
        result.addSource(other) { result.value = block(value, it) }
    }
