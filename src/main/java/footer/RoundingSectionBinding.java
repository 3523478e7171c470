/*
 * Finds the roundings row's label, input field and amount text inside the given section view. The
 * lookups are scoped to root, so the same ids may appear in other sections.
 */
package footer;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlera.billcalculator3.R;

/** The roundings row of the footer (layout detail_footer_section). */
public final class RoundingSectionBinding {
    public final View root;
    public final TextView tvLabel;
    public final EditText etRoundings;
    public final TextView tvRoundings;

    public RoundingSectionBinding(View root) {
        this.root = root;
        this.tvLabel = root.findViewById(R.id.tvLabel);
        // Field names and ids differ: etRoundings is the view with id etAmount, and tvRoundings is
        // the one with id tvAmount.
        this.etRoundings = root.findViewById(R.id.etAmount);
        this.tvRoundings = root.findViewById(R.id.tvAmount);
    }
}
