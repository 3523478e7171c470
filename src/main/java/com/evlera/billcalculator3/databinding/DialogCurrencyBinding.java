/*
 * Inflates the currency dialog without a parent and resolves the symbol input, the layout around
 * it and the dropdown once under the LinearLayout root.
 */
package com.evlera.billcalculator3.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evlera.billcalculator3.R;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** The currency dialog's views (layout dialog_currency). */
public final class DialogCurrencyBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextInputLayout symbolLayout;
    public final TextInputEditText etSymbol;
    public final MaterialAutoCompleteTextView dropdown;

    private DialogCurrencyBinding(LinearLayout root) {
        this.root = root;
        this.symbolLayout = root.findViewById(R.id.symbolLayout);
        this.etSymbol = root.findViewById(R.id.etSymbol);
        this.dropdown = root.findViewById(R.id.dropdown);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root's layout_ attributes are not applied until a container lays it out;
     * the layout's root must be a LinearLayout for the cast.
     */
    public static DialogCurrencyBinding inflate(LayoutInflater inflater) {
        return new DialogCurrencyBinding((LinearLayout) inflater.inflate(R.layout.dialog_currency, null, false));
    }
}
