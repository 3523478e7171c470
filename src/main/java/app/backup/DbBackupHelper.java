/*
 * Makes a temporary copy of the app's "master" SQLite database and checks such a copy.
 * backupDatabase removes any earlier temp_master files, copies the database and its -shm and -wal
 * companions next to the original, and opens the copy once. It returns the copy inside a
 * BackupResult and turns every exception into a failed result. verifyBackup takes that file and
 * reports through VerifyResult whether its user version is at most 1 and both required tables
 * exist. The copy stays on disk after both calls.
 */
package app.backup;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evlera.billcalculator3.R;

import java.io.File;

import files.FileUtils;

public final class DbBackupHelper {
    public final Context context;

    public DbBackupHelper(final Context context) {
        this.context = context;
    }

    public BackupResult backupDatabase() {

        try {
            File db = context.getDatabasePath("master");
            if(!db.exists()) {
                throw new IllegalStateException("DB not exists");
            }

            // In WAL mode, committed changes can still sit in the -wal file, so the companions are
            // copied with the main file to keep the copy complete. SQLite finds companions by the
            // database name plus a suffix, which is why the copies are named temp_master-shm and
            // temp_master-wal.
            File db_shm = new File(db.getParent(),"master-shm");
            File db_wal = new File(db.getParent(), "master-wal");

            File dest = new File(db.getParent(), "temp_master");
            File dest_shm = new File(db.getParent(), "temp_master-shm");
            File dest_wal = new File(db.getParent(), "temp_master-wal");

            // Stale copies from an earlier run are removed first so the new set is not mixed with
            // old companion files.
            if (dest.exists()) {
                dest.delete();
            }

            if (dest_shm.exists()) {
                dest_shm.delete();
            }

            if (dest_wal.exists()) {
                dest_wal.delete();
            }

            FileUtils.copyFile(db, dest);
            FileUtils.copyFile(db_shm, dest_shm);
            FileUtils.copyFile(db_wal, dest_wal);

            // Opening the copy read-write checks that SQLite accepts it together with its copied
            // companions; if opening throws, the catch below returns a result with a null file.
            SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(dest.getAbsolutePath(), null
                    ,SQLiteDatabase.OPEN_READWRITE);
            sqLiteDatabase.close();

            return new BackupResult(dest, null);
        } catch(Exception e) {
            e.printStackTrace();
            return new BackupResult(null, e);
        }
    }

    /**
     * Checks the version and the essential tables of a temp database.
     * @param tempdb temp db file created by {@link #backupDatabase()}
     * @return the verification result
     */
    public VerifyResult verifyBackup(final File tempdb) {
        // A failure to open the file is not caught here and reaches the caller as an exception.
        final SQLiteDatabase sd = SQLiteDatabase.openDatabase(tempdb.getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        int version;

        try {
            version = sd.getVersion();
            // Versions 0 and 1 pass; a copy reporting version 2 is rejected with the
            // invalid-version message, and the catch closes the database before returning.
            if(version > 1) {
                throw new IllegalArgumentException(context.getString(R.string.err_invalid_db_version));
            }
            Log.i("DBBackupHelper", "Version of temp DB is " + version);
        } catch(Exception e) {
            Log.w("DBBackupHelper","Fail to get temp DB version or DB version is invalid");
            sd.close();
            return new VerifyResult(false, e);
        }
        try {
            //verify DB by existance of essential table
            final Cursor c = sd.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND (name=? OR name=?)"
                    , new String[]{"TxnMetaData", "TxnItem"});

            // Each table name appears at most once in sqlite_master, so a count of 2 means both
            // TxnMetaData and TxnItem exist; a copy holding only TxnItem gives 1 and fails.
            final boolean tablePass = c.getCount() >= 2;
            c.close();

            if(!tablePass) {
                throw new IllegalArgumentException(context.getString(R.string.err_invalid_db));
            }

            Log.i("DBBackupHelper","Verify success");
        } catch (Exception e) {
            Log.i("DBBackupHelper","Verify failed: ",e);
            return new VerifyResult(false, e);
        }
        finally {
            sd.close();
        }
        return new VerifyResult(true, null);
    }
}
