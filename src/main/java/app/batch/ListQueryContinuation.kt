package app.batch

import androidx.room.withTransaction

/**
 * Suspends until the transaction ends; an exception from listQuery rolls it back.
 */
suspend fun ListQueryContinuation(repository: HomeViewModel, items: List<Any>, key: String) {
    val inner = repository.metaRepoLazy.value
    val dao = inner.dao
    // The list and key are handled together in one Room transaction
    dao.db.withTransaction {
        dao.listQuery(items, key)
    }
}
