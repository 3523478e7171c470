/*
 * Resolves the view model's lazy repository, which must be a TxnMetaRepository or the cast throws,
 * and has its DAO's copyTxns duplicate the listed bills using suffix.
 */
package app.batch

import androidx.room.withTransaction
import repository.TxnMetaRepository

/**
 * Suspends until the transaction ends; an exception from copyTxns rolls it back.
 */
suspend fun copyBills(viewModel: HomeViewModel, ids: List<Any>, suffix: String) {
    val inner = viewModel.metaRepoLazy.value as TxnMetaRepository
    val dao = inner.dao
    // The ids and suffix are handled together in one Room transaction
    dao.database.withTransaction {
        dao.copyTxns(ids, suffix)
    }
}
