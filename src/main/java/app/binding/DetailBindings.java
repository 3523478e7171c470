/*
 * Holds two references fixed at construction, the section's view and its kind code, read directly
 * as public fields.
 */
package app.binding;

import android.view.View;

/** A view of one of the detail screen's single-row sections, with the kind of section it is. */
public final class DetailBindings {
    public final int kind;
    public final View view;

    public DetailBindings(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }
}
