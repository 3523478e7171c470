/*
 * Builds the HomeViewModel repositories on demand. Kind 0 builds a TxnMetaRepository over the
 * txnMetaDao, and any other kind builds a TagRepository over the tagDao. Both read the owner's
 * databaseHolder lazy, so that field must be assigned before invoke runs.
 */
package app.batch;

import com.evlera.billcalculator3.room.roomdb.DatabaseClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import repository.TagRepository;
import repository.TxnMetaRepository;

public final class RepositoryProvider extends Lambda implements Function0 {
    public final int kind;
    public final HomeViewModel owner;

    public RepositoryProvider(HomeViewModel homeViewModel, int kind) {
        super(0);
        this.kind = kind;
        this.owner = homeViewModel;
    }

    /**
     * Each call creates a new repository, so callers wrap this in a lazy to share one instance.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new TxnMetaRepository(((DatabaseClient) this.owner.databaseHolder.getValue()).txnMetaDao());
            default:
                return new TagRepository(((DatabaseClient) this.owner.databaseHolder.getValue()).tagDao());
        }
    }
}
