/*
 * Reads and writes one transaction together with its items through Room. getTxnWithItems returns
 * LiveData that reruns its query whenever either table changes. saveTxnWithItems hands the write
 * to TxnSaveRunner, which runs TxnWriteTask state 1 inside a Room transaction using this store's
 * adapters and delete statement. Item binding and item loading are borrowed from the TxnDao.
 */
package app.bill.data;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bill.util.TxnWithItems;

import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import query.LiveQueryCallable;

/**
 * Loads one transaction with its items and saves one; an existing transaction's row is replaced
 * and its items written again.
 */
public final class TxnStore {
    public final RoomDatabase database;
    public final TxnDao txnDao;
    public final EntityInsertionAdapter<Object> metaInsertAdapter;
    public final TxnEntityInsertAdapter itemInsertAdapter;
    public final TxnItemsDeleteStatement itemsDeleteStatement;

    public TxnStore(DatabaseClient database, TxnDao txnDao) {
        this.database = database;
        this.txnDao = txnDao;
        // Its own statement uses INSERT OR REPLACE with nullif(?, 0): id 0 becomes NULL, so SQLite
        // assigns a new id, while a nonzero id replaces that row. Binding is delegated to TxnDao's
        // adapter, so the column order must match.
        this.metaInsertAdapter = new EntityInsertionAdapter<Object>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `TxnMetaData` (`id`,`name`,`billDate`,`created`,`updated`,`calculatedTotal`,`notes`,`extraPercent`,`roundings`,`currency`,`dp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                txnDao.metaInsertAdapter.bind(statement, entity);
            }
        };
        this.itemInsertAdapter = this.txnDao.itemInsertAdapter;
        this.itemsDeleteStatement = new TxnItemsDeleteStatement(database);
    }

    public LiveData<TxnWithItems> getTxnWithItems(long id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM TxnMetaData WHERE id = ?", 1);
        query.bindLong(1, id);
        // The true flag runs the query inside a transaction, and the LiveData reloads whenever
        // TxnItem or TxnMetaData changes.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"TxnItem", "TxnMetaData"}, true, new LiveQueryCallable(this, query, 3));
    }

    public Object saveTxnWithItems(TxnWithItems txn, Continuation<? super Unit> continuation) {
        return new TxnSaveRunner(this, txn).invoke(continuation);
    }

    public final void fillItemsInto(LongSparseArray itemsByTxnId) {
        this.txnDao.fillItemsInto(itemsByTxnId);
    }
}
