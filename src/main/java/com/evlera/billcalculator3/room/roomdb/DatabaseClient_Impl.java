/*
 * Implements the Room database for the two bill tables. createOpenDelegate supplies the SQL that
 * creates and drops them, turns foreign keys on at every open and checks that the live schema
 * matches the expected one. The invalidation tracker watches both tables so observers hear of
 * changes, and clearAllTables empties them. Each repository or DAO is created lazily, once per
 * database instance, with double-checked locking. No type converters, auto-migrations or
 * auto-migration specs are declared.
 */
package com.evlera.billcalculator3.room.roomdb;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import app.bill.data.TxnDao;
import app.bill.data.TxnRepository;

import dao.TxnWithItemsDao;
import dao.TagDao;
import dao.TagDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database implementation that Room.databaseBuilder loads for DatabaseClient: schema version 1
 * with the tables TxnMetaData and TxnItem.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseClient_Impl extends DatabaseClient {
    // volatile, so a value written inside the synchronized block is seen by threads that read it
    // on the unlocked fast path.
    private volatile TxnRepository _txnRepository;
    private volatile TxnDao _txnDao;
    private volatile TagDaoImpl _tagDao;

    @Override
    @NonNull
    protected RoomOpenDelegate createOpenDelegate() {
        // Version 1 and the identity string; the same string is written into room_master_table
        // below and must stay equal, since Room compares the stored value on open.
        final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "c0520ae92c2f32c54cd73624ad03b3df", "c0520ae92c2f32c54cd73624ad03b3df") {
            @Override
            public void createAllTables(@NonNull final SQLiteConnection connection) {
                // calculatedTotal and the dates are stored as TEXT, and only id and dp are
                // INTEGER; name, notes, extraPercent, roundings and currency may be null.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `TxnMetaData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `billDate` TEXT NOT NULL, `created` TEXT NOT NULL, `updated` TEXT NOT NULL, `calculatedTotal` TEXT NOT NULL, `notes` TEXT, `extraPercent` TEXT, `roundings` TEXT, `currency` TEXT, `dp` INTEGER NOT NULL)");
                // Each item row points to its bill through txnId, and deleting a bill deletes its
                // items by cascade, but only while foreign keys are on, which onOpen ensures.
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `TxnItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `txnId` INTEGER NOT NULL, `seq` INTEGER NOT NULL, `name` TEXT, `qty` TEXT, `rate` TEXT, `calculatedResult` TEXT NOT NULL, FOREIGN KEY(`txnId`) REFERENCES `TxnMetaData`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Lets SQLite find one txnId's rows, already ordered by seq, without scanning the
                // whole table.
                SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_TxnItem_txnId_seq` ON `TxnItem` (`txnId`, `seq`)");
                SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity string, which must match the one given to RoomOpenDelegate
                // above.
                SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0520ae92c2f32c54cd73624ad03b3df')");
            }

            @Override
            public void dropAllTables(@NonNull final SQLiteConnection connection) {
                // With foreign keys on, dropping the parent first runs an implicit delete that
                // cascades to TxnItem's rows before TxnItem itself is dropped.
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `TxnMetaData`");
                SQLite.execSQL(connection, "DROP TABLE IF EXISTS `TxnItem`");
            }

            @Override
            public void onCreate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            public void onOpen(@NonNull final SQLiteConnection connection) {
                // SQLite leaves foreign key enforcement off for each new connection, so it is
                // turned on at every open; without it, the cascade and the txnId reference are not
                // enforced.
                SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
                // Sets up change tracking on this connection for the tables named in
                // createInvalidationTracker.
                internalInitInvalidationTracker(connection);
            }

            @Override
            public void onPreMigrate(@NonNull final SQLiteConnection connection) {
                // Room calls this before a migration runs to clear its FTS sync triggers; this
                // schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(connection);
            }

            @Override
            public void onPostMigrate(@NonNull final SQLiteConnection connection) {
            }

            @Override
            @NonNull
            public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection connection) {
                // Each expected column gives its name, SQL type, NOT NULL flag and primary key
                // position (1 for id, 0 otherwise); any difference from the live table, such as a
                // column made nullable, fails validation.
                final Map<String, TableInfo.Column> _columnsTxnMetaData = new HashMap<String, TableInfo.Column>(11);
                _columnsTxnMetaData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("billDate", new TableInfo.Column("billDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("created", new TableInfo.Column("created", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("updated", new TableInfo.Column("updated", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("calculatedTotal", new TableInfo.Column("calculatedTotal", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("extraPercent", new TableInfo.Column("extraPercent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("roundings", new TableInfo.Column("roundings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("currency", new TableInfo.Column("currency", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnMetaData.put("dp", new TableInfo.Column("dp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Expected with no foreign keys and no indices, unlike TxnItem.
                final TableInfo _infoTxnMetaData = new TableInfo("TxnMetaData", _columnsTxnMetaData, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo _existingTxnMetaData = TableInfo.read(connection, "TxnMetaData");
                // Validation stops at the first table that does not match and returns both the
                // expected and the found descriptions for Room's error.
                if (!_infoTxnMetaData.equals(_existingTxnMetaData)) {
                    return new RoomOpenDelegate.ValidationResult(false, "TxnMetaData(com.evlera.billcalculator3.room.entities.TxnMetaData).\n"
                            + " Expected:\n" + _infoTxnMetaData + "\n"
                            + " Found:\n" + _existingTxnMetaData);
                }
                final Map<String, TableInfo.Column> _columnsTxnItem = new HashMap<String, TableInfo.Column>(7);
                _columnsTxnItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnItem.put("txnId", new TableInfo.Column("txnId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnItem.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnItem.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnItem.put("qty", new TableInfo.Column("qty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnItem.put("rate", new TableInfo.Column("rate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTxnItem.put("calculatedResult", new TableInfo.Column("calculatedResult", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final Set<TableInfo.ForeignKey> _foreignKeysTxnItem = new HashSet<TableInfo.ForeignKey>(1);
                // Arguments are the referenced table, the ON DELETE action, the ON UPDATE action,
                // then the local and referenced columns; they must agree with the CREATE
                // statement's CASCADE and NO ACTION.
                _foreignKeysTxnItem.add(new TableInfo.ForeignKey("TxnMetaData", "CASCADE", "NO ACTION", Arrays.asList("txnId"), Arrays.asList("id")));
                final Set<TableInfo.Index> _indicesTxnItem = new HashSet<TableInfo.Index>(1);
                // false marks the index as not unique; both columns are ascending, as in the
                // CREATE INDEX above.
                _indicesTxnItem.add(new TableInfo.Index("index_TxnItem_txnId_seq", false, Arrays.asList("txnId", "seq"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoTxnItem = new TableInfo("TxnItem", _columnsTxnItem, _foreignKeysTxnItem, _indicesTxnItem);
                final TableInfo _existingTxnItem = TableInfo.read(connection, "TxnItem");
                if (!_infoTxnItem.equals(_existingTxnItem)) {
                    return new RoomOpenDelegate.ValidationResult(false, "TxnItem(com.evlera.billcalculator3.room.entities.TxnItem).\n"
                            + " Expected:\n" + _infoTxnItem + "\n"
                            + " Found:\n" + _existingTxnItem);
                }
                // Both tables matched, so the open goes ahead with no message.
                return new RoomOpenDelegate.ValidationResult(true, null);
            }
        };
        return _openDelegate;
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // No shadow tables or view tables; observers are notified only of writes to these two
        // tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TxnMetaData", "TxnItem");
    }

    @Override
    public void clearAllTables() {
        // Empties both tables; true tells performClear that the tables have foreign keys, which
        // TxnItem's reference to TxnMetaData provides.
        super.performClear(true, "TxnMetaData", "TxnItem");
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO type maps to an empty list, so none of them needs a type converter.
        final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(TxnRepository.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(TxnDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(TxnWithItemsDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(TagDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, because the schema has no auto-migrations.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    // Created on first call and then reused; the second null check inside the lock stops two
    // threads that both saw null from each creating an instance.
    @Override
    public TxnRepository txnRepository() {
        if (_txnRepository != null) {
            return _txnRepository;
        } else {
            synchronized (this) {
                if (_txnRepository == null) {
                    _txnRepository = new TxnRepository(this);
                }
                return _txnRepository;
            }
        }
    }

    @Override
    public TxnDao txnMetaDao() {
        if (_txnDao != null) {
            return _txnDao;
        } else {
            synchronized (this) {
                if (_txnDao == null) {
                    _txnDao = new TxnDao(this);
                }
                return _txnDao;
            }
        }
    }

    // Returns the same TxnDao instance as txnMetaDao, so TxnDao must also be a TxnWithItemsDao; no
    // separate object is created.
    @Override
    public TxnWithItemsDao txnWithItemsDao() {
        return txnMetaDao();
    }

    @Override
    public TagDao tagDao() {
        // Uses the same lazy, locked creation as txnRepository, with a TagDaoImpl serving as the
        // TagDao.
        if (_tagDao != null) {
            return _tagDao;
        } else {
            synchronized (this) {
                if (_tagDao == null) {
                    _tagDao = new TagDaoImpl(this);
                }
                return _tagDao;
            }
        }
    }
}
