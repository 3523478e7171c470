/*
 * Runs a Room query for a live result and turns its cursor into the value the observer expects,
 * choosing the conversion by kind. Kind 3 reads one bill and has the store load its items. Kind 4
 * reads the home rows, then runs a second LIKE query for matching item names and joins the two by
 * bill id. Every other kind collects the non-null strings of the first column. dao must be the
 * type its kind casts to: TxnStore for 3, TxnDao for 4, TagDaoImpl otherwise.
 */
package query;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import app.bill.data.Converters;
import app.bill.data.TxnDao;
import app.bill.data.TxnStore;
import app.bill.util.Money;
import app.bill.util.TxnMetaDataWithItemKeywords;
import app.bill.util.TxnWithItems;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.room.entities.TxnMetaData;

import dao.TagDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The query behind a live result, chosen by kind: 1 and 2 a list of the first column's texts
 * (distinct currencies, distinct names), 3 one transaction with its items (null when there is
 * none), 4 the home list with each bill's item names that match the keywords.
 */
public final class LiveQueryCallable implements Callable {
    /**
     * Typed Object because each kind casts it to a different dao. A mismatch fails in call with
     * ClassCastException.
     */
    public final Object dao;
    public final RoomSQLiteQuery query;
    public final int kind;
    /**
     * Read only by kind 4.
     */
    public final List<String> keywords;

    public LiveQueryCallable(Object dao, RoomSQLiteQuery query, int kind) {
        // Defaults to an empty list, so a kind 4 callable built this way skips the names query.
        this(dao, query, kind, Collections.emptyList());
    }

    public LiveQueryCallable(Object dao, RoomSQLiteQuery query, int kind, List<String> keywords) {
        this.dao = dao;
        this.query = query;
        this.kind = kind;
        this.keywords = keywords;
    }

