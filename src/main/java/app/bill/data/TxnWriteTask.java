/*
 * Performs one of three Room writes synchronously on the calling thread, picked by state, and
 * returns Unit. The copy path reads the source rows and their items, inserts renamed metadata
 * copies, then re-keys the items to the new ids and inserts them. The save path inserts or
 * replaces one row, clears that row's items and inserts the given ones. The delete path removes
 * rows by key. Each step opens its own Room transaction, and every cursor, query or statement it
 * acquires is released on both success and failure.
 */
package app.bill.data;

import android.database.Cursor;
import android.util.Log;

import androidx.collection.LongSparseArray;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.bill.util.DateFormatter;
import app.bill.util.Money;
import app.bill.util.TxnWithItems;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.room.entities.TxnMetaData;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

/**
 * One write task with three modes chosen by state. State 0 copies transactions through a TxnDao,
 * with ids holding transaction ids and payload the name suffix. State 1 saves one transaction
 * through a TxnStore, with ids holding its items and payload its TxnMetaData. State 2 deletes the
 * given transactions with their items.
 */
public final class TxnWriteTask implements Function1, Callable {
    /**
     * Picks the branch in invoke: 0 copies, 2 deletes, and any other value takes the save branch.
     */
    public final int state;
    /**
     * A TxnDao for states 0 and 2 and a TxnStore for state 1; invoke casts it by state, so a
     * mismatch throws ClassCastException.
     */
    public final Object target;
    /**
     * Source ids for state 0, the items to save for state 1, and null for state 2.
     */
    public final List ids;
    /**
     * The name suffix, a TxnMetaData or a TxnMetaData array, depending on state.
     */
    public final Object payload;

