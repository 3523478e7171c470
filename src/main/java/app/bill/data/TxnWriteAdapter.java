package app.bill.data;

import com.evlera.billcalculator3.room.entities.TxnItem;
import com.evlera.billcalculator3.room.entities.TxnMetaData;
import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

// State 0 inserts TxnMetaData rows, any other state TxnItem rows.
public final class TxnWriteAdapter extends androidx.room.e_2 {
    public final int state;
    public final TxnRepository repository;

    public TxnWriteAdapter(TxnRepository txnRepository, DatabaseClient databaseClient, int state) {
        super(databaseClient, 1);
        this.state = state;
        this.repository = txnRepository;
    }

    @Override
    public String n() {
        switch (this.state) {
            case 0:
                // nullif(?, 0) stores an id of 0 as NULL so the database assigns one; OR ABORT
                // fails on a constraint conflict rather than overwriting a row.
                return "INSERT OR ABORT INTO `TxnMetaData` (`id`,`name`,`billDate`,`created`,`updated`,`calculatedTotal`,`notes`,`extraPercent`,`roundings`,`currency`,`dp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            default:
                return "INSERT OR ABORT INTO `TxnItem` (`id`,`txnId`,`seq`,`name`,`qty`,`rate`,`calculatedResult`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
        }
    }

    @Override
    public void y(s0.h_2 statement, Object entity) {
        int state = this.state;
        TxnRepository txnRepository = this.repository;
        switch (state) {
            case 0:
                TxnMetaData txnMetaData = (TxnMetaData) entity;
                statement.j(1, txnMetaData.getId());
                if (txnMetaData.getName() == null) {
                    statement.q(2);
                } else {
                    statement.r(txnMetaData.getName(), 2);
                }
                // getClass() serves only as a null check on the converter; formatting happens
                // inline.
                txnRepository.dateConverter.getClass();
                // billDate, created and updated must be non-null, since they are formatted without
                // a check, as "yyyy-MM-dd HH:mm:ss" text.
                statement.r(txnMetaData.getBillDate().formatWithPattern("yyyy-MM-dd HH:mm:ss"), 3);
                txnRepository.dateConverter.getClass();
                statement.r(txnMetaData.getCreated().formatWithPattern("yyyy-MM-dd HH:mm:ss"), 4);
                statement.r(txnMetaData.getUpdated().formatWithPattern("yyyy-MM-dd HH:mm:ss"), 5);
                txnRepository.calcConverter.getClass();
                // The total is written as its plain-amount text and has no null check.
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
                // Id 0 makes this a new row; txnId has to be set to an existing transaction first.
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
                txnRepository.calcConverter.getClass();
                // Unlike name, qty and rate, calculatedResult is not null-checked.
                statement.r(txnItem.getCalculatedResult().getPlainAmount(), 7);
                return;
        }
    }
}
