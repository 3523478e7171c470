/*
 * Room row for one line of a bill, holding quantity and rate as text and the computed line amount
 * as Money. isValid checks that the text fields parse as numbers, and updateResult recomputes
 * calculatedResult from them. calculatedResult changes only when updateResult is called, not when
 * qty or rate is edited.
 */
package com.evlera.billcalculator3.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.bill.util.Money
import java.math.BigDecimal

/**
 * Item entity class for the 'TxnItem' table in database
 */
@Entity(tableName = "TxnItem",
    foreignKeys = arrayOf(ForeignKey(entity = TxnMetaData::class,
                                     parentColumns = arrayOf("id"),
                                     childColumns = arrayOf("txnId"),
                                     onDelete = ForeignKey.CASCADE)),
    indices = arrayOf(Index(value = ["txnId", "seq"])))


/**
 * Rows hang off a TxnMetaData row through txnId and are deleted with it; the (txnId, seq) index
 * serves per-bill lookups in item order.
 */
data class TxnItem(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                   @ColumnInfo(name = "txnId") var txnId: Long = 0,
                   var seq: Int = 0,
                   var name: String? = "",
                   var qty: String? = "",
                   var rate: String? = "",
                   @ColumnInfo(name = "calculatedResult") var calculatedResult: Money = Money("")) {

    // An empty or null qty counts as valid, but rate must parse. qty "" with rate "2.5" passes,
    // while qty "x" or rate "" fails.
    fun isValid(): Boolean {
        var res = true
        if (!qty.isNullOrEmpty()) {
            res = qty?.toBigDecimalOrNull() != null
        }
        if (!res) return false
        else return rate?.toBigDecimalOrNull() != null
    }

    // An empty qty means 1 and unparsable text means 0. qty "" with rate "3" gives 3, and qty "2"
    // with rate "abc" gives 0; scale goes to Money along with the product.
    fun updateResult(scale: Int) {
        val multiplier = if (qty.isNullOrEmpty()) "1" else qty
        val quantity = multiplier?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        var price = rate?.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val result = quantity.multiply(price)
        calculatedResult = Money(result, scale)
    }


    companion object {
        /**
         * A getter, so each access builds a new item and edits to one never reach another.
         */
        val newItem get()   = TxnItem(name = "",
                                      qty = "",
                                      rate = "",
                                      calculatedResult = Money(""))
    }

}
