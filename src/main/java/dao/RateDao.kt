package dao

import androidx.lifecycle.LiveData
import app.bill.util.TxnWithItems
import com.evlera.billcalculator3.room.entities.TxnMetaData

/**
 * One bill with its items: loaded as live data, saved (new or existing) with its items replaced;
 * and bills deleted with their items.
 */
interface RateDao {
    fun getTxnWithItems(id: Long): LiveData<TxnWithItems>

    suspend fun saveTxnWithItems(txn: TxnWithItems)

    suspend fun deleteTxns(metas: Array<TxnMetaData>)
}
