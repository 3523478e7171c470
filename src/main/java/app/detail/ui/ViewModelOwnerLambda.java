/*
 * Calls a wrapped Function0 and adapts its result according to the index. Indexes 0 to 3 return
 * the result cast to a ViewModelStoreOwner through getOwner. Index 4 unwraps a ValueBox and
 * returns any other ValueHolder unchanged, and any other index copies an Iterable into a list.
 */
package app.detail.ui;

import androidx.lifecycle.ViewModelStoreOwner;

import values.ValueBox;
import values.ValueHolder;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelOwnerLambda extends Lambda implements Function0 {
    public final int caseIndex;

    /**
     * Called again on every invoke, with no caching, so each call sees its current result.
     */
    public final Function0 source;

    public ViewModelOwnerLambda(Function0 function0, int index) {
        super(0);
        this.caseIndex = index;
        this.source = function0;
    }

    public final ViewModelStoreOwner getOwner() {
        switch (this.caseIndex) {
            case 0:
                return (ViewModelStoreOwner) this.source.invoke();
            case 1:
                return (ViewModelStoreOwner) this.source.invoke();
            case 2:
                return (ViewModelStoreOwner) this.source.invoke();
            default:
                return (ViewModelStoreOwner) this.source.invoke();
        }
    }

    @Override
    public final Object invoke() {
        ValueBox value;
        switch (this.caseIndex) {
            case 0:
                return getOwner();
            case 1:
                return getOwner();
            case 2:
                return getOwner();
            case 3:
                return getOwner();
            case 4:
                ValueHolder valueHolder = (ValueHolder) this.source.invoke();
                // A null result also fails the instanceof test and is returned as null.
                if (valueHolder instanceof ValueBox) {
                    value = (ValueBox) valueHolder;
                } else {
                    value = null;
                }
                if (value != null) {
                    return value.unwrap();
                }
                return valueHolder;
            default:
                // toList builds a new list, so later changes to the source iterable do not appear
                // in the returned copy.
                return CollectionsKt.toList((Iterable) this.source.invoke());
        }
    }
}
