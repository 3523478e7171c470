/*
 * Holds the Room database that the distinct-value queries run on. LiveQueryCallable reads its
 * database field for its default kinds.
 */
package dao;

import androidx.room.RoomDatabase;

import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

/**
 * The database the distinct-value queries of the home and search screens run on.
 */
public final class TagDaoImpl implements TagDao {
    public final RoomDatabase database;

    public TagDaoImpl(DatabaseClient database) {
        // DatabaseClient is assigned to a RoomDatabase field, so it is a RoomDatabase subclass.
        this.database = database;
    }
}
