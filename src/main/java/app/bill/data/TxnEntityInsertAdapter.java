package app.bill.data;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

// Kind 0 inserts TxnMetaData rows, any other kind TxnItem rows.
public final class TxnEntityInsertAdapter extends androidx.room.e_2 {
    public final int kind;
    public final TxnDao dao;

    public TxnEntityInsertAdapter(TxnDao txnDao, DatabaseClient databaseClient, int kind) {
        super(databaseClient, 1);
        this.kind = kind;
        this.dao = txnDao;
    }

    @Override
    public String n() {
        switch (this.kind) {
            case 0:
                // nullif(?, 0) turns an id of 0 into NULL so the database picks the id; OR ABORT
                // fails the statement on a constraint conflict instead of replacing a row.
                return "INSERT OR ABORT INTO `TxnMetaData` (`id`,`name`,`billDate`,`created`,`updated`,`calculatedTotal`,`notes`,`extraPercent`,`roundings`,`currency`,`dp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `TxnItem` (`id`,`txnId`,`seq`,`name`,`qty`,`rate`,`calculatedResult`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }

    @Override
    public void y(s0.h_2 statement, Object entity) {
        int kind = this.kind;
        TxnDao txnDao = this.dao;
        switch (kind) {
            case 0:
                TxnMetaData txnMetaData = (TxnMetaData) entity;
                statement.j(1, txnMetaData.getId());
                if (txnMetaData.getName() == null) {
                    statement.q(2);
                } else {
                    statement.r(txnMetaData.getName(), 2);
                }
                // getClass() only forces a null check on the converter; the dates are formatted
                // inline.
                txnDao.dateConverter.getClass();
                // billDate, created and updated are not null-checked, so a null value throws here;
                // each is stored as "yyyy-MM-dd HH:mm:ss" text.
                statement.r(txnMetaData.getBillDate().formatWithPattern("yyyy-MM-dd HH:mm:ss"), 3);
                txnDao.dateConverter.getClass();
                statement.r(txnMetaData.getCreated().formatWithPattern("yyyy-MM-dd HH:mm:ss"), 4);
                statement.r(txnMetaData.getUpdated().formatWithPattern("yyyy-MM-dd HH:mm:ss"), 5);
                txnDao.calcConverter.getClass();
                // The total is stored as its plain-amount text and must not be null.
                statement.r(txnMetaData.getCalculatedTotal().getPlainAmount(), 6);
                if (txnMetaData.getNotes() == null) {
                    statement.q(7);
                } else {
                    statement.r(txnMetaData.getNotes(), 7);
                }
                if (txnMetaData.getExtraPercent() == null) {
                    statement.q(8);
                } else {
                    statement.r(txnMetaData.getExtraPercent(), 8);
                }
                if (txnMetaData.getRoundings() == null) {
                    statement.q(9);
                } else {
                    statement.r(txnMetaData.getRoundings(), 9);
                }
                if (txnMetaData.getCurrency() == null) {
                    statement.q(10);
                } else {
                    statement.r(txnMetaData.getCurrency(), 10);
                }
                statement.j(11, txnMetaData.getDp());
                return;
            default:
                TxnItem txnItem = (TxnItem) entity;
                // An item with id 0 is inserted as a new row; txnId must already point at its
                // transaction.
                statement.j(1, txnItem.getId());
                statement.j(2, txnItem.getTxnId());
                statement.j(3, txnItem.getSeq());
                if (txnItem.getName() == null) {
                    statement.q(4);
                } else {
                    statement.r(txnItem.getName(), 4);
                }
                if (txnItem.getQty() == null) {
                    statement.q(5);
                } else {
                    statement.r(txnItem.getQty(), 5);
                }
                if (txnItem.getRate() == null) {
                    statement.q(6);
                } else {
                    statement.r(txnItem.getRate(), 6);
                }
                txnDao.calcConverter.getClass();
                // calculatedResult has no null check, unlike name, qty and rate.
                statement.r(txnItem.getCalculatedResult().getPlainAmount(), 7);
                return;
        }
    }
}
