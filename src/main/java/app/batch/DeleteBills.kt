/*
 * Deletes the given bills through the repository's DAO by queuing a TxnWriteTask and suspends
 * until Room has run it.
 */
package app.batch

import androidx.room.CoroutinesRoom
import app.bill.data.TxnWriteTask
import com.evlera.billcalculator3.room.entities.TxnMetaData
import repository.TxnMetaRepository

suspend fun deleteBills(viewModel: HomeViewModel, bills: Array<TxnMetaData>) {
    val inner = viewModel.metaRepoLazy.value as TxnMetaRepository
    // Works on copies, so later changes to the caller's array don't reach the queued write.
    val array = bills.copyOf()
    val data: Array<out TxnMetaData?> = array.copyOf()
    val dao = inner.dao
    val db = dao.database
    // State 2 selects the delete branch, which takes the array as payload and needs no id list.
    val t = TxnWriteTask(dao, 2, data)
    // Runs the write directly when a transaction is already open, otherwise on Room's transaction dispatcher
    CoroutinesRoom.execute(db, true, t)
}
