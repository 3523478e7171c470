/*
 * Supplies the transaction the detail screen edits, given its meta id. An id of 0 means a new
 * transaction; any other id is loaded from the repository. In both cases the view model's
 * originalTxn keeps one set of objects, and the caller gets a second set built with copy() and a
 * new ArrayList.
 */
package app.detail.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.bill.util.TxnWithItems
import com.evlera.billcalculator3.R
import com.evlera.billcalculator3.room.entities.TxnItem
import com.evlera.billcalculator3.room.entities.TxnMetaData

class CreateTxnMetaDataLambda (private val newName: String, private val viewModel: DetailViewModel) : (Long?) -> LiveData<TxnWithItems> {

    override fun invoke(metaId: Long?): LiveData<TxnWithItems> {
        return if (metaId != 0L) {
            // Existing transaction: keep the loaded data as the original and hand out a copy
            viewModel.repository.getTxnWithItems(metaId!!).map { loaded ->
                viewModel.originalTxn = loaded
                // This runs on each emission of the repository LiveData, so originalTxn is
                // replaced whenever the stored transaction changes.
                TxnWithItems(loaded.txnMetaData.copy(), ArrayList(loaded.txnItems.map { (it as TxnItem).copy() }))
            }
        } else {
            // New transaction built from the stored currency preferences
            val preferences = viewModel.preferences
            val context = preferences.context
            // The symbol falls back to the symbol_default string when the preference is not set.
            val symbolKey = context.getString(R.string.key_currency_symbol)
            val currencySymbol = preferences.sharedPreferences.getString(symbolKey, null)
                ?: context.getString(R.string.symbol_default)

            val dpPreferences = viewModel.preferences
            val dpKey = dpPreferences.context.getString(R.string.key_decimal_places)
            // A missing or non-numeric value such as "two" gives null from toIntOrNull and falls
            // back to 2; "3" gives 3.
            val decimalPlaces = dpPreferences.sharedPreferences.getString(dpKey, null)?.toIntOrNull() ?: 2

            val newTxnMetaData = TxnMetaData.getNewTxnMetaData(newName, currencySymbol, decimalPlaces)
            // A new transaction starts with a single line, TxnItem.newItem.
            val original = TxnWithItems(newTxnMetaData, arrayListOf(TxnItem.newItem))
            viewModel.originalTxn = original

            val copy = TxnWithItems(original.txnMetaData.copy(), ArrayList(original.txnItems.map { (it as TxnItem).copy() }))
            // The MutableLiveData already holds the copy, so observers receive it at once without
            // any repository lookup.
            MutableLiveData(copy)
        }
    }
}
