/*
 * Inflates the name dialog's layout without a parent and collects its root and two input views, so
 * callers reach them as fields instead of looking them up.
 */
package app.batch;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import com.evlera.billcalculator3.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** Views of the new bill's name dialog (dialog_name). */
public final class DialogBinding {
    public final FrameLayout root;
    public final TextInputLayout inputLayout;
    public final TextInputEditText editText;

    public DialogBinding(FrameLayout root, TextInputLayout inputLayout, TextInputEditText editText) {
        this.root = root;
        this.inputLayout = inputLayout;
        this.editText = editText;
    }

    public static DialogBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root is returned detached, without layout
        // params from any parent.
        View view = inflater.inflate(R.layout.dialog_name, null, false);
        // The root must be a FrameLayout or the cast throws; a child id missing from the layout
        // leaves that field null.
        return new DialogBinding((FrameLayout) view,
                ViewBindings.findChildViewById(view, R.id.name_input_layout),
                ViewBindings.findChildViewById(view, R.id.name_edit_text));
    }
}
