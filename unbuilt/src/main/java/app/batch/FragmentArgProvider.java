/*
 * Supplies a value on demand from a stored target and index. Kinds 0 and 1 look up the controller
 * for the target through NavControllerHolder and return its entry at index. Any other kind treats
 * the target as a CallableInfo and returns its value parameter at index.
 */
package app.batch;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import nav.NavControllerHolder;
import reflection.CallableInfo;
import reflection.ValueParameterInfo;

public final class FragmentArgProvider extends Lambda implements Function0 {
    public final int kind;
    public final Object target;
    public final int index;

    /**
     * Arguments come in the order index, kind, target; the target's type must suit the kind, or
     * invoke fails on the cast.
     */
    public FragmentArgProvider(int index, int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                int entryIndex = this.index;
                Object owner = this.target;
                switch (this.kind) {
                    case 0:
                        return NavControllerHolder.controllerOf((androidx.fragment.app.A_2) owner).entryAt(entryIndex);
                    default:
                        return NavControllerHolder.controllerOf((androidx.fragment.app.A_2) owner).entryAt(entryIndex);
                }
            case 1:
                int entryIndex2 = this.index;
                Object owner2 = this.target;
                switch (this.kind) {
                    case 0:
                        return NavControllerHolder.controllerOf((androidx.fragment.app.A_2) owner2).entryAt(entryIndex2);
                    default:
                        return NavControllerHolder.controllerOf((androidx.fragment.app.A_2) owner2).entryAt(entryIndex2);
                }
            default:
                Object parameter = ((CallableInfo) this.target).getValueParameters().get(this.index);
                Intrinsics.checkNotNullExpressionValue(parameter, "descriptor.valueParameters[i]");
                // The parameter is checked for null before the cast, so a missing descriptor entry
                // throws rather than returning null.
                return (ValueParameterInfo) parameter;
        }
    }
}
