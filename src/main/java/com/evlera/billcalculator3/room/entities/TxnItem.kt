package com.evlera.billcalculator3.room.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import app.bill.util.Money
import java.math.BigDecimal

/**
 * Item entity class for 'items' table in database
 */
@Entity(tableName = "items",
    foreignKeys = arrayOf(ForeignKey(entity = TxnMetaData::class,
                                     parentColumns = arrayOf("id"),
                                     childColumns = arrayOf("txn_id"),
                                     onDelete = ForeignKey.CASCADE)),
    indices = arrayOf(Index(value = ["txn_id", "seq"])))


/**
 * Rows hang off a txn_info row through txn_id and are deleted with it; the (txn_id, seq) index
 * serves per-bill lookups in item order.
 */
data class TxnItem(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                   @ColumnInfo(name = "txn_id") var txnId: Long = 0,
                   var seq: Int = 0,
                   var name: String = "",
                   var qty: String = "",
                   var rate: String = "",
                   @ColumnInfo(name = "calculated_result") var calculatedResult: Money = Money("")) {

    // An empty qty is valid because it counts as 1, but rate must always parse, so an empty rate
    // is invalid.
    fun isValid(): Boolean {
        var res = true
        if (qty.isNotEmpty()) {
            res = qty.toBigDecimalOrNull() != null
        }
        if (!res) return false
        else return rate.toBigDecimalOrNull() != null
    }

    // Unparseable values count as zero: qty "" with rate "2.5" gives 2.5, and qty "x" gives 0.
    fun updateResult(scale: Int) {
        val multiplier = if (qty.isEmpty()) "1" else qty
        val quantity = multiplier.toBigDecimalOrNull() ?: BigDecimal.ZERO
        var price = rate.toBigDecimalOrNull() ?: BigDecimal.ZERO
        val result = quantity.multiply(price)
        calculatedResult = Money(result, scale)
    }


    companion object {
        /**
         * Declared as a getter, so each access returns a fresh item.
         */
        val newItem get()   = TxnItem(name = "",
                                      qty = "",
                                      rate = "",
                                      calculatedResult = Money(""))
    }

}
