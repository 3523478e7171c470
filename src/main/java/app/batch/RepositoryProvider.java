package app.batch;

import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

import functions.Func0;
import lambdas.ArityLambda;
import repository.TagRepository;
import repository.TxnMetaRepository;

/**
 * Builds a repository over the owner's lazily opened database. Kind 0 gives a TxnMetaRepository
 * and any other kind a TagRepository.
 */
public final class RepositoryProvider extends ArityLambda implements Func0 {
    public final int kind;
    public final HomeViewModel owner;

    public RepositoryProvider(HomeViewModel homeViewModel, int kind) {
        super(0);
        this.kind = kind;
        this.owner = homeViewModel;
    }

    /**
     * Each call creates a new repository, so callers wrap this in SyncLazy to share one instance.
     */
    @Override // functions.Func0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new TxnMetaRepository(((DatabaseClient) this.owner.databaseHolder.getValue()).txnMetaDao());
            default:
                return new TagRepository(((DatabaseClient) this.owner.databaseHolder.getValue()).tagDao());
        }
    }
}
