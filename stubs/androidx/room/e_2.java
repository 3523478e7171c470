/*
 * Stand-in name: the decompiler left androidx.room.EntityInsertionAdapter under this name. The
 * short-named members hand on to the served adapter's createQuery, bind, acquire, release, insert
 * and insertAndReturnIdsList.
 */
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collection;
import java.util.List;

public abstract class e_2 extends EntityInsertionAdapter<Object> {
    public e_2(RoomDatabase database, int ignored) {
        super(database);
    }

    // createQuery
    public abstract String n();

    // bind
    public abstract void y(s0.h_2 statement, Object entity);

    @Override
    protected String createQuery() {
        return n();
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, Object entity) {
        y(new s0.h_2(statement), entity);
    }

    // acquire
    public s0.h_2 c() {
        return new s0.h_2(acquire());
    }

    // release
    public void s(s0.h_2 statement) {
        release(statement.statement);
    }

    // insert(Iterable)
    public void A(Iterable entities) {
        insert(entities);
    }

    // insertAndReturnIdsList
    public List<Long> B(Collection entities) {
        return insertAndReturnIdsList(entities);
    }
}
