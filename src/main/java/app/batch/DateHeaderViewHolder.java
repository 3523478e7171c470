/*
 * Holds the date label of a date-header row, taken from its binding; the adapter argument is
 * accepted but not kept.
 */
package app.batch;

import android.widget.FrameLayout;
import android.widget.TextView;

import headers.DateHeaderBinding;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class DateHeaderViewHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;

    public DateHeaderViewHolder(TxnStickyAdapter txnAdapterV2, DateHeaderBinding binding) {
        super((FrameLayout) binding.root);
        TextView textView = (TextView) binding.tvDate;
        // Construction throws if the binding has no tvDate view.
        Intrinsics.checkNotNullExpressionValue(textView, "tvDate");
        this.dateView = textView;
    }
}
