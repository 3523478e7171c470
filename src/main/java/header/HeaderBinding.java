/*
 * Inflates the header above a bill's items and looks up its title, date, time, notes and
 * compact-mode views, plus the nested column-title row. The title exists both as a TextView and as
 * an EditText. As a ViewBinding, its root can be shown as a list row through BindingViewAdapter.
 */
package header;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.evlera.billcalculator3.R;
import com.google.android.material.button.MaterialButton;

/** The bill's header row above its items: name, date and time, notes, compact toggle (layout detail_header). */
public final class HeaderBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView tvTitle;
    public final EditText etTitle;
    public final MaterialButton btnCompact;
    public final MaterialButton btnDate;
    public final MaterialButton btnTime;
    public final EditText etNotes;
    public final FrameLayout flCompactHeader;
    public final ItemsHeaderBinding itemsHeader;

    private HeaderBinding(LinearLayout root) {
        this.root = root;
        // findViewById returns null for an id missing from detail_header, so any of these fields
        // can be null.
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.etTitle = root.findViewById(R.id.etTitle);
        this.btnCompact = root.findViewById(R.id.btnCompact);
        this.btnDate = root.findViewById(R.id.btnDate);
        this.btnTime = root.findViewById(R.id.btnTime);
        this.etNotes = root.findViewById(R.id.etNotes);
        this.flCompactHeader = root.findViewById(R.id.flCompactHeader);
        // The column-title views are searched for only inside the itemsHeader view, so its tvLabel
        // cannot pick up a view of the same id elsewhere in the header.
        this.itemsHeader = new ItemsHeaderBinding(root.findViewById(R.id.itemsHeader));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static HeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The header is inflated unattached and then added, so the returned root is the header
        // itself even when attachToParent is true. With true, parent must not be null.
        View root = inflater.inflate(R.layout.detail_header, parent, false);
        if (attachToParent) parent.addView(root);
        return new HeaderBinding((LinearLayout) root);
    }
}
