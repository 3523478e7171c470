/*
 * Stand-in name: the decompiler left Room's query helpers androidx.room.util.DBUtil and CursorUtil
 * under this name. Each member hands on to the served method it stands for.
 */
package L1;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;

public final class a_2 {
    private a_2() {
    }

    // DBUtil.query
    public static Cursor D0(RoomDatabase database, SupportSQLiteQuery query, boolean maybeCopy) {
        return DBUtil.query(database, query, maybeCopy, null);
    }

    // CursorUtil.getColumnIndexOrThrow
    public static int K(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    // CursorUtil.getColumnIndex
    public static int J(Cursor cursor, String name) {
        return CursorUtil.getColumnIndex(cursor, name);
    }
}
