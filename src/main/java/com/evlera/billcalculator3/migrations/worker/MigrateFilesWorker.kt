/*
 * Background job that moves bills stored as legacy files in a folder into the Room database.
 * doWork calls readAndMigrateLegacyFiles, which lists the folder, skips names ending in ".done"
 * and parses each remaining file with LegacyFileReader into a TxnMetaData header plus ordered
 * TxnItem rows. All parsed bills are gathered in memory and handed to TxnRepository.insertAll in
 * one call. Only after that call are their files renamed with a ".done" suffix, and a file that
 * throws while being read is left unrenamed, so a later run tries it again.
 */
package com.evlera.billcalculator3.migrations.worker

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.bill.data.TxnRepository
import app.bill.legacy.LegacyFile
import app.bill.legacy.LegacyFileReader
import app.bill.util.DateFormatter
import app.bill.util.Money
import app.bill.util.TxnWithItems
import com.evlera.billcalculator3.room.entities.TxnItem
import com.evlera.billcalculator3.room.entities.TxnMetaData
import com.evlera.billcalculator3.room.roomdb.DatabaseClient
import java.io.File
import java.math.BigDecimal
import java.util.Locale

class MigrateFilesWorker (val context: Context, params: WorkerParameters) : Worker(context, params) {

    /**
     * Lazy, so the database client is only fetched when the migration first uses the repository.
     */
    protected val repository: TxnRepository by lazy { DatabaseClient.getInstance(context).txnRepository() }


    override fun doWork(): Result {
        Log.d("MigrateFilesWorker", "doWork started")

        readAndMigrateLegacyFiles()

        Log.d("MigrateFilesWorker", "doWork ended")
        // Per-file failures are caught inside the loop, so they do not change this result.
        return Result.success()
    }



    private fun readAndMigrateLegacyFiles() {
        Log.d("MigrateFilesWorker", "readAndMigrateLegacyFiles started")

        val folder = LegacyFile.folder(context)
        // The folder must be writable as well as readable, because migrated files are renamed in
        // it; otherwise nothing is read or inserted.
        val isFolderExists = folder.canRead() && folder.canWrite()
        Log.d("MigrateFilesWorker", "folder.canRead() = $isFolderExists")

        val txnWithItems = ArrayList<TxnWithItems>()
        val migrated = ArrayList<File>()

        if (isFolderExists) {
            val listFiles = folder.listFiles()

            listFiles?.let { files ->

                val filesList = ArrayList<File>()

                // skip files already marked as migrated (extension "done")
                for (f in files) {
                    var filename = f.name
                    val idx = filename.lastIndexOf(".")
                    // Only the text after the last dot is compared. "bill1.DONE" gives "DONE",
                    // which lowercases to "done" and is skipped, while "bill1" has no dot, is
                    // compared whole and is kept.
                    if (idx != -1) filename = filename.substring(idx + 1, filename.length)
                    if (filename.lowercase(Locale.ROOT) != "done") {
                        filesList.add(f)
                    }
                }

                for (f in filesList) {
                    val filename = f.name
                    val legacyFile = LegacyFile(filename, folder)

                    try {
                        val reader = LegacyFileReader(legacyFile, File(folder, filename))
                        val res = reader.read()
                        val items = reader.readItems()
                        reader.closeSafely()

                        val dp = res.dp
                        val billName = res.name

                        // Bill date and creation time both come from res.date, and the total gets
                        // the file's dp, the same value given to each item's Money below.
                        val txnMeta = TxnMetaData(
                            name            = billName,
                            billDate        = DateFormatter(res.date, "yyyy-MM-dd HH:mm"),
                            created         = DateFormatter(res.date, "yyyy-MM-dd HH:mm"),
                            updated         = DateFormatter(res.updated, "yyyy-MM-dd HH:mm"),
                            calculatedTotal = Money(res.price, dp),
                            notes           = "",
                            extraPercent    = res.tipPercent,
                            roundings       = "",
                            currency        = res.currency,
                            dp              = dp
                        )

                        val txnItemList = ArrayList<TxnItem>(items.size)
                        items.forEachIndexed { i, txnItem ->
                            val rate = txnItem.price
                            val qty = txnItem.quantity
                            // seq is the zero-based position in the file, which keeps item order
                            // for the (txnId, seq) index.
                            val seq = i
                            val name = txnItem.name

                            // A result that does not parse becomes zero instead of failing the
                            // whole bill.
                            val result = try { txnItem.result.toBigDecimal() }
                            catch (_: NumberFormatException) { BigDecimal.ZERO }

                            txnItemList.add(TxnItem(seq = seq,
                                                    name = name,
                                                    qty = qty,
                                                    rate = rate,
                                                    calculatedResult = Money(result, dp)))
                        }


                        txnWithItems.add(TxnWithItems(txnMeta, txnItemList))

                        // Reached only if reading and building the bill did not throw; a failing
                        // file is just printed and left for a later run.
                        migrated.add(f)
                    }
                    catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }

            // Runs once with every collected bill, even when the list is empty.
            TxnRepository.insertAll(repository, txnWithItems)

            // Renamed only once stored, for example "bill1" to "bill1.done", so the filter above
            // skips them on later runs.
            for (f in migrated) f.renameTo(File("${f.path}.done"))
        }

        Log.d("MigrateFilesWorker", "readAndMigrateLegacyFilesAsync end")
    }



}
