/*
 * Holds the views of one transaction row and wires the row's tap and long-press to the adapter.
 * Each view is looked up once in the constructor, and each lookup throws if the binding lacks that
 * view, so no view field is ever null.
 */
package app.batch;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.detail.ui.DispatchingClickListener;

import androidx.recyclerview.widget.RecyclerView;

import databinding.TxnItemBinding;

import kotlin.jvm.internal.Intrinsics;

public final class TxnViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final CheckBox checkBox;
    public final TextView billDateView;
    public final TextView nameView;
    public final TextView totalView;
    public final TextView matchedItemsView;
    public final TxnStickyAdapter owner;

    public TxnViewHolder(TxnStickyAdapter txnAdapterV2, TxnItemBinding txnItemBinding) {
        super((ConstraintLayout) txnItemBinding.root);
        this.owner = txnAdapterV2;
        TextView nameText = (TextView) txnItemBinding.tvName;
        Intrinsics.checkNotNullExpressionValue(nameText, "tvName");
        this.nameView = nameText;
        TextView billDateText = (TextView) txnItemBinding.tvBillDate;
        Intrinsics.checkNotNullExpressionValue(billDateText, "tvBillDate");
        this.billDateView = billDateText;
        TextView totalText = (TextView) txnItemBinding.tvTotal;
        Intrinsics.checkNotNullExpressionValue(totalText, "tvTotal");
        this.totalView = totalText;
        CheckBox selectBox = (CheckBox) txnItemBinding.cb;
        Intrinsics.checkNotNullExpressionValue(selectBox, "cb");
        this.checkBox = selectBox;
        TextView matchedItemsText = (TextView) txnItemBinding.tvMatchedItems;
        Intrinsics.checkNotNullExpressionValue(matchedItemsText, "tvMatchedItems");
        this.matchedItemsView = matchedItemsText;
        View root = (ConstraintLayout) txnItemBinding.root;
        // Both listeners are set once, when the holder is created, not on each bind. Each receives
        // the adapter and this holder, and the tap listener is built with kind 3.
        root.setOnClickListener(new DispatchingClickListener(txnAdapterV2, 3, this));
        root.setOnLongClickListener(new SelectOnLongClickListener(txnAdapterV2, this));
    }
}
