package app.batch;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import checks.NullChecks;
import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the ViewModel factory for a lazily resolved store owner. Both kinds behave the same.
 */
public final class DefaultFactoryProvider extends Lambda implements Function0 {
    public final int kind;
    public final Fragment owner;
    public final Lazy ownerLazy;

    public DefaultFactoryProvider(Fragment fragment, Lazy lazyOwner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = fragment;
        this.ownerLazy = lazyOwner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return getFactory();
            default:
                return getFactory();
        }
    }

    /**
     * Calling this resolves ownerLazy, so the owner must already be reachable at that point.
     */
    public final ViewModelProvider.Factory getFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory;
        switch (this.kind) {
            case 0:
                Lazy lazy = this.ownerLazy;
                ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) lazy.getValue();
                // The owner's own default factory is preferred when it offers one. An owner that
                // is not HasDefaultViewModelProviderFactory, or a null factory, falls back to the fragment's factory.
                HasDefaultViewModelProviderFactory factoryOwner = storeOwner instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner : null;
                if (factoryOwner != null && (defaultViewModelProviderFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return defaultViewModelProviderFactory;
                }
                ViewModelProvider.Factory defaultViewModelProviderFactory2 = this.owner.getDefaultViewModelProviderFactory();
                // The fallback must be non-null, or this throws.
                NullChecks.notNullValue(defaultViewModelProviderFactory2, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory2;
            default:
                Lazy lazy2 = this.ownerLazy;
                ViewModelStoreOwner storeOwner2 = (ViewModelStoreOwner) lazy2.getValue();
                HasDefaultViewModelProviderFactory factoryOwner2 = storeOwner2 instanceof HasDefaultViewModelProviderFactory ? (HasDefaultViewModelProviderFactory) storeOwner2 : null;
                if (factoryOwner2 != null && (defaultViewModelProviderFactory = factoryOwner2.getDefaultViewModelProviderFactory()) != null) {
                    return defaultViewModelProviderFactory;
                }
                ViewModelProvider.Factory defaultViewModelProviderFactory3 = this.owner.getDefaultViewModelProviderFactory();
                NullChecks.notNullValue(defaultViewModelProviderFactory3, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory3;
        }
    }
}
