/*
 * Finds the rate and label column titles, searching only under the given row view.
 */
package header;

import android.view.View;
import android.widget.TextView;

import com.evlera.billcalculator3.R;

/** The column titles over the items shown in compact mode. */
public final class ItemsHeaderBinding {
    public final View root;
    public final TextView tvRate;
    public final TextView tvLabel;

    public ItemsHeaderBinding(View root) {
        this.root = root;
        this.tvRate = root.findViewById(R.id.tvRate);
        this.tvLabel = root.findViewById(R.id.tvLabel);
    }
}
