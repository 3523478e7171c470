/*
 * Wraps a TxnDao and passes search criteria and a sort option straight to its search, returning
 * the dao's LiveData unchanged. The dao stays public for direct calls.
 */
package repository;

import androidx.lifecycle.LiveData;

import app.batch.SearchCriteria;
import app.bill.data.TxnDao;
import app.bill.util.TxnMetaDataWithItemKeywords;

import java.util.List;

/**
 * Holds the dao of the bills: the home list, copy, delete, load and save.
 */
public final class TxnMetaRepository {
    public final TxnDao dao;

    public TxnMetaRepository(TxnDao dao) {
        this.dao = dao;
    }

    public LiveData<List<TxnMetaDataWithItemKeywords>> search(SearchCriteria criteria, int sortOption) {
        return dao.search(criteria, sortOption);
    }
}
