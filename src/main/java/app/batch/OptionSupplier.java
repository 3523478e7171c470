package app.batch;

import android.os.Bundle;

import functions.Producer;

import lambdas.ArityLambda;

public final class OptionSupplier extends ArityLambda implements Producer {
    public final SortDialogFragment owner;
    public final int kind;


    public OptionSupplier(SortDialogFragment sortDialogFragment, int kind) {
        super(0);
        this.kind = kind;
        this.owner = sortDialogFragment;
    }

    @Override
    public final Object produce() {
        switch (this.kind) {
            case 0:
                return this.owner.requireArguments();
            default:
                // Returns the option the dialog was opened with. If KEY_OPTION is missing from the
                // arguments, this reads as 0.
                return Integer.valueOf(((Bundle) this.owner.argsLazy.getValue()).getInt("KEY_OPTION"));
        }
    }
}
