/*
 * Supplies ViewModelStore and factory lookups from a lazily resolved owner, for wiring ViewModel
 * delegates. Indexes 2 and 5 return the default ViewModelProvider.Factory of a NavBackStackEntry,
 * and every other index returns a ViewModelStore through getStore. Within getStore, indexes 1 and
 * 4 expect a NavBackStackEntry and the rest expect a ViewModelStoreOwner. A lazy value of any
 * other type throws ClassCastException at the cast.
 */
package app.detail.ui;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavBackStackEntry;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreLambda extends Lambda implements Function0 {
    public final int caseIndex;

    /**
     * Read through getValue on each call, so the owner is first resolved only when a store or
     * factory is requested.
     */
    public final Lazy source;

    public ViewModelStoreLambda(Lazy lazy, int index) {
        super(0);
        this.caseIndex = index;
        this.source = lazy;
    }

    public final ViewModelStore getStore() {
        switch (this.caseIndex) {
            case 0:
                return ((ViewModelStoreOwner) this.source.getValue()).getViewModelStore();
            case 1:
                // A back stack entry's own store scopes view models to that navigation destination
                // rather than to the fragment.
                return ((NavBackStackEntry) this.source.getValue()).getViewModelStore();
            case 3:
                return ((ViewModelStoreOwner) this.source.getValue()).getViewModelStore();
            case 4:
                return ((NavBackStackEntry) this.source.getValue()).getViewModelStore();
            case 6:
                return ((ViewModelStoreOwner) this.source.getValue()).getViewModelStore();
            default:
                return ((ViewModelStoreOwner) this.source.getValue()).getViewModelStore();
        }
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            case 0:
                return getStore();
            case 1:
                return getStore();
            case 2: {
                ViewModelProvider.Factory factory;
                // Only indexes 2 and 5 reach this inner switch, and both of its arms read the same
                // factory.
                switch (this.caseIndex) {
                    case 2:
                        factory = ((NavBackStackEntry) this.source.getValue()).getDefaultViewModelProviderFactory();
                        break;
                    default:
                        factory = ((NavBackStackEntry) this.source.getValue()).getDefaultViewModelProviderFactory();
                        break;
                }
                return factory;
            }
            case 3:
                return getStore();
            case 4:
                return getStore();
            case 5: {
                ViewModelProvider.Factory factory;
                switch (this.caseIndex) {
                    case 2:
                        factory = ((NavBackStackEntry) this.source.getValue()).getDefaultViewModelProviderFactory();
                        break;
                    default:
                        factory = ((NavBackStackEntry) this.source.getValue()).getDefaultViewModelProviderFactory();
                        break;
                }
                return factory;
            }
            case 6:
                return getStore();
            default:
                return getStore();
        }
    }
}
