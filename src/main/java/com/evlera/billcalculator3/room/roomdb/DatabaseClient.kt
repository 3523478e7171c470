package com.evlera.billcalculator3.room.roomdb

import androidx.room.RoomDatabase
import app.bill.data.NavSupport
import dao.RateDao
import dao.TagDao
import app.bill.data.TxnRepository
import db.DatabaseProvider

abstract class DatabaseClient : RoomDatabase() {

    abstract fun accountDao(): TxnRepository

    abstract fun txnMetaDao(): NavSupport
    abstract fun rateDao(): RateDao

    abstract fun tagDao(): TagDao


    companion object {

        @JvmField
        val daoLock = DatabaseProvider()
        @Volatile
        @JvmField
        var instance: DatabaseClient? = null
    }

}
