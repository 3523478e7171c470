/*
 * Reads and writes bill transactions, meaning TxnMetaData headers and their TxnItem lines, through
 * Room. The constructor builds a header insert adapter, an item insert adapter, an id-keyed delete
 * adapter and a TxnStore that is handed this DAO; getTxnWithItems and saveTxnWithItems only
 * delegate to that store. fillItemsInto fills lists that the caller has already placed in a map
 * keyed by transaction id. search builds a filter query together with a parallel argument list and
 * returns LiveData that Room's invalidation tracker refreshes when TxnMetaData or TxnItem changes.
 */
package app.bill.data;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

import app.batch.SearchCriteria;
import app.bill.util.Money;
import app.bill.util.TxnMetaDataWithItemKeywords;
import app.bill.util.TxnWithItems;

import dao.TxnWithItemsDao;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import query.LiveQueryCallable;

import java.util.ArrayList;
import java.util.List;

/**
 * Hand-written TxnMetaData and TxnItem access.
 */
public final class TxnDao implements TxnWithItemsDao {
    public final RoomDatabase database;
    public final TxnEntityInsertAdapter metaInsertAdapter;
    public final TxnEntityInsertAdapter itemInsertAdapter;
    public final EntityDeletionOrUpdateAdapter<TxnMetaData> deleteAdapter;
    public final TxnStore store;

    public TxnDao(DatabaseClient database) {
        this.database = database;
        // Kind 0 makes this adapter write TxnMetaData rows, and kind 1 makes the next one write
        // TxnItem rows.
        this.metaInsertAdapter = new TxnEntityInsertAdapter(database, 0);
        this.itemInsertAdapter = new TxnEntityInsertAdapter(database, 1);
        // Only the id is bound, so a delete matches on the primary key alone and every other field
        // of the entity is ignored.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<TxnMetaData>(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM `TxnMetaData` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, TxnMetaData entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        // Assigned last, so the database and the three adapters are already set if TxnStore reads
        // them through this.
        this.store = new TxnStore(database, this);
    }

