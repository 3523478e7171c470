/*
 * Binds the summary row layout by hand. bind casts the given root to ConstraintLayout, and the
 * constructor looks up the label and total TextViews once.
 */
package summary;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evlera.billcalculator3.R;

/** The grand total row under the bill's items (layout detail_summary). */
public final class SummaryBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView tvTotalLabel;
    public final TextView tvTotal;

    private SummaryBinding(ConstraintLayout root) {
        this.root = root;
        this.tvTotalLabel = root.findViewById(R.id.tvTotalLabel);
        this.tvTotal = root.findViewById(R.id.tvTotal);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Throws ClassCastException unless the root is a ConstraintLayout. A missing id leaves its
     * field null rather than failing.
     */
    public static SummaryBinding bind(View root) {
        return new SummaryBinding((ConstraintLayout) root);
    }
}
