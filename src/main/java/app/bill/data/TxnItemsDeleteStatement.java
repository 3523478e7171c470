/*
 * Room statement that is reused across calls and deletes every item row of the transaction id
 * bound at parameter 1.
 */
package app.bill.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * The statement that removes a transaction's items before they are written again.
 */
public final class TxnItemsDeleteStatement extends SharedSQLiteStatement {
    public TxnItemsDeleteStatement(RoomDatabase database) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "DELETE FROM TxnItem WHERE txnId = ?";
    }
}
