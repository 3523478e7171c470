/*
 * Declares the two operations on one bill with its items: an observable load by id and a
 * suspending save.
 */
package dao

import androidx.lifecycle.LiveData
import app.bill.util.TxnWithItems

/**
 * One bill with its items: loaded as live data, saved (new or existing) with its items replaced.
 */
interface TxnWithItemsDao {
    fun getTxnWithItems(id: Long): LiveData<TxnWithItems>

    /**
     * Being suspend, it can only be called from a coroutine or another suspend function.
     */
    suspend fun saveTxnWithItems(txn: TxnWithItems)
}
