/*
 * Holds the date label of a date-header row and keeps the adapter that created it in owner.
 */
package app.batch;

import android.widget.FrameLayout;
import android.widget.TextView;

import headers.DateHeaderBinding;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class OwnedDateHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;
    public final TxnStickyAdapter owner;

    public OwnedDateHeaderViewHolder(TxnStickyAdapter txnAdapterV2, DateHeaderBinding binding) {
        super((FrameLayout) binding.root);
        this.owner = txnAdapterV2;
        TextView textView = (TextView) binding.tvDate;
        // Construction throws if the binding lacks tvDate, so dateView is never null.
        Intrinsics.checkNotNullExpressionValue(textView, "tvDate");
        this.dateView = textView;
    }
}
