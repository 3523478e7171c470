/*
 * Supplies a view model provider factory on demand. It reads an owner from ownerLazy and uses that
 * owner's default factory when the owner is a k_2 and the factory is non-null. Otherwise it falls
 * back to the default factory of the stored owner field. Both kinds follow this same path.
 */
package app.batch;

import androidx.fragment.app.A_2;
import androidx.lifecycle.k_2;
import androidx.lifecycle.m0_2;
import androidx.lifecycle.q0_2;

import kotlin.jvm.internal.Intrinsics;
import core.LazyValue;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultFactoryProvider extends Lambda implements Function0 {
    public final int kind;
    public final A_2 owner;
    public final LazyValue ownerLazy;

    public DefaultFactoryProvider(A_2 fragment, LazyValue lazyOwner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = fragment;
        this.ownerLazy = lazyOwner;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both kinds run the identical lookup in getFactory.
        switch (this.kind) {
            case 0:
                return getFactory();
            default:
                return getFactory();
        }
    }

    public final m0_2 getFactory() {
        m0_2 defaultViewModelProviderFactory;
        switch (this.kind) {
            case 0:
                LazyValue lazy = this.ownerLazy;
                // The owner is taken from ownerLazy only when a factory is requested, not when
                // this object is built.
                q0_2 storeOwner = (q0_2) lazy.getValue();
                k_2 factoryOwner = storeOwner instanceof k_2 ? (k_2) storeOwner : null;
                // An owner that is not a k_2, or one whose factory is null, falls through to the
                // fallback below.
                if (factoryOwner != null && (defaultViewModelProviderFactory = factoryOwner.getDefaultViewModelProviderFactory()) != null) {
                    return defaultViewModelProviderFactory;
                }
                m0_2 defaultViewModelProviderFactory2 = this.owner.getDefaultViewModelProviderFactory();
                // The fallback must be non-null; a null factory throws here instead of being
                // returned.
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory2, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory2;
            default:
                LazyValue lazy2 = this.ownerLazy;
                q0_2 storeOwner2 = (q0_2) lazy2.getValue();
                k_2 factoryOwner2 = storeOwner2 instanceof k_2 ? (k_2) storeOwner2 : null;
                if (factoryOwner2 != null && (defaultViewModelProviderFactory = factoryOwner2.getDefaultViewModelProviderFactory()) != null) {
                    return defaultViewModelProviderFactory;
                }
                m0_2 defaultViewModelProviderFactory3 = this.owner.getDefaultViewModelProviderFactory();
                Intrinsics.checkNotNullExpressionValue(defaultViewModelProviderFactory3, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory3;
        }
    }
}