    /**
     * ids must hold Long values or nulls, since the binding loop reads each element as a Long.
     */
    public TxnWriteTask(TxnDao txnDao, List ids, String suffix) {
        this.state = 0;
        this.target = txnDao;
        this.ids = ids;
        this.payload = suffix;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object target = this.target;
        List list = this.ids;
        switch (this.state) {
            case 0: {
                // Copies the given transactions and their items, appending the suffix to each name.
                TxnDao txnDao = (TxnDao) target;
                String suffix = (String) payload;
                DateFormatter dateFormatter = new DateFormatter();
                StringBuilder builder = new StringBuilder("SELECT * FROM TxnMetaData WHERE id in (");
                // size counts duplicates too: ids [3, 3, 5] bind three parameters, but the IN list
                // still returns each matching row once, so each bill is copied once.
                int size = list.size();
                NavSupport.appendPlaceholders(size, builder);
                // The parameter count must equal the placeholders appended above; both come from
                // the same size.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.append(")").toString(), size);
                // SQLite parameters are numbered from 1.
                int argIndex = 1;
                for (Long id : (List<Long>) list) {
                    // A null id is bound as SQL NULL, which never matches inside an IN list, so it
                    // yields no row.
                    if (id == null) {
                        query.bindNull(argIndex);
                    } else {
                        query.bindLong(argIndex, id.longValue());
                    }
                    argIndex++;
                }
                RoomDatabase roomDatabase = txnDao.database;
                roomDatabase.assertNotSuspendingTransaction();
                Cursor cursor = DBUtil.query(roomDatabase, query, true);
                ArrayList rows;
                try {
                    // A missing column throws here, and the catch below still closes the cursor
                    // and releases the query.
                    int idColumn = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int nameColumn = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int billDateColumn = CursorUtil.getColumnIndexOrThrow(cursor, "billDate");
                    int createdColumn = CursorUtil.getColumnIndexOrThrow(cursor, "created");
                    int updatedColumn = CursorUtil.getColumnIndexOrThrow(cursor, "updated");
                    int totalColumn = CursorUtil.getColumnIndexOrThrow(cursor, "calculatedTotal");
                    int notesColumn = CursorUtil.getColumnIndexOrThrow(cursor, "notes");
                    int extraPercentColumn = CursorUtil.getColumnIndexOrThrow(cursor, "extraPercent");
                    int roundingsColumn = CursorUtil.getColumnIndexOrThrow(cursor, "roundings");
                    int currencyColumn = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
                    int dpColumn = CursorUtil.getColumnIndexOrThrow(cursor, "dp");
                    // One empty item list per transaction id, filled by fillItemsInto.
                    LongSparseArray itemsByTxnId = new LongSparseArray();
                    while (cursor.moveToNext()) {
                        long txnId = cursor.getLong(idColumn);
                        // A list is added only when the id has none yet, so an id read
                        // twice still has a single list.
                        if (!itemsByTxnId.containsKey(txnId)) {
                            itemsByTxnId.put(txnId, new ArrayList());
                        }
                    }
                    // The first pass consumed the cursor; rewinding to before the first row lets
                    // the second pass read every row again.
                    cursor.moveToPosition(-1);
                    // Items must be loaded here, before the second pass pairs each row with its
                    // list.
                    txnDao.fillItemsInto(itemsByTxnId);
                    rows = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long txnId = cursor.getLong(idColumn);
                        String name = cursor.isNull(nameColumn) ? null : cursor.getString(nameColumn);
                        String billDateText = cursor.isNull(billDateColumn) ? null : cursor.getString(billDateColumn);
                        // Null date text gives a null DateFormatter, so a missing billDate stays
                        // null in the copy.
                        DateFormatter billDate = Converters.toDateFormatter(billDateText);
                        DateFormatter created = Converters.toDateFormatter(cursor.isNull(createdColumn) ? null : cursor.getString(createdColumn));
                        DateFormatter updated = Converters.toDateFormatter(cursor.isNull(updatedColumn) ? null : cursor.getString(updatedColumn));
                        String totalText = cursor.isNull(totalColumn) ? null : cursor.getString(totalColumn);
                        Money money = new Money(totalText);
                        String notes = cursor.isNull(notesColumn) ? null : cursor.getString(notesColumn);
                        String extraPercent = cursor.isNull(extraPercentColumn) ? null : cursor.getString(extraPercentColumn);
                        String roundings = cursor.isNull(roundingsColumn) ? null : cursor.getString(roundingsColumn);
                        String currency = cursor.isNull(currencyColumn) ? null : cursor.getString(currencyColumn);
                        // dp is read without a null check, unlike the text columns.
                        int dp = cursor.getInt(dpColumn);
                        TxnMetaData txnMetaData = new TxnMetaData(txnId, name, billDate, created, updated, money, notes, extraPercent, roundings, currency, dp);
                        // Every id received a list in the first pass, so each row finds the list
                        // fillItemsInto filled for it.
                        ArrayList items = (ArrayList) itemsByTxnId.get(cursor.getLong(idColumn));
                        rows.add(new TxnWithItems(txnMetaData, items));
                    }
                } catch (Throwable th) {
                    cursor.close();
                    query.release();
                    throw th;
                }
                cursor.close();
                query.release();
                // rows is a collection, so its size is used; the 10 applies only to inputs that
                // are not collections.
                ArrayList metaDataList = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
                Iterator it = rows.iterator();
                while (it.hasNext()) {
                    // These are the same objects held in rows, so the edits below also show there;
                    // rows later supplies only the item lists.
                    metaDataList.add(((TxnWithItems) it.next()).txnMetaData);
                }
                Iterator it2 = metaDataList.iterator();
                while (it2.hasNext()) {
                    TxnMetaData copy = (TxnMetaData) it2.next();
                    // An id of 0 is bound through nullif(?, 0) as NULL, so each copy is inserted
                    // as a new row instead of clashing with its source.
                    copy.setId(0L);
                    // A name "Lunch" with suffix "copy" becomes "Lunch - copy"; a null name
                    // becomes "null - copy".
                    copy.setName(copy.getName() + " - " + suffix);
                    // All copies share the one DateFormatter made before the query, for both
                    // created and updated.
                    copy.setCreated(dateFormatter);
                    copy.setUpdated(dateFormatter);
                }
                roomDatabase.assertNotSuspendingTransaction();
                // Unless an outer transaction is already open, the copies commit here on their
                // own, separately from the item insert further down.
                roomDatabase.beginTransaction();
                List newIds;
                try {
                    // Metadata is inserted first because the items need the generated ids; newIds
                    // is read by position, so its order must follow metaDataList.
                    newIds = txnDao.metaInsertAdapter.insertAndReturnIdsList(metaDataList);
                    roomDatabase.setTransactionSuccessful();
                } finally {
                    roomDatabase.endTransaction();
                }
                ArrayList itemLists = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
                int index = 0;
                for (Object row : rows) {
                    int next = index + 1;
                    // Only reachable after the int index overflows.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    TxnWithItems txnWithItems = (TxnWithItems) row;
                    // A list stays empty when the source bill had no items, and that row then adds
                    // nothing to allItems.
                    for (TxnItem txnItem : (List<TxnItem>) txnWithItems.txnItems) {
                        // Items also get id 0 so they are inserted as new rows under the copied
                        // transaction.
                        txnItem.setId(0L);
                        // Row i takes the i-th generated id: with generated ids [7, 8], the first
                        // row's items get txnId 7 and the second row's get 8.
                        txnItem.setTxnId(((Number) newIds.get(index)).longValue());
                    }
                    // The list objects just re-keyed are collected directly, so the items
                    // themselves are not copied again.
                    itemLists.add(txnWithItems.txnItems);
                    index = next;
                }
                ArrayList allItems = new ArrayList();
                Iterator it3 = itemLists.iterator();
                while (it3.hasNext()) {
                    // Flattens every row's items into one list for a single batch insert.
                    allItems.addAll((List) it3.next());
                }
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    // One batch insert covers the items of every copy, each keeping the txnId set
                    // above.
                    txnDao.itemInsertAdapter.insert(allItems);
                    roomDatabase.setTransactionSuccessful();
                    // Returning inside try still runs finally, and because the transaction was
                    // marked successful, endTransaction commits it; the delete and save branches
                    // end the same way.
                    return unit;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
            case 2: {
                // Deletes the given transactions; their items go with them through the foreign
                // key's ON DELETE CASCADE.
                TxnDao deleteDao = (TxnDao) target;
                RoomDatabase roomDatabase = deleteDao.database;
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    // handleMultiple runs the DAO's delete adapter for each element of the array,
                    // all inside this one transaction.
                    deleteDao.deleteAdapter.handleMultiple((TxnMetaData[]) payload);
                    roomDatabase.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
            // Every state other than 0 and 2 lands here; only the state 1 constructor supplies a
            // TxnStore target.
            default: {
                // Inserts the metadata, re-links the items to the new id and replaces them.
                TxnStore txnStore = (TxnStore) target;
                TxnMetaData txnMetaData = (TxnMetaData) payload;
                RoomDatabase roomDatabase = txnStore.database;
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                SupportSQLiteStatement insertStatement;
                try {
                    // If the statement cannot be acquired, the transaction is ended before the
                    // error propagates.
                    insertStatement = txnStore.metaInsertAdapter.acquire();
                } catch (Throwable th) {
                    roomDatabase.endTransaction();
                    throw th;
                }
                long newId;
                try {
                    txnStore.txnDao.metaInsertAdapter.bind(insertStatement, txnMetaData);
                    // executeInsert returns the row id: saving with id 12 replaces that row and
                    // returns 12, while saving with id 0 gets a newly assigned id, such as 13.
                    newId = insertStatement.executeInsert();
                } catch (Throwable th) {
                    // The inner try releases the statement and rethrows th; the outer catch then
                    // receives either th or a failure from release, ends the transaction and
                    // rethrows it.
                    try {
                        // The statement is released even when binding or inserting fails; the
                        // transaction is then ended and the error rethrown.
                        txnStore.metaInsertAdapter.release(insertStatement);
                        throw th;
                    } catch (Throwable th2) {
                        roomDatabase.endTransaction();
                        throw th2;
                    }
                }
                try {
                    // Release comes before marking success, so if it fails the transaction ends
                    // without committing.
                    txnStore.metaInsertAdapter.release(insertStatement);
                    roomDatabase.setTransactionSuccessful();
                } catch (Throwable th) {
                    roomDatabase.endTransaction();
                    throw th;
                }
                // Reached only after setTransactionSuccessful, so ending here commits the metadata
                // insert.
                roomDatabase.endTransaction();
                // The caller's TxnMetaData now carries the id the insert produced.
                txnMetaData.setId(newId);
                for (TxnItem txnItem : (List<TxnItem>) list) {
                    // Every item is pointed at the new id and reset to id 0, so the items are
                    // inserted as fresh rows.
                    txnItem.setTxnId(newId);
                    txnItem.setId(0L);
                }
                Log.d("TaxDAO", "metaData.id = " + newId);
                roomDatabase.assertNotSuspendingTransaction();
                TxnItemsDeleteStatement deleteAdapter = txnStore.itemsDeleteStatement;
                // The delete uses the new id. Saving bill 12 with stored items A and B and a new
                // list holding C deletes A and B, then inserts C under 12. For a freshly assigned
                // id there is nothing to delete.
                SupportSQLiteStatement deleteStatement = deleteAdapter.acquire();
                deleteStatement.bindLong(1, newId);
                try {
                    // The delete has its own transaction, separate from the metadata insert that
                    // already ended and from the item insert that follows.
                    roomDatabase.beginTransaction();
                    try {
                        deleteStatement.executeUpdateDelete();
                        roomDatabase.setTransactionSuccessful();
                    } finally {
                        roomDatabase.endTransaction();
                    }
                } finally {
                    // The delete statement is released even if the delete or its transaction
                    // fails.
                    deleteAdapter.release(deleteStatement);
                }
                roomDatabase.assertNotSuspendingTransaction();
                roomDatabase.beginTransaction();
                try {
                    // Items are inserted last, after their txnId was set to the new id.
                    txnStore.itemInsertAdapter.insert(list);
                    roomDatabase.setTransactionSuccessful();
                    return unit;
                } finally {
                    roomDatabase.endTransaction();
                }
            }
        }
    }

    /**
     * Builds the state 1 form; here ids holds the transaction's TxnItem list, not ids.
     */
    public TxnWriteTask(TxnStore txnStore, TxnMetaData txnMetaData, List items) {
        this.state = 1;
        this.target = txnStore;
        this.payload = txnMetaData;
        this.ids = items;
    }

    /**
     * Builds the state 2 form, which deletes the given transactions.
     */
    public TxnWriteTask(TxnDao txnDao, int state, TxnMetaData[] rows) {
        // The value is stored as given; only 2 reaches the delete branch, which reads payload as
        // the row array.
        this.state = state;
        this.target = txnDao;
        this.payload = rows;
        this.ids = null;
    }

    @Override
    public final Object call() {
        return invoke(null);
    }
}
