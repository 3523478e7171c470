/*
 * Supplies one of two values for SortDialogFragment, chosen by kind. Kind 0 returns the fragment's
 * arguments bundle; any other kind returns the KEY_OPTION int from argsLazy as an Integer.
 */
package app.batch;

import android.os.Bundle;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class OptionSupplier extends Lambda implements Function0 {
    public final SortDialogFragment owner;
    public final int kind;


    public OptionSupplier(SortDialogFragment sortDialogFragment, int kind) {
        super(0);
        this.kind = kind;
        this.owner = sortDialogFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.requireArguments();
            default:
                // Bundle.getInt gives 0 when KEY_OPTION is absent.
                return Integer.valueOf(((Bundle) this.owner.argsLazy.getValue()).getInt("KEY_OPTION"));
        }
    }
}
