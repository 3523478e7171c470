/*
 * A suspend function object that saves a transaction with its items through the view model's
 * repository, then publishes the transaction's id to txnIdLive.
 */
package app.detail.ui

import app.bill.util.TxnWithItems
import kotlinx.coroutines.CoroutineScope

internal class SaveTxnCoroutine(
    private val txn: TxnWithItems,
    private val viewModel: DetailViewModel
) : suspend (CoroutineScope) -> Unit {

    /**
     * An id of 0 marks a new transaction. Both cases are saved the same way.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // The id used to pick the branch is read before saving; the id published afterwards is
        // read again from txn.
        val currentId = txn.txnMetaData.id
        when {
            currentId == 0L -> {

                //New transaction
                viewModel.repository.saveTxnWithItems(txn)

            }
            else -> {

                //Existing meta data and items
                viewModel.repository.saveTxnWithItems(txn)

            }
        }
        // Reads the id only after the save has finished.
        viewModel.txnIdLive.value = txn.txnMetaData.id
    }

}
