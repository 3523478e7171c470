/*
 * A Room insertion adapter that writes either transaction headers or transaction items, chosen by
 * a kind fixed at construction. createQuery and bind switch on the same field, so the SQL text and
 * the values bound to it always describe the same table. TxnDao creates one adapter of each kind.
 * Dates are written as "yyyy-MM-dd HH:mm:ss" text and money as plain-amount strings, and
 * TxnDao.search depends on both formats through its substr and CAST.
 */
package app.bill.data;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

// Kind 0 inserts TxnMetaData rows, any other kind TxnItem rows.
public final class TxnEntityInsertAdapter extends EntityInsertionAdapter<Object> {
    /**
     * Only 0 selects TxnMetaData; 1 or any other value selects TxnItem.
     */
    public final int kind;

    public TxnEntityInsertAdapter(DatabaseClient databaseClient, int kind) {
        super(databaseClient);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        switch (this.kind) {
            case 0:
                // nullif(?, 0) turns an id of 0 into NULL, so an unsaved entity gets a generated
                // id instead of id 0. OR ABORT makes an insert with an existing id fail instead of
                // replacing the row.
                return "INSERT OR ABORT INTO `TxnMetaData` (`id`,`name`,`billDate`,`created`,`updated`,`calculatedTotal`,`notes`,`extraPercent`,`roundings`,`currency`,`dp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `TxnItem` (`id`,`txnId`,`seq`,`name`,`qty`,`rate`,`calculatedResult`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                TxnMetaData txnMetaData = (TxnMetaData) entity;
                // The bind indexes 1 to 11 follow the column list in createQuery, and the two must
                // change together.
                statement.bindLong(1, txnMetaData.getId());
                // Nullable text columns bind NULL explicitly when the value is null.
                if (txnMetaData.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, txnMetaData.getName());
                }
                // billDate, created and updated are formatted without a null check, so they must
                // be set on every header.
                statement.bindString(3, txnMetaData.getBillDate().formatWithPattern("yyyy-MM-dd HH:mm:ss"));
                statement.bindString(4, txnMetaData.getCreated().formatWithPattern("yyyy-MM-dd HH:mm:ss"));
                statement.bindString(5, txnMetaData.getUpdated().formatWithPattern("yyyy-MM-dd HH:mm:ss"));
                // The total is stored as plain-amount text rather than as a number.
                statement.bindString(6, txnMetaData.getCalculatedTotal().getPlainAmount());
                if (txnMetaData.getNotes() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, txnMetaData.getNotes());
                }
                if (txnMetaData.getExtraPercent() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, txnMetaData.getExtraPercent());
                }
                if (txnMetaData.getRoundings() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, txnMetaData.getRoundings());
                }
                if (txnMetaData.getCurrency() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, txnMetaData.getCurrency());
                }
                statement.bindLong(11, txnMetaData.getDp());
                return;
            default:
                // Any kind other than 0 casts the entity to TxnItem, so passing a TxnMetaData here
                // throws ClassCastException.
                TxnItem txnItem = (TxnItem) entity;
                statement.bindLong(1, txnItem.getId());
                statement.bindLong(2, txnItem.getTxnId());
                statement.bindLong(3, txnItem.getSeq());
                if (txnItem.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, txnItem.getName());
                }
                if (txnItem.getQty() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, txnItem.getQty());
                }
                if (txnItem.getRate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, txnItem.getRate());
                }
                // calculatedResult is never bound as NULL, so every item needs a Money value.
                statement.bindString(7, txnItem.getCalculatedResult().getPlainAmount());
                return;
        }
    }
}
