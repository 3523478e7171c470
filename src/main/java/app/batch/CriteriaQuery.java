/*
 * Function that takes a SearchCriteria, reads the current sort option when it is called, and
 * returns the repository's search for both.
 */
package app.batch;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import repository.TxnMetaRepository;

/**
 * The home list's query (kind 7): the bills matching the given SearchCriteria, in the view model's
 * sort option, as LiveData that follows the database.
 */
public final class CriteriaQuery extends Lambda implements Function1 {
    public final HomeViewModel owner;

    public CriteriaQuery(HomeViewModel homeViewModel, int kind) {
        super(1);
        this.owner = homeViewModel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object criteria) {
        // The option is read on every invoke, so a change to sortOption applies only to the next
        // query built.
        Integer option = (Integer) this.owner.sortOption.getValue();
        // Without an option the list is sorted by date, newest first.
        int sortOption = option == null ? 2 : option.intValue();
        return ((TxnMetaRepository) this.owner.metaRepoLazy.getValue()).search((SearchCriteria) criteria, sortOption);
    }
}
