/*
 * Keeps one Room database per process under the name "master" and hands out its DAOs and
 * repository. getInstance builds it at most once under the shared lock, and close clears the
 * cached instance so the next call opens a new one.
 */
package com.evlera.billcalculator3.room.roomdb

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.bill.data.TxnDao
import dao.TxnWithItemsDao
import dao.TagDao
import app.bill.data.TxnRepository
import database.DatabaseProvider

abstract class DatabaseClient : RoomDatabase() {

    abstract fun txnRepository(): TxnRepository

    abstract fun txnMetaDao(): TxnDao
    abstract fun txnWithItemsDao(): TxnWithItemsDao

    abstract fun tagDao(): TagDao


    companion object {

        /**
         * provider below is this same object, so locking on either one serialises with getInstance
         * and close.
         */
        @JvmField
        val daoLock = DatabaseProvider()
        @Volatile
        @JvmField
        var instance: DatabaseClient? = null

        @JvmField
        val provider = daoLock

        @JvmStatic
        fun getInstance(context: Context): DatabaseClient {
            // The first check skips the lock once an instance exists. The second check, inside the
            // lock, stops two racing threads from each building a database.
            return instance ?: synchronized(daoLock) {
                // The application context is used so the cached database holds no Activity or
                // Fragment.
                instance ?: Room.databaseBuilder(context.applicationContext, DatabaseClient::class.java, "master")
                    .build().also { instance = it }
            }
        }
    }

    // A closed database is not handed out again: the next getInstance opens the file anew.
    override fun close() {
        super.close()
        synchronized(daoLock) {
            // Compared by identity, so closing an older instance leaves a newer cached one in
            // place.
            if (instance === this) instance = null
        }
    }

}
