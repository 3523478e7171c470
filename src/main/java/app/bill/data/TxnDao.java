package app.bill.data;

import C3.D_2;

import android.database.Cursor;
import android.view.View;

import androidx.room.RoomDatabase;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

import app.bill.util.Money;

import java.util.ArrayList;

/**
 * Hand-written TxnMetaData and TxnItem access; the view methods inherited from NavSupport always
 * throw here.
 */
public final class TxnDao extends NavSupport {
    public final RoomDatabase database;
    public final TxnEntityInsertAdapter metaInsertAdapter;
    public final TxnEntityInsertAdapter itemInsertAdapter;
    public final F.m_2 dateConverter = new F.m_2(26);
    public final F.m_2 calcConverter = new F.m_2(27);

    public TxnDao(DatabaseClient database) {
        this.database = database;
        this.metaInsertAdapter = new TxnEntityInsertAdapter(this, database, 0);
        this.itemInsertAdapter = new TxnEntityInsertAdapter(this, database, 1);
    }

    // Loads the TxnItem rows into the lists keyed by transaction id.
    public final void fillItemsInto(r.d_2 itemsByTxnId) {
        // An empty map needs no query.
        if (itemsByTxnId.h() == 0) {
            return;
        }
        // SQLite's default limit on bound parameters is 999, so larger key sets are not put into
        // one IN list.
        if (itemsByTxnId.h() > 999) {
            // More than 999 keys: handled by D_2.V with this method as callback.
            D_2.V(itemsByTxnId, new CallbackDispatcher(this, 0));
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT `id`,`txnId`,`seq`,`name`,`qty`,`rate`,`calculatedResult` FROM `TxnItem` WHERE `txnId` IN (");
        int count = itemsByTxnId.h();
        NavSupport.appendPlaceholders(count, sb);
        sb.append(")");
        String sql = sb.toString();
        androidx.room.D_2 query = androidx.room.D_2.c(sql, count);
        int argIndex = 1;
        for (int i = 0; i < itemsByTxnId.h(); i++) {
            // Parameters are 1-based, so key i goes to parameter i + 1.
            query.j(argIndex, itemsByTxnId.f(i));
            argIndex++;
        }
        Cursor cursor = L1.a_2.D0(this.database, query, false);
        try {
            int txnIdColumn = L1.a_2.J(cursor, "txnId");
            // -1 means the result has no txnId column; the lists are then left unfilled.
            if (txnIdColumn == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                // Rows whose txnId has no list in the map are skipped.
                ArrayList items = (ArrayList) itemsByTxnId.e(cursor.getLong(txnIdColumn), null);
                if (items != null) {
                    // Columns are read by fixed position, matching the SELECT order above;
                    // changing one requires changing the other.
                    long id = cursor.getLong(0);
                    long txnId = cursor.getLong(1);
                    int seq = cursor.getInt(2);
                    String name = cursor.isNull(3) ? null : cursor.getString(3);
                    String qty = cursor.isNull(4) ? null : cursor.getString(4);
                    String rate = cursor.isNull(5) ? null : cursor.getString(5);
                    String calculatedResult = cursor.isNull(6) ? null : cursor.getString(6);
                    this.calcConverter.getClass();
                    items.add(new TxnItem(id, txnId, seq, name, qty, rate, new Money(calculatedResult)));
                }
            }
        } finally {
            // Closed on every path, including the early return.
            cursor.close();
        }
    }

    @Override
    public View findView(int id) {
        throw new AbstractMethodError();
    }

    @Override
    public boolean hasView() {
        throw new AbstractMethodError();
    }
}
