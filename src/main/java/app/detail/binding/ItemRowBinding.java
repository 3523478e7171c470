/*
 * Resolves an item row's sequence label, three input fields, subtotal text and menu button once
 * under the given root and exposes them as final fields. Either row layout can be bound, because
 * both use these ids.
 */
package app.detail.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlera.billcalculator3.R;
import com.google.android.material.button.MaterialButton;

/** One item row (layouts item_row_edit and item_row_read, which hold the same views). */
public final class ItemRowBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView tvSeq;
    public final EditText etName;
    public final EditText etQty;
    public final EditText etRate;
    public final TextView tvSubtotal;
    public final MaterialButton btnMenu;

    private ItemRowBinding(ConstraintLayout root) {
        this.root = root;
        this.tvSeq = root.findViewById(R.id.tvSeq);
        this.etName = root.findViewById(R.id.etName);
        this.etQty = root.findViewById(R.id.etQty);
        this.etRate = root.findViewById(R.id.etRate);
        this.tvSubtotal = root.findViewById(R.id.tvSubtotal);
        this.btnMenu = root.findViewById(R.id.btnMenu);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The view passed in must be a ConstraintLayout, or the cast throws ClassCastException; bind
     * only looks up views and never inflates.
     */
    public static ItemRowBinding bind(View root) {
        return new ItemRowBinding((ConstraintLayout) root);
    }
}
