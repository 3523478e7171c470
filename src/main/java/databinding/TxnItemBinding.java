/*
 * Inflates one bill row and keeps its root, name, date, total, checkbox and matched-items views,
 * so a list adapter can fill a row without searching the view tree each time.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.evlera.billcalculator3.R;

/** Views of one bill row (item_txn). */
public final class TxnItemBinding {
    public final ConstraintLayout root;
    public final TextView tvName;
    public final TextView tvBillDate;
    public final TextView tvTotal;
    public final CheckBox cb;
    public final TextView tvMatchedItems;

    public TxnItemBinding(ConstraintLayout root, TextView tvName, TextView tvBillDate, TextView tvTotal,
                          CheckBox cb, TextView tvMatchedItems) {
        this.root = root;
        this.tvName = tvName;
        this.tvBillDate = tvBillDate;
        this.tvTotal = tvTotal;
        this.cb = cb;
        this.tvMatchedItems = tvMatchedItems;
    }

    /**
     * attachToParent is passed straight to LayoutInflater. With true, inflate returns parent
     * rather than the row, so the cast and every lookup then work on parent instead of the row.
     */
    public static TxnItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_txn, parent, attachToParent);
        // findChildViewById returns null for an id missing from the inflated layout, so a field
        // can end up null instead of the lookup failing.
        return new TxnItemBinding((ConstraintLayout) view,
                ViewBindings.findChildViewById(view, R.id.tv_name),
                ViewBindings.findChildViewById(view, R.id.tv_bill_date),
                ViewBindings.findChildViewById(view, R.id.tv_total),
                ViewBindings.findChildViewById(view, R.id.cb),
                ViewBindings.findChildViewById(view, R.id.tv_matched_items));
    }
}
