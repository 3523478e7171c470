package app.batch;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.room.RoomSQLiteQuery;

import com.evlera.billcalculator3.R;
import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

import java.util.List;

import app.detail.ui.DatabaseLambda;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import dao.TagDaoImpl;
import query.LiveQueryCallable;

/**
 * Exposes the distinct names from TXNMETADATA as live data, rerun whenever that table changes.
 */
public final class MetaDataViewModel extends AndroidViewModel {
    public final Lazy databaseHolder;
    public final LiveData billNames;
    // The error of the last checked name, or null when it was valid. Observing it keeps billNames
    // loaded.
    public final MediatorLiveData<String> nameError = new MediatorLiveData<>();

    public MetaDataViewModel(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        this.databaseHolder = LazyKt.lazy(new DatabaseLambda(application, 3));
        // Only the dao is used, to build the query.
        TagDaoImpl dao = (TagDaoImpl) ((DatabaseClient) this.databaseHolder.getValue()).tagDao();
        dao.getClass();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT DISTINCT name FROM TXNMETADATA order by name", 0);
        this.billNames = dao.database.getInvalidationTracker().createLiveData(new String[]{"TXNMETADATA"}, false, new LiveQueryCallable(dao, query, 2));
        this.nameError.addSource(this.billNames, names -> { });
    }

    /**
     * A blank name, or the name of an existing bill, sets an error; a valid name sets null.
     */
    public final void checkName(String name) {
        List names = (List) this.billNames.getValue();
        if (name.trim().isEmpty()) {
            this.nameError.setValue(getApplication().getString(R.string.title_empty));
        } else if (names != null && names.contains(name)) {
            this.nameError.setValue(getApplication().getString(R.string.name_exists));
        } else {
            this.nameError.setValue(null);
        }
    }
}