    // Loads the TxnItem rows into the lists keyed by transaction id.
    public final void fillItemsInto(LongSparseArray itemsByTxnId) {
        // An empty map runs no query and leaves nothing to fill.
        if (itemsByTxnId.size() == 0) {
            return;
        }
        if (itemsByTxnId.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // More than 999 keys: handled in chunks by RelationUtil with this method as callback.
            RelationUtil.recursiveFetchLongSparseArray(itemsByTxnId, true, new FillItemsCallback(this, 0));
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT `id`,`txnId`,`seq`,`name`,`qty`,`rate`,`calculatedResult` FROM `TxnItem` WHERE `txnId` IN (");
        int count = itemsByTxnId.size();
        // Writes one placeholder per key, so three transaction ids give "IN (?,?,?)" and `count`
        // bind slots.
        NavSupport.appendPlaceholders(count, sb);
        sb.append(")");
        String sql = sb.toString();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, count);
        // SQLite bind indexes start at 1, not 0.
        int argIndex = 1;
        for (int i = 0; i < itemsByTxnId.size(); i++) {
            query.bindLong(argIndex, itemsByTxnId.keyAt(i));
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.database, query, false);
        try {
            int txnIdColumn = CursorUtil.getColumnIndex(cursor, "txnId");
            // If the result has no txnId column, the method returns without adding anything and
            // the caller's lists stay as they were.
            if (txnIdColumn == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Rows whose txnId has no list in the map are skipped.
                ArrayList items = (ArrayList) itemsByTxnId.get(cursor.getLong(txnIdColumn));
                if (items != null) {
                    // The positions 0 to 6 follow the column order of the SELECT above, so
                    // changing that order means changing these indexes too.
                    long id = cursor.getLong(0);
                    long txnId = cursor.getLong(1);
                    int seq = cursor.getInt(2);
                    String name = cursor.isNull(3) ? null : cursor.getString(3);
                    String qty = cursor.isNull(4) ? null : cursor.getString(4);
                    String rate = cursor.isNull(5) ? null : cursor.getString(5);
                    String calculatedResult = cursor.isNull(6) ? null : cursor.getString(6);
                    // calculatedResult is wrapped in Money even when the column is NULL.
                    items.add(new TxnItem(id, txnId, seq, name, qty, rate, new Money(calculatedResult)));
                }
            }
        } finally {
            // Runs on every path, including the early return when the txnId column is missing.
            cursor.close();
        }
    }

    // Copies the transactions with these ids and their items, appending " - " + suffix to each name.
    public final void copyTxns(List ids, String suffix) {
        new TxnWriteTask(this, ids, suffix).invoke(null);
    }

    @Override
    public LiveData<TxnWithItems> getTxnWithItems(long id) {
        return this.store.getTxnWithItems(id);
    }

    @Override
    public Object saveTxnWithItems(TxnWithItems txn, Continuation<? super Unit> continuation) {
        return this.store.saveTxnWithItems(txn, continuation);
    }

    /**
     * Bills matching every criterion set: name containing the title, the currency, the total
     * within [totalFrom, totalTo], the bill's day within [dateFrom, dateTo], and an item whose name
     * contains one of the item keywords. Sort option 1 is oldest first, 2 newest first, 3 the
     * smallest total first, 4 the largest first.
     */
    public final LiveData<List<TxnMetaDataWithItemKeywords>> search(SearchCriteria criteria, int sortOption) {
        // "1 = 1" lets each optional filter be appended as " AND ..." no matter which filters come
        // first.
        StringBuilder sql = new StringBuilder("SELECT * FROM TxnMetaData WHERE 1 = 1");
        // Arguments are added in the same order as their placeholders, and the binding loop below
        // relies on that order.
        List<Object> args = new ArrayList<>();
        if (!criteria.title.isEmpty()) {
            sql.append(" AND name LIKE ?");
            // The % on both sides turns LIKE into a substring match.
            args.add("%" + criteria.title + "%");
        }
        if (!criteria.currencySymbol.isEmpty()) {
            sql.append(" AND currency = ?");
            args.add(criteria.currencySymbol);
        }
        // A bound only applies when it is present and flagged hasValue, so either end of the range
        // can be left open.
        if (criteria.totalFrom != null && criteria.totalFrom.hasValue) {
            // calculatedTotal is stored as text, as the insert adapters bind it, so it is cast to
            // REAL to compare numerically; compared as text, "100" would sort below "9".
            sql.append(" AND CAST(calculatedTotal AS REAL) >= ?");
            args.add(criteria.totalFrom.amount.doubleValue());
        }
        if (criteria.totalTo != null && criteria.totalTo.hasValue) {
            sql.append(" AND CAST(calculatedTotal AS REAL) <= ?");
            args.add(criteria.totalTo.amount.doubleValue());
        }
        if (criteria.dateFrom != null) {
            // The first 10 characters of a "yyyy-MM-dd HH:mm:ss" billDate are the day, so a bill
            // at any time on the dateTo day still matches.
            sql.append(" AND substr(billDate, 1, 10) >= ?");
            args.add(criteria.dateFrom.formatWithPattern("yyyy-MM-dd"));
        }
        if (criteria.dateTo != null) {
            sql.append(" AND substr(billDate, 1, 10) <= ?");
            args.add(criteria.dateTo.formatWithPattern("yyyy-MM-dd"));
        }
        List<String> keywords = new ArrayList<>();
        for (Object item : criteria.containsItems) {
            // Null entries are dropped, surrounding whitespace is trimmed, and blank keywords are
            // ignored.
            String keyword = item == null ? "" : item.toString().trim();
            if (!keyword.isEmpty()) {
                keywords.add(keyword);
            }
        }
        if (!keywords.isEmpty()) {
            // There is one LIKE per keyword, joined with OR, so two keywords give "(TxnItem.name
            // LIKE ? OR TxnItem.name LIKE ?)".
            sql.append(" AND EXISTS (SELECT 1 FROM TxnItem WHERE TxnItem.txnId = TxnMetaData.id AND (TxnItem.name LIKE ?");
            for (int i = 1; i < keywords.size(); i++) {
                sql.append(" OR TxnItem.name LIKE ?");
            }
            sql.append("))");
            for (String keyword : keywords) {
                args.add("%" + keyword + "%");
            }
        }
        // Option 2 and any unrecognized value fall through to the default, newest first, with id
        // breaking ties between equal billDates.
        switch (sortOption) {
            case 1:
                sql.append(" ORDER BY billDate ASC, id ASC");
                break;
            case 3:
                sql.append(" ORDER BY CAST(calculatedTotal AS REAL) ASC, billDate DESC");
                break;
            case 4:
                sql.append(" ORDER BY CAST(calculatedTotal AS REAL) DESC, billDate DESC");
                break;
            default:
                sql.append(" ORDER BY billDate DESC, id DESC");
                break;
        }
        // The number of bind slots equals the number of arguments collected, which equals the
        // number of placeholders written.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), args.size());
        int argIndex = 1;
        for (Object arg : args) {
            // Totals are bound as doubles and every other argument is cast to String, so any new
            // argument type must get its own branch here.
            if (arg instanceof Double) {
                query.bindDouble(argIndex, (Double) arg);
            } else {
                query.bindString(argIndex, (String) arg);
            }
            argIndex++;
        }
        // The LiveData watches both tables, so inserting, changing or deleting an item also
        // re-runs the search.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"TxnMetaData", "TxnItem"}, false, new LiveQueryCallable(this, query, 4, keywords));
    }
}
