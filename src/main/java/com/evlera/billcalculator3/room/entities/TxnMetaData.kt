package com.evlera.billcalculator3.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.bill.util.DateFormatter
import app.bill.util.Money

/**
 * Transaction metadata entity class for 'txn_info' table in database
 */
@Entity(tableName = "txn_info")

data class TxnMetaData(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                       var name: String,
                       @ColumnInfo(name = "bill_date") var billDate: DateFormatter,
                       var created: DateFormatter,
                       var updated: DateFormatter,
                       @ColumnInfo(name = "calculated_total") var calculatedTotal: Money,
                       var notes: String,
                       @ColumnInfo(name = "extra_percent") var extraPercent: String,
                       var roundings: String,
                       var currency: String,
                       var dp: Int) {
    companion object {
        /**
         * billDate, created and updated share one DateFormatter instance, so they start equal; id
         * 0 lets Room generate the key on insert, and the total starts as an empty Money.
         */
        fun getNewTxnMetaData(billName: String, currency: String, dp: Int): TxnMetaData {
            val date = DateFormatter()
            return TxnMetaData(name = billName,
                               billDate = date,
                               created = date,
                               updated = date,
                               calculatedTotal = Money(""),
                               notes = "",
                               extraPercent = "",
                               roundings = "",
                               currency = currency,
                               dp = dp)
        }
    }

}