    @Override
    public Object call() {
        // query is kept and reused across calls; it is released only in finalize, not after each
        // run.
        switch (this.kind) {
            case 3: {
                TxnStore store = (TxnStore) this.dao;
                // The cursor is closed in finally on every path, including the early null return.
                Cursor cursor = DBUtil.query(store.database, this.query, false, null);
                try {
                    // An empty result gives null, meaning there is no bill for the queried id.
                    if (!cursor.moveToFirst()) {
                        return null;
                    }
                    // Only the first row is read; any further rows are ignored.
                    TxnMetaData txnMetaData = readTxnMetaData(cursor);
                    // items is the very list stored under the bill's id, so whatever fillItemsInto
                    // adds to that entry ends up in items.
                    LongSparseArray itemsByTxnId = new LongSparseArray();
                    ArrayList items = new ArrayList();
                    itemsByTxnId.put(txnMetaData.getId(), items);
                    store.fillItemsInto(itemsByTxnId);
                    // Sorts the items by ascending seq in place, whatever order the store loaded
                    // them in; for example, seqs 3, 1, 2 become 1, 2, 3.
                    Collections.sort(items, (a, b) -> Integer.compare(((TxnItem) a).getSeq(), ((TxnItem) b).getSeq()));
                    return new TxnWithItems(txnMetaData, items);
                } finally {
                    cursor.close();
                }
            }
            case 4: {
                // The bills are read and their cursor is closed before the names query runs, so
                // only one cursor is open at a time.
                RoomDatabase database = ((TxnDao) this.dao).database;
                List<TxnMetaDataWithItemKeywords> rows = new ArrayList<>();
                List<TxnMetaData> metas = new ArrayList<>();
                Cursor cursor = DBUtil.query(database, this.query, false, null);
                try {
                    while (cursor.moveToNext()) {
                        metas.add(readTxnMetaData(cursor));
                    }
                } finally {
                    cursor.close();
                }
                LongSparseArray<List<String>> namesByTxnId = new LongSparseArray<>();
                // The names query is skipped when there are no keywords or no bills. Every row
                // then gets an empty name list.
                if (!this.keywords.isEmpty() && !metas.isEmpty()) {
                    // One LIKE clause per keyword, joined with OR. For example, keywords [tea,
                    // cake] give "name LIKE ? OR name LIKE ?" with %tea% and %cake%, so a name
                    // matching any keyword counts.
                    StringBuilder sql = new StringBuilder("SELECT txnId, name FROM TxnItem WHERE name LIKE ?");
                    for (int i = 1; i < this.keywords.size(); i++) {
                        sql.append(" OR name LIKE ?");
                    }
                    // Ordering by txnId, then seq, appends each bill's names in item order.
                    sql.append(" ORDER BY txnId, seq");
                    // The argument count passed to acquire gives the pooled query one binding slot
                    // per keyword.
                    RoomSQLiteQuery namesQuery = RoomSQLiteQuery.acquire(sql.toString(), this.keywords.size());
                    for (int i = 0; i < this.keywords.size(); i++) {
                        // Bind positions are 1-based. The % on each side lets a keyword match
                        // anywhere in the name, and any % or _ typed in a keyword also acts as a
                        // LIKE wildcard.
                        namesQuery.bindString(i + 1, "%" + this.keywords.get(i) + "%");
                    }
                    Cursor names = DBUtil.query(database, namesQuery, false, null);
                    try {
                        while (names.moveToNext()) {
                            // Names are grouped by bill id; a bill's list is created when its
                            // first matching name is seen.
                            List<String> list = namesByTxnId.get(names.getLong(0));
                            if (list == null) {
                                list = new ArrayList<>();
                                namesByTxnId.put(names.getLong(0), list);
                            }
                            // The query covers items of all bills, but only the entries of the
                            // bills read above are looked up below.
                            list.add(names.getString(1));
                        }
                    } finally {
                        // namesQuery is built for this call, so it is released here, unlike query,
                        // which belongs to this callable.
                        names.close();
                        namesQuery.release();
                    }
                }
                // Rows keep the first query's order. A bill with no matching item gets an empty
                // list, not null.
                for (TxnMetaData txnMetaData : metas) {
                    List<String> names = namesByTxnId.get(txnMetaData.getId());
                    rows.add(new TxnMetaDataWithItemKeywords(txnMetaData, names == null ? Collections.emptyList() : names));
                }
                return rows;
            }
            default: {
                // Handles kinds 1 and 2 and any other kind not matched above, all read through
                // TagDaoImpl.
                RoomDatabase database = ((TagDaoImpl) this.dao).database;
                Cursor cursor = DBUtil.query(database, this.query, false, null);
                try {
                    // getCount sizes the list up front. Null first-column values are skipped, so
                    // the result can be shorter than the row count.
                    List<String> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        if (!cursor.isNull(0)) {
                            result.add(cursor.getString(0));
                        }
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
        }
    }

    // Reads the TxnMetaData row under the cursor by column name.
    public static TxnMetaData readTxnMetaData(Cursor cursor) {
        // The nullable columns have their index read first, so isNull and getString check the same
        // column. A column missing from the query makes getColumnIndexOrThrow throw
        // IllegalArgumentException.
        int notes = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
        int extraPercent = CursorUtil.getColumnIndexOrThrow(cursor, "extraPercent");
        int roundings = CursorUtil.getColumnIndexOrThrow(cursor, "roundings");
        int currency = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
        int name = CursorUtil.getColumnIndexOrThrow(cursor, "name");
        // id, billDate, created, updated, calculatedTotal and dp are read without a null check, so
        // the query must return values for them. The three dates go through Converters and the
        // total through Money.
        return new TxnMetaData(
                cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")),
                cursor.isNull(name) ? null : cursor.getString(name),
                Converters.toDateFormatter(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "billDate"))),
                Converters.toDateFormatter(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "created"))),
                Converters.toDateFormatter(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "updated"))),
                new Money(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "calculatedTotal"))),
                cursor.isNull(notes) ? null : cursor.getString(notes),
                cursor.isNull(extraPercent) ? null : cursor.getString(extraPercent),
                cursor.isNull(roundings) ? null : cursor.getString(roundings),
                cursor.isNull(currency) ? null : cursor.getString(currency),
                cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "dp")));
    }

    @Override
    protected void finalize() {
        // Runs only when the callable is garbage collected, because every call reuses the same
        // query.
        this.query.release();
    }
}
