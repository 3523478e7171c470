/*
 * Tracks whether any of these edit fields has had its text changed, using one static flag that
 * every instance shares, and lets callers read and clear that flag in one step.
 * setTextChangedListener registers the caller's watcher together with the field itself, so the
 * field's own beforeTextChanged sets the flag on each edit. removeTextWatcher detaches both again.
 */
package com.evlera.BillCalculator3.items;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class ModifiedEditText extends EditText implements TextWatcher {
    private static boolean modified;
    private TextWatcher textWatcher = null;

    public static void markModified() {
        modified = true;
    }

    /**
     * Returns the flag as it stood and clears it. After a single edit, two calls in a row give
     * true and then false.
     */
    public static boolean getAndResetModified() {
        boolean ret = modified;
        modified = false;
        return ret;
    }
    public ModifiedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns false and removes nothing when no watcher was set through setTextChangedListener.
     */
    public boolean removeTextWatcher() {
        if (textWatcher != null) {
            removeTextChangedListener(textWatcher);
            textWatcher = null;
            removeTextChangedListener(this);
            return true;
        } else {
            return false;
        }
    }

    public void setTextChangedListener(TextWatcher watcher) {
        textWatcher = watcher;
        addTextChangedListener(watcher);
        addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        modified = true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
