/*
 * Supplies the CreationExtras that a ViewModel factory needs, read from a lazily resolved owner
 * each time the function is invoked. invoke forwards to getCreationExtras for every index, and the
 * index picks one of two paths. Indexes 1 and 3 treat the lazy value as a NavBackStackEntry and
 * return its default extras. Indexes 0, 2, 4 and any other index treat it as a ViewModelStoreOwner
 * and fall back to CreationExtras.Empty when that owner has no default factory. The Lazy is read
 * inside the call rather than in the constructor, so the owner is only resolved when extras are
 * first requested.
 */
package app.detail.ui;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.NavBackStackEntry;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasLambda extends Lambda implements Function0 {
    /**
     * Chooses the branch in getCreationExtras; any value outside 0 to 4 takes the default,
     * owner-based branch.
     */
    public final int caseIndex;

    /**
     * Read with getValue on every call. The cast in each branch throws ClassCastException if the
     * value does not match the type its index expects.
     */
    public final Lazy source;

    public CreationExtrasLambda(Lazy lazy, int index) {
        super(0);
        this.caseIndex = index;
        this.source = lazy;
    }

    public final CreationExtras getCreationExtras() {
        switch (this.caseIndex) {
            case 0:
                // An owner that is not a HasDefaultViewModelProviderFactory, or a null value,
                // fails the instanceof test and leaves the local null, so the method returns the
                // empty extras instead of throwing.
                ViewModelStoreOwner value = (ViewModelStoreOwner) this.source.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory = null;
                if (value instanceof HasDefaultViewModelProviderFactory) {
                    hasDefaultViewModelProviderFactory = (HasDefaultViewModelProviderFactory) value;
                }
                if (hasDefaultViewModelProviderFactory != null) {
                    return hasDefaultViewModelProviderFactory.getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            case 1:
                // There is no instanceof check on this path, so the lazy value must be a
                // NavBackStackEntry for this index, and the entry's own default extras are
                // returned.
                return ((NavBackStackEntry) this.source.getValue()).getDefaultViewModelCreationExtras();
            case 2:
                ViewModelStoreOwner value2 = (ViewModelStoreOwner) this.source.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory2 = null;
                if (value2 instanceof HasDefaultViewModelProviderFactory) {
                    hasDefaultViewModelProviderFactory2 = (HasDefaultViewModelProviderFactory) value2;
                }
                if (hasDefaultViewModelProviderFactory2 != null) {
                    return hasDefaultViewModelProviderFactory2.getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            case 3:
                return ((NavBackStackEntry) this.source.getValue()).getDefaultViewModelCreationExtras();
            case 4:
                ViewModelStoreOwner value3 = (ViewModelStoreOwner) this.source.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory3 = null;
                if (value3 instanceof HasDefaultViewModelProviderFactory) {
                    hasDefaultViewModelProviderFactory3 = (HasDefaultViewModelProviderFactory) value3;
                }
                if (hasDefaultViewModelProviderFactory3 != null) {
                    return hasDefaultViewModelProviderFactory3.getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            default:
                ViewModelStoreOwner value4 = (ViewModelStoreOwner) this.source.getValue();
                HasDefaultViewModelProviderFactory hasDefaultViewModelProviderFactory4 = null;
                if (value4 instanceof HasDefaultViewModelProviderFactory) {
                    hasDefaultViewModelProviderFactory4 = (HasDefaultViewModelProviderFactory) value4;
                }
                if (hasDefaultViewModelProviderFactory4 != null) {
                    return hasDefaultViewModelProviderFactory4.getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
        }
    }

    @Override
    public final Object invoke() {
        // Every index gives the same result here, so this switch only forwards; the per-index
        // choice happens inside getCreationExtras.
        switch (this.caseIndex) {
            case 0:
                return getCreationExtras();
            case 1:
                return getCreationExtras();
            case 2:
                return getCreationExtras();
            case 3:
                return getCreationExtras();
            case 4:
                return getCreationExtras();
            default:
                return getCreationExtras();
        }
    }
}
