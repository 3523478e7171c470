package app.batch;

import checks.NullChecks;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.KCallable;
import kotlin.reflect.KParameter;

/**
 * Supplies a value on demand, chosen by kind. Kinds 0 and 1 both return the navigation entry at
 * index for the fragment held in target.
 */
public final class FragmentArgProvider extends Lambda implements Function0 {
    public final int kind;
    public final Object target;
    public final int index;

    public FragmentArgProvider(int index, int kind, Object target) {
        super(0);
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 and 1 require target to be a Fragment, or the cast throws.
        switch (this.kind) {
            case 0:
                int entryIndex = this.index;
                Object owner = this.target;
                switch (this.kind) {
                    case 0:
                        return NavHostFragment.findNavController((androidx.fragment.app.Fragment) owner).getBackStackEntry(entryIndex);
                    default:
                        return NavHostFragment.findNavController((androidx.fragment.app.Fragment) owner).getBackStackEntry(entryIndex);
                }
            case 1:
                int entryIndex2 = this.index;
                Object owner2 = this.target;
                switch (this.kind) {
                    case 0:
                        return NavHostFragment.findNavController((androidx.fragment.app.Fragment) owner2).getBackStackEntry(entryIndex2);
                    default:
                        return NavHostFragment.findNavController((androidx.fragment.app.Fragment) owner2).getBackStackEntry(entryIndex2);
                }
            // Any other kind requires target to be a KCallable and returns its parameter
            // at index. A null there fails the check below.
            default:
                Object parameter = ((KCallable) this.target).getParameters().get(this.index);
                NullChecks.notNullValue(parameter, "descriptor.valueParameters[i]");
                return (KParameter) parameter;
        }
    }
}
