/*
 * Keeps a date header row's frame and date text together so the date can be set without looking
 * views up again. The caller supplies both views already found.
 */
package headers;

import android.widget.FrameLayout;
import android.widget.TextView;

/** Views of a date header row: the frame and its date text. */
public final class DateHeaderBinding {
    public final FrameLayout root;
    public final TextView tvDate;

    public DateHeaderBinding(FrameLayout root, TextView tvDate) {
        this.root = root;
        this.tvDate = tvDate;
    }
}
