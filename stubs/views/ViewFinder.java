/*
 * Stand-in name: the decompiler left androidx.viewbinding.ViewBindings under this name; it hands on
 * to the served ViewBindings.
 */
package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

public final class ViewFinder {
    private ViewFinder() {
    }

    public static <T extends View> T findChildView(View rootView, int id) {
        return ViewBindings.findChildViewById(rootView, id);
    }
}
