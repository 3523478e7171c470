package app.batch;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.room.RoomSQLiteQuery;

import app.detail.ui.DatabaseLambda;

import kotlin.jvm.internal.Intrinsics;
import dao.TagDaoImpl;
import kotlin.Lazy;
import kotlin.LazyKt;
import java.util.Collections;
import query.LiveQueryCallable;
import repository.TagRepository;

/**
 * Holds the search criteria and the lists derived from them for the home screen.
 */
public final class HomeViewModel extends AndroidViewModel {
    public final Lazy databaseHolder;
    public final MutableLiveData sortOption;
    public final LiveData currencies;
    public final Lazy metaRepoLazy;
    public boolean selectionMode;
    public final MutableLiveData stateData;
    public final MutableLiveData stateSource;
    public final LiveData uiState;
    public final Lazy tagRepoLazy;

    public HomeViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        // databaseHolder must be assigned before any repository is resolved, because the
        // currency query below forces tagRepoLazy, which reads it.
        this.databaseHolder = LazyKt.lazy(new DatabaseLambda(application, 2));
        RepositoryProvider repositoryProvider = new RepositoryProvider(this, 1);
        this.tagRepoLazy = LazyKt.lazy(repositoryProvider);
        RepositoryProvider repositoryProvider2 = new RepositoryProvider(this, 0);
        this.metaRepoLazy = LazyKt.lazy(repositoryProvider2);
        this.sortOption = new MutableLiveData(2);
        // tagRepoLazy holds a TagRepository (provider kind 1). Its dao runs the currency query.
        TagDaoImpl dao = ((TagRepository) this.tagRepoLazy.getValue()).dao;
        dao.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT Currency FROM TxnMetaData order by Currency", 0);
        // The invalidation tracker reruns the distinct-currency query whenever TxnMetaData
        // changes.
        this.currencies = Transformations.map(dao.database.getInvalidationTracker().createLiveData(new String[]{"TxnMetaData"}, false, new LiveQueryCallable(dao, query, 1)), ListTransform.APPEND_BLANK);
        // Initial criteria set no field, so the home screen starts unfiltered.
        this.stateData = new MutableLiveData(new SearchCriteria("", "", null, null, null, null, false, Collections.emptyList()));
        MutableLiveData state = this.stateData;
        this.stateSource = state;
        // Each new criteria value switches to a fresh query. Its rows are wrapped as unchecked
        // ItemEntry objects.
        // A new sort option reruns the query for the same criteria.
        MediatorLiveData criteriaAndSort = new MediatorLiveData();
        criteriaAndSort.addSource(state, criteriaAndSort::setValue);
        criteriaAndSort.addSource(this.sortOption, option -> criteriaAndSort.setValue(state.getValue()));
        this.uiState = Transformations.map(Transformations.switchMap(criteriaAndSort, new CriteriaQuery(this, 7)), ListTransform.WRAPPING);
    }
}
