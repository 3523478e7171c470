/*
 * Inflates the footer below a bill's items and gathers its views. It wraps the extra-percent and
 * roundings rows in their own section bindings. As a ViewBinding it can be handed to
 * BindingViewAdapter to appear as a list row.
 */
package footer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import binding.ExtraSectionBinding;
import com.evlera.billcalculator3.R;

/** The rows below the bill's items: subtotal, extra percent, roundings (layout detail_footer). */
public final class FooterBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvLabel;
    public final TextView tvSubtotal;
    public final ExtraSectionBinding extraSection;
    public final RoundingSectionBinding roundingSection;

    private FooterBinding(LinearLayout root) {
        this.root = root;
        this.tvLabel = root.findViewById(R.id.tvSubtotalLabel);
        this.tvSubtotal = root.findViewById(R.id.tvSubtotal);
        // Each section binding looks up its views inside its own section view, so an id repeated
        // across sections, such as tvLabel, resolves to that section's view.
        this.extraSection = new ExtraSectionBinding(root.findViewById(R.id.extraSection));
        this.roundingSection = new RoundingSectionBinding(root.findViewById(R.id.roundingSection));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static FooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The row is always inflated unattached and then added by hand, so the returned root is
        // the footer itself even when attachToParent is true. With true, parent must not be null.
        View root = inflater.inflate(R.layout.detail_footer, parent, false);
        if (attachToParent) parent.addView(root);
        return new FooterBinding((LinearLayout) root);
    }
}
