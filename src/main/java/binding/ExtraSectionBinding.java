/*
 * Looks up the section layout's tvLabel, etAmount and tvAmount views, exposing the last two as
 * etExtra and tvExtra. The label text is set at construction, so every instance shows the extra
 * percent label.
 */
package binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlera.billcalculator3.R;

/** The extra percent row of the footer (layout detail_footer_section). */
public final class ExtraSectionBinding {
    public final View root;
    public final TextView tvLabel;
    public final EditText etExtra;
    public final TextView tvExtra;

    public ExtraSectionBinding(View root) {
        this.root = root;
        this.tvLabel = root.findViewById(R.id.tvLabel);
        this.tvLabel.setText(R.string.extra_percent);
        this.etExtra = root.findViewById(R.id.etAmount);
        this.tvExtra = root.findViewById(R.id.tvAmount);
    }
}
