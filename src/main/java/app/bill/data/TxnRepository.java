/*
 * Copies transactions into the database as new rows in two separate transactions: all headers
 * first, then all items pointed at the newly generated header ids. It changes the given entities
 * in place, resetting every header id and item id to 0 so that nullif(?, 0) in the insert SQL
 * produces fresh ids. TxnWriteAdapter state 0 writes the headers and state 1 writes the items.
 */
package app.bill.data;

import androidx.room.RoomDatabase;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

import app.bill.util.TxnWithItems;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TxnRepository {
    public final RoomDatabase database;
    public final TxnWriteAdapter metaInsertAdapter;
    public final TxnWriteAdapter itemInsertAdapter;

    public TxnRepository(DatabaseClient databaseClient) {
        this.database = databaseClient;
        this.metaInsertAdapter = new TxnWriteAdapter(databaseClient, 0);
        this.itemInsertAdapter = new TxnWriteAdapter(databaseClient, 1);
    }

    // Inserts the transactions as new rows and links their items to the generated ids.
    public static void insertAll(TxnRepository repository, ArrayList rows) {
        ArrayList metaDataList = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
        for (TxnWithItems row : (ArrayList<TxnWithItems>) rows) {
            metaDataList.add(row.txnMetaData);
        }
        for (TxnMetaData txnMetaData : (ArrayList<TxnMetaData>) metaDataList) {
            // The caller's own objects are overwritten here, and after the insert they no longer
            // carry their old ids.
            txnMetaData.setId(0L);
        }
        RoomDatabase database = repository.database;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        List newIds;
        try {
            // The returned ids are in input order, so newIds.get(i) belongs to rows.get(i); if
            // rows A and B get ids 7 and 8, A's items take txnId 7 and B's take 8.
            newIds = repository.metaInsertAdapter.insertAndReturnIdsList(metaDataList);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        ArrayList itemLists = new ArrayList(CollectionsKt.collectionSizeOrDefault(rows, 10));
        int index = 0;
        for (Object row : rows) {
            int next = index + 1;
            // index can only become negative after wrapping past Integer.MAX_VALUE.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            TxnWithItems txnWithItems = (TxnWithItems) row;
            for (TxnItem txnItem : (List<TxnItem>) txnWithItems.txnItems) {
                txnItem.setId(0L);
                txnItem.setTxnId(((Number) newIds.get(index)).longValue());
            }
            itemLists.add(txnWithItems.txnItems);
            index = next;
        }
        // Items are flattened into one list so they all go in as one batch.
        ArrayList allItems = new ArrayList();
        for (List items : (ArrayList<List>) itemLists) {
            allItems.addAll(items);
        }
        // This is a separate transaction, so if the item insert fails, the headers committed above
        // stay in the database.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            repository.itemInsertAdapter.insert(allItems);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
