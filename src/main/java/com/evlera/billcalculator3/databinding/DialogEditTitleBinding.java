/*
 * Inflates the title dialog detached from any parent, looks up its text input and the layout
 * wrapping it once, and exposes both as final fields.
 */
package com.evlera.billcalculator3.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evlera.billcalculator3.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** The edit-title dialog's views (layout dialog_edit_title). */
public final class DialogEditTitleBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextInputLayout layout;
    public final TextInputEditText input;

    private DialogEditTitleBinding(LinearLayout root) {
        this.root = root;
        this.layout = root.findViewById(R.id.layout);
        this.input = root.findViewById(R.id.input);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * The only way to build it; the layout's root must be a LinearLayout, or the cast throws
     * ClassCastException.
     */
    public static DialogEditTitleBinding inflate(LayoutInflater inflater) {
        return new DialogEditTitleBinding((LinearLayout) inflater.inflate(R.layout.dialog_edit_title, null, false));
    }
}
