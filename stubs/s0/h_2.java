/*
 * Stand-in name: the decompiler left androidx.sqlite.db.SupportSQLiteStatement under this name.
 * This wrapper hands each short-named member on to the served statement it holds.
 */
package s0;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class h_2 {
    public final SupportSQLiteStatement statement;

    public h_2(SupportSQLiteStatement statement) {
        this.statement = statement;
    }

    // bindLong
    public void j(int index, long value) {
        statement.bindLong(index, value);
    }

    // bindNull
    public void q(int index) {
        statement.bindNull(index);
    }

    // bindString, with the arguments in the other order
    public void r(String value, int index) {
        statement.bindString(index, value);
    }

    // executeInsert
    public long v() {
        return statement.executeInsert();
    }

    // executeUpdateDelete
    public int m() {
        return statement.executeUpdateDelete();
    }
}
