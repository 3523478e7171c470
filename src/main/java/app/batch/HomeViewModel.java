package app.batch;

import android.app.Application;

import androidx.lifecycle.H_2;
import androidx.room.RoomDatabase;

import app.detail.ui.DatabaseLambda;

import checks.NullChecks;
import collections.EmptyCollections;
import core.SyncLazy;
import dao.TagDaoImpl;
import nav.NavControllerHolder;
import query.LiveQueryCallable;
import repository.TagRepository;

/**
 * Holds the search criteria and the lists derived from them for the home screen.
 */
public final class HomeViewModel extends androidx.lifecycle.b_2 {
    public final SyncLazy databaseHolder;
    public final H_2 filterLiveData;
    public final androidx.lifecycle.F_2 mediatorLiveData;
    public final SyncLazy metaRepoLazy;
    public boolean selectionMode;
    public final H_2 stateData;
    public final H_2 stateSource;
    public final androidx.lifecycle.F_2 uiState;
    public final SyncLazy txnRepoLazy;

    public HomeViewModel(Application application) {
        super(application);
        NullChecks.notNullParam(application, "app");
        // databaseHolder must be assigned before any repository is resolved, because line 569
        // forces txnRepoLazy, which reads it.
        this.databaseHolder = new SyncLazy(new DatabaseLambda(application, 2));
        RepositoryProvider repositoryProvider = new RepositoryProvider(this, 1);
        this.txnRepoLazy = new SyncLazy(repositoryProvider);
        RepositoryProvider repositoryProvider2 = new RepositoryProvider(this, 0);
        this.metaRepoLazy = new SyncLazy(repositoryProvider2);
        this.filterLiveData = new H_2(2);
        // txnRepoLazy holds a TagRepository (provider kind 1). Its dao runs the currency query.
        TagDaoImpl dao = (TagDaoImpl) ((TagRepository) this.txnRepoLazy.getValue()).dao;
        dao.getClass();
        androidx.room.D_2 query = androidx.room.D_2.c("SELECT DISTINCT Currency FROM TxnMetaData order by Currency", 0);
        // The invalidation tracker reruns the distinct-currency query whenever TxnMetaData
        // changes.
        this.mediatorLiveData = NavControllerHolder.map(((RoomDatabase) dao.database).getInvalidationTracker().b(new String[]{"TxnMetaData"}, false, new LiveQueryCallable(dao, query, 1)), ListTransform.SORTING);
        // Initial criteria set no field, so the home screen starts unfiltered.
        this.stateData = new H_2(new SearchCriteria("", "", null, null, null, null, false, EmptyCollections.EMPTY_SET));
        H_2 state = this.stateData;
        this.stateSource = state;
        // Each new criteria value switches to a fresh query. Its rows are wrapped as unchecked
        // ItemEntry objects.
        this.uiState = NavControllerHolder.map(NavControllerHolder.switchMap(state, new androidx.fragment.app.j_2(this, 7)), ListTransform.WRAPPING);
    }
}
