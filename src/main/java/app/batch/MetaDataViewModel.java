package app.batch;

import android.app.Application;

import androidx.lifecycle.Y_2;
import androidx.room.RoomDatabase;

import app.detail.ui.DatabaseLambda;

import checks.NullChecks;
import core.SyncLazy;
import dao.TagDaoImpl;
import query.LiveQueryCallable;
import repository.TagRepository;

/**
 * Exposes the distinct names from TXNMETADATA as live data, rerun whenever that table changes.
 */
public final class MetaDataViewModel extends androidx.lifecycle.b_2 {
    public final SyncLazy databaseHolder;
    public final androidx.room.F_2 tagNames;

    public MetaDataViewModel(Application application) {
        super(application);
        NullChecks.notNullParam(application, "app");
        this.databaseHolder = new SyncLazy(new DatabaseLambda(application, 3));
        Y_2 repositoryFactory = new Y_2(this, 12);
        // The SyncLazy here is resolved at once and not kept. Only its dao is used to build the
        // query.
        TagDaoImpl dao = (TagDaoImpl) ((TagRepository) new SyncLazy(repositoryFactory).getValue()).dao;
        dao.getClass();
        androidx.room.D_2 query = androidx.room.D_2.c("SELECT DISTINCT name FROM TXNMETADATA order by name", 0);
        this.tagNames = ((RoomDatabase) dao.database).getInvalidationTracker().b(new String[]{"TXNMETADATA"}, false, new LiveQueryCallable(dao, query, 2));
    }
}
