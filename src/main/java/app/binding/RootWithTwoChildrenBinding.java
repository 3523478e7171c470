/*
 * Keeps the first and second child views handed to the constructor as final public fields, so
 * callers read them directly.
 */
package app.binding;

import android.view.View;

/**
 * A root view with the two child views a screen looks up.
 */
public final class RootWithTwoChildrenBinding {
    public final View firstChild;
    public final View secondChild;

    public RootWithTwoChildrenBinding(View root, View firstChild, View secondChild, int flags, int kind) {
        this.firstChild = firstChild;
        this.secondChild = secondChild;
    }
}
