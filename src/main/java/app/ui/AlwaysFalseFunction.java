package app.ui;

import common.AbstractLambda;

import lambda.NoArgFunction;

/**
 * Zero-argument function whose invoke always returns Boolean.FALSE. One shared INSTANCE suffices.
 */
public final class AlwaysFalseFunction extends AbstractLambda implements NoArgFunction {
    public static final AlwaysFalseFunction INSTANCE = new AlwaysFalseFunction();

    public AlwaysFalseFunction() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return Boolean.FALSE;
    }
}
