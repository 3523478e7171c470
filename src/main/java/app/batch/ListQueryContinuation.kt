package app.batch

import androidx.room.withTransaction
import repository.TxnMetaRepository

/**
 * Suspends until the transaction ends; an exception from listQuery rolls it back.
 */
suspend fun ListQueryContinuation(repository: HomeViewModel, items: List<Any>, key: String) {
    val inner = repository.metaRepoLazy.value as TxnMetaRepository
    val dao = inner.dao
    // The list and key are handled together in one Room transaction
    dao.database.withTransaction {
        dao.listQuery(items, key)
    }
}
