/*
 * Adapts the always-false Kotlin function into a FunctionAdapter whose identity is its delegate.
 * The constructor always stores the shared AlwaysFalseFunction.INSTANCE, so any two FalseSupplier
 * objects compare equal and hash to the same value. This keeps equals and hashCode consistent.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Function;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.FunctionAdapter;

public final class FalseSupplier implements FunctionAdapter {
    public final Function0 delegate;

    public FalseSupplier() {
        AlwaysFalseFunction instance = AlwaysFalseFunction.INSTANCE;
        this.delegate = instance;
    }

    @Override
    public final Function getFunctionDelegate() {
        return this.delegate;
    }

    @Override
    public final boolean equals(Object obj) {
        boolean isFalseSupplier = obj instanceof FalseSupplier;
        boolean result = false;
        if (isFalseSupplier && obj instanceof FunctionAdapter) {
            Function other = ((FunctionAdapter) obj).getFunctionDelegate();
            result = Intrinsics.areEqual(this.delegate, other);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
