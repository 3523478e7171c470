/*
 * Room row for a bill's header: name, dates, total, extra percent, currency and the decimal places
 * (dp) used for its amounts, with TxnItem rows pointing to its id. getNewTxnMetaData builds an
 * empty header for a new bill.
 */
package com.evlera.billcalculator3.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.bill.util.DateFormatter
import app.bill.util.Money

/**
 * Transaction metadata entity class for 'TxnMetaData' table in database
 */
@Entity(tableName = "TxnMetaData")

data class TxnMetaData(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                       var name: String?,
                       @ColumnInfo(name = "billDate") var billDate: DateFormatter,
                       var created: DateFormatter,
                       var updated: DateFormatter,
                       @ColumnInfo(name = "calculatedTotal") var calculatedTotal: Money,
                       var notes: String?,
                       @ColumnInfo(name = "extraPercent") var extraPercent: String?,
                       var roundings: String?,
                       var currency: String?,
                       var dp: Int) {
    companion object {
        fun getNewTxnMetaData(billName: String, currency: String, dp: Int): TxnMetaData {
            // The three date fields all receive this one DateFormatter object.
            val date = DateFormatter()
            // id stays 0 so Room assigns a key on insert. Total and extra percent start empty,
            // unlike migrated bills, which carry the values read from the file.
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
