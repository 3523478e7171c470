package app.ui;

import checks.NullChecks;

import common.FunctionWrapper;

import function.FunctionType;

import lambda.NoArgFunction;

/**
 * Wraps the shared AlwaysFalseFunction. Equality and hash follow the delegate, so all instances
 * compare equal.
 */
public final class FalseSupplier implements FunctionWrapper {
    public final NoArgFunction delegate;

    public FalseSupplier() {
        AlwaysFalseFunction instance = AlwaysFalseFunction.INSTANCE;
        this.delegate = instance;
    }

    @Override
    public final FunctionType getDelegate() {
        return this.delegate;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only another FalseSupplier can be equal, even if some other wrapper holds the same
        // delegate.
        boolean isFalseSupplier = obj instanceof FalseSupplier;
        boolean result = false;
        if (isFalseSupplier && obj instanceof FunctionWrapper) {
            FunctionType other = ((FunctionWrapper) obj).getDelegate();
            result = NullChecks.areEqual(this.delegate, other);
        }
        return result;
    }

    @Override
    public final int hashCode() {
        return this.delegate.hashCode();
    }
}
