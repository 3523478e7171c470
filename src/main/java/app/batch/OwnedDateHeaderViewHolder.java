package app.batch;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.internal.auth.X_2;

import list.BaseViewHolder;

import util.NullChecks;

public final class OwnedDateHeaderViewHolder extends BaseViewHolder {
    public final TextView dateView;
    public final TxnStickyAdapter owner;

    /**
     * Keeps the adapter as owner. A null date view fails construction, reported under the name
     * tvDate.
     */
    public OwnedDateHeaderViewHolder(TxnStickyAdapter txnAdapterV2, X_2 binding) {
        super((FrameLayout) binding.i);
        this.owner = txnAdapterV2;
        TextView textView = (TextView) binding.j;
        NullChecks.checkExpressionValue(textView, "tvDate");
        this.dateView = textView;
    }
}
